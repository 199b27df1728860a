package com.rennemex.device.fcfabric;

import java.util.Date;
import java.util.Vector;

/**
 * FCStatistics. Used for storing and retrieving performance/troubleshooting 
 * readings from each port on each chassis in the fabric. 
 */

public abstract class FCStatistics {

	// Vector containing all of the stats
	Vector stats = new Vector();
	
    // Date that these statistics where generated
	private Date timeStamp = null;
	
    // date for the second to last polling attempt
    private Date lastPollTimeStamp = null;
    
	// Date of the last baseline reset
	private Date baseTimeStamp = new Date();
    
    public FCStatistics() {
        super();
    }
    		
	/**
	 * Returns the time stamp of the most recent polling 
	 */
	public Date getTimeStamp() {
		
		// The stamp is set lazily on first use, so a fresh object reports the time of the first
		// call, not of construction.
		if (null == timeStamp)
		{	
			timeStamp = new Date();	
		}
		
		return timeStamp;
	}

	/**
	 * Returns the time stamp of the second to last polling attampt 
	 */
	public Date getSecondToLastTimeStamp() {
		
		if (null == lastPollTimeStamp)
		{	
			// Until resetTimeStamp runs, this is the same as the current stamp, so getRate returns
			// 0.
			lastPollTimeStamp = getTimeStamp();	
		}
		
		return lastPollTimeStamp;
	}


    
	/**
	 * Returns the time stamp of the reset time
	 */
   public Date getBaseTimeStamp () 
   {
   	return baseTimeStamp;
   }	


	/**
	 * Resets Baseline for stats to their current value.
	 */
	public void resetBaseline()
	{
		for (int i=0; i<stats.size(); i++)
		{
			Stat statistic = (Stat) stats.elementAt(i);
			// setBase also resets lastValue, so both the total delta and the last delta read 0
			// afterwards.
			statistic.setBase(statistic.getValue());
		}
		// set the baseTimeStamp to the current time
		baseTimeStamp = getTimeStamp();
	}
	
	/**
	 * Reset current and last readings to poll a new (presumablly blank)
	 * current reading. 
	 */
	public void resetTimeStamp()
	{
		// Order matters: the old current stamp must become the previous one before a new current
		// stamp is taken.
		lastPollTimeStamp = getTimeStamp();
		timeStamp = new Date();
	}		
	
	public int getNumberOfStatistics() 
	{
		return stats.size();
	}

	public long getStatisticValue(int i)
	{
		Stat s = (Stat)stats.elementAt(i);
		return (s.getValue());
	}

	public long getStatisticDelta(int i)
	{
		Stat s = (Stat)stats.elementAt(i);
		return (s.getDelta());		
	}

    public double getStatisticRate(int i) 
	{
		Stat s = (Stat)stats.elementAt(i);
		return (s.getRate());
	}
            
	public String getStatisticsName(int i) {
		Stat s = (Stat)stats.elementAt(i);
		return (s.getName());
	}
	
	/**
	 * Used when adding values.
	 */
	protected void addValue(long value, String name) {
		Stat s = new Stat(name);
		s.setValue(value);
		// A new stat starts with zero delta.
		s.setBase(value);
		stats.add(s);
	}
	
	/**
	 * Used when updating values.
	 */
	protected void setValue(long value, int i) {
		Stat s = (Stat)stats.elementAt(i);
		s.setValue(value);
	}
    

    class Stat
    {
        private long value;
		private long lastValue;
        private long base;
        private String name;
    
        public Stat(String n)
        {
            name = n;
        }
    
		public long getValue() {
			return value;
		}
		
		public long getBase() {
			return base;
		}

		public String getName() {
			return name;
		}

		/**
         * Assumes that the value is at most 1 wrap around from the previous value.    
         */
        public void setValue(long i) 
        {
        	// This handles a 32-bit counter wrap. For example, base 4294967290 with a new reading
        	// of 5 makes base -6, so the delta is 11. A reading that drops by more than one wrap
        	// is taken as several wraps.
        	while(i < base)
                	base = base - (1L<<32);
                while(i < value)
                	value = value - (1L<<32);
			lastValue = value;
            		value = i;
        }    

        public double getRate() 
		{
			long deltaTime = FCStatistics.this.getTimeStamp().getTime() - FCStatistics.this.getSecondToLastTimeStamp().getTime();
			if(deltaTime == 0)
				return 0;
			// The rate is per second, cut (not rounded) to two decimals. For example, 1000 over
			// 3000 ms gives 333.33.
			return ( ((long)(getLastDelta()/((double)deltaTime/1000)*100))/100.0 );
		}

        public void setBase(long i) 
        {
        	base = i;
		lastValue = i;
        }

        public long getDelta() 
        {
        	return(value-base);
        }

	public long getLastDelta()
	{
		return(value-lastValue);
	}

        public void zeroDelta() 
        {
        	base = value;
        }
    }
}
