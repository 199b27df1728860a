package com.rennemex.device.fcfabric;

import java.util.Vector;

/**
 * Holds a set of named statistics with their baseline values
 * and calculates deltas and rates between polls.
 */
public class FCStatistics {

    /* The statistics (Stat objects) */
    Vector stats = new Vector();

    /** last time it was polled */
    private java.util.Date timeStamp = null;

    /** second to last time it was polled */
    private java.util.Date lastPollTimeStamp = null;

    /** the last time the base values of the statistics was set (reset) */
    private java.util.Date baseTimeStamp = new java.util.Date();

    /**
     * The first call fixes the poll time, and later calls return that same Date until
     * resetTimeStamp replaces it.
     */
    public java.util.Date getTimeStamp() {
        if(timeStamp == null) {
            timeStamp = new java.util.Date();
        }
        return timeStamp;
    }
    
    /**
     * Before a second poll this falls back to the current time stamp, so the interval is zero and
     * every getRate returns 0.
     */
    public java.util.Date getSecondToLastTimeStamp() {
        if(lastPollTimeStamp == null) {
            lastPollTimeStamp = getTimeStamp();
        }
        return lastPollTimeStamp;
    }
    
    public java.util.Date getBaseTimeStamp() { return baseTimeStamp; }

    /** reset the baseline values */
    public void resetBaseline() {
        // zero out all the deltas
        for(int i = 0; i < stats.size(); i++) {
            Stat s = (Stat)stats.elementAt(i);
            // After this, getDelta returns 0 for every statistic, and lastValue also moves to the
            // base.
            s.setBase(s.getValue());
        }

        // reset baseline time stamp
        baseTimeStamp = getTimeStamp();
    }

    /** reset one of the time stamps */
    public void resetTimeStamp() {
        // The old time stamp must be saved before a new one is taken, so the pair always spans the
        // latest poll interval.
        lastPollTimeStamp = getTimeStamp();
        timeStamp = new java.util.Date();
    }
    
    public int getNumberOfStatistics() {
        return stats.size();
    }
    
    public long getStatisticValue(int index) {
        return ((Stat)stats.elementAt(index)).getValue();
    }

    public long getStatisticDelta(int index) {
        return ((Stat)stats.elementAt(index)).getDelta();
    }
    
    public double getStatisticRate(int index) {
        return ((Stat)stats.elementAt(index)).getRate();
    }
    
    public String getStatisticsName(int index) {
        return ((Stat)stats.elementAt(index)).getName();
    }

    /**
     * Value and base start equal, so a new statistic begins with a delta of 0 and a last delta of
     * 0.
     */
    public void addValue(long value, String name) {
        Stat stat = new Stat(name);
        stat.setValue(value);
        stat.setBase(value);
        stats.add(stat);
    }

    public void setValue(long value, int index) {
        ((Stat)stats.elementAt(index)).setValue(value);
    }


    /**
     * This is an inner class, so getRate reads the poll time stamps of the enclosing FCStatistics.
     */
    class Stat {

        private long value, lastValue, base;
        private String name;

        public Stat(String name) {
            this.name = name;
        }
        
        public long getValue() { return this.value; }
        
        public long getBase() { return this.base; }

        public String getName() { return this.name; }
        
        /**
         * The old value moves to lastValue, so getRate measures only the change since the previous
         * setValue.
         */
        public void setValue(long value) { 
            this.lastValue = this.value;
            this.value = value; 
        }


        /** return the last update rate */
        public double getRate() {

            // calc delta difference between time stamps in seconds
            long millis = getTimeStamp().getTime() - getSecondToLastTimeStamp().getTime();
            // If both stamps are equal, 0 is returned instead of dividing by zero.
            if(millis == 0) { return 0; }
            double seconds = (double)millis/ (double)1000;

            // calc delta counter value
            long counter = getLastDelta();

            // Example: lastValue 1000, value 1600 and 2500 ms give 600 / 2.5 = 240.0. The result
            // is then cut to two places, toward zero, so 12.349 becomes 12.34.
            double rate = (double)counter/seconds;

            // return the current rate, to 2 places 
            return (double)((long)(rate * 100))/100;
        }

        /**
         * lastValue is reset as well, so the next rate is counted from the new base.
         */
        public void setBase(long base) { 
            this.base = base; 
            this.lastValue = base; 
        }

        public long getDelta() { return (this.value - this.base); }
        public long getLastDelta() { return (this.value - this.lastValue); }

        
        /** zero the delta counter */
        public void zeroDelta() {
            this.base = this.value;
        }
    }


}
