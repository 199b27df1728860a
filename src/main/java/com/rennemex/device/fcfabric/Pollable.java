package com.rennemex.device.fcfabric;

import java.util.List;

/**
 * Implemented by objects whose statistics are refreshed through one or more updaters.
 */
public interface Pollable
{
    /**
     * Gets list of pollers.
     * @return list of pollers.
     */
    List getUpdaters();

    /**
     * Gets updater for specified statistics.
     * @param statsType statistics type to get updater for
     * @return updater
     */
    Updater getUpdater(int statsType);
}
