/*
 * Makes a deep copy by serializing this object to a byte array and reading it back, so the copy
 * shares no serializable state with the original.
 */
package com.rennemex.device.fcfabric.zoning;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A class that clones itself by serializing and deserializing.
 * Returns null if cloning fails.
 */

public class SerializableCloneable implements Serializable, Cloneable {

	public Object clone(){
		try {
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			ObjectOutputStream outObjectStream = new ObjectOutputStream(outStream);
			// Writes the whole object graph reachable from this object. A non-serializable,
			// non-transient field makes the write throw, and clone then returns null.
			outObjectStream.writeObject(this);
			outObjectStream.close();
			
	 		ByteArrayInputStream inByteStream = new ByteArrayInputStream(outStream.toByteArray());
			ObjectInputStream objInputStream = new ObjectInputStream(inByteStream);
			
			Object obj = objInputStream.readObject();
			objInputStream.close();

			return obj;
		}catch(Exception e){
		}
		// Any exception, including a missing class on read, ends in null rather than being thrown.
		return null;
	}
}
