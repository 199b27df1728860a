package com.rennemex.device.fcfabric.zoning.events;

/**
 * Interface represents a zone set change listener.
 */
public interface ZonesListener
{

    /**
     * Method called when a zoneset or zone alias is added to or removed
     * from a zones object.
     *
     * @param event   zones change event.
     */
    public void zonesChanged(ZonesEvent event);
}
