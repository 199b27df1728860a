package com.rennemex.device.fcfabric.zoning.events;

/**
 * Interface represents a zoneset change listener.
 */
public interface ZoneSetListener
{
    /**
     * Called with an event whose source is the changed ZoneSet.
     */
    public void zoneSetChanged(ZoneSetEvent event);
}
