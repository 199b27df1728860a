package com.rennemex.qms.hba.ui.wizard;

/**
 * Pages are linked by name through next/previous pairs, not by index, so each name must be unique.
 */
public interface SequenceManager {

	/**  Returns the first page. **/
	public String getFirst();
	
	/**  Sets the first page. **/
	public void setFirst(String first);

	/**  Returns the current page. **/
	public String getCurrent();
	
	/**  Sets the current page. **/
	public void setCurrent(String name);

	/**  Gets the name following the specified name. **/
	public String getNext(String name);
	
	/**  Sets the next name. **/
	public void setNext(String name, String next);
	
	/**  Gets the name before the specified name. **/
	public String getPrevious(String name);
	
	/**  Sets the previous name. **/
	public void setPrevious(String name, String prev);

}
