package com.rennemex.device.fcfabric.zoning.events;

/**
 * Interface represents a zone change listener.
 */
public interface ZoneListener
{
    /**
     * Called with an event whose source is the changed Zone.
     */
    public void zoneChanged(ZoneEvent event);
}
