package com.rennemex.device.fcfabric.event;

import com.rennemex.device.fcfabric.util.FwLoader;

import java.util.EventObject;

	/**
	 * An event whose source is an FwLoader, carrying a phase or progress code, an optional value
	 * and an optional ErrorType. Success is worked out once, in the constructor, from whether an
	 * error was supplied.
	 */
	public class FwLoaderEvent extends EventObject
	{
		public static final int PROGRESS  			= 6000;
		public static final int COMPLETE			= 6001;
		public static final int UNPACKING			= 6002;
		public static final int UNPACK_COMPLETE		= 6003;
		public static final int UNPACK_REQUESTED	= 6004;
		public static final int UPLOADING			= 6005;
		
		
		FwLoader loader;
		
		int eventType;
		
		Object value;
		
		boolean successful;
		
		ErrorType error;
		
		public FwLoaderEvent(FwLoader loader, 
							int eventType, 
							Object value, 
							ErrorType error)
		{
			super(loader);
			
			this.loader = loader;
			this.eventType = eventType;
			this.value = value;
			this.error = error;
			// Any non-null error makes the event unsuccessful, even an FwLoadError holding PASSED.
			this.successful = (error  == null);
			
		}
	
		public FwLoaderEvent(FwLoader loader, 
							int eventType, 
							Object value, 
							boolean unknownError)
		{
			// true substitutes an UnknownErrorType, so isSuccessful returns false; false passes a
			// null error, so the event counts as successful.
			this(loader,eventType, value, (unknownError ? new UnknownErrorType() : null));
		}
		
		
		public FwLoader getLoader()
		{
			return loader;
		}
		
		public Object getValue()
		{
			return value;
		}
	
		public int getEventType()
		{
			return eventType;
		}
	
	
		public boolean isSuccessful()
		{
			return successful;
		}
		
		public ErrorType getErrorType()
		{
			return error;
		}
		
		public String toString()
		{
			return new StringBuffer()
				.append("FwLoaderEvent ")
				.append(eventType)
				.append(" ErrorType: ")
				.append(error)
				.toString();			
		}
}
