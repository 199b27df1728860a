/*
 * Topology link built from a FabricLink's two switches, keeping the FabricLink for retrieval by
 * callers.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FabricLink;
import com.rennemex.ui.topology.TopologyLink;

public
class FabricTopologyLink extends TopologyLink
{
	FabricLink fabricLink;

	public
	FabricTopologyLink( FabricLink link )
	{
		super( link.switch1, link.switch2 );
		fabricLink = link;
	}

	public
	FabricLink getFabricLink()
	{
		return fabricLink;
	}


}
