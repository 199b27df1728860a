package com.rennemex.device.fcfabric.event;

import java.util.EventListener;

/**
 * Single callback through which an implementer receives FwLoaderEvent objects.
 */
public interface FwLoaderEventListener extends EventListener
{

	void receiveEvent(FwLoaderEvent evt);

}
