package com.rennemex.qms.hba.ui.wizard;

import javax.swing.event.ChangeListener;

/**
 * Key/value store shared by wizard pages, with change listeners for anything that reacts to edits.
 */
public interface DataCollectionModel {
	
	/**
	 * Use this rather than a null check on getValue, which also returns null for a missing key.
	 */
	public boolean hasValue(String key);

	/** Returns the value for the key or null **/
	public Object getValue(String key);	
	
	/** Returns the value for the key or specified default value **/
	public Object getValue(String key, Object def);
		
	/** Sets a value in the model **/
	public void setValue(String key, Object value);
	
	/** Removes a value from the model **/
	public void removeValue(String key);
	
	/** Adds a change listener to the model **/
	public void addChangeListener(ChangeListener cl);
	
	/** Removes a change listener from the model **/
	public void removeChangeListener(ChangeListener cl);

}
