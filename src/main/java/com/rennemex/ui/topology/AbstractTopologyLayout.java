package com.rennemex.ui.topology;

import com.rennemex.ui.Topology;

import java.util.Vector;

/**
 * TopologyLayout implementation for a <tt>Topology</tt>.  This class contains
 * convenience methods for node placement behavioral settings.
 *
 * @see DefaultTopologyLayout
 */
public abstract class AbstractTopologyLayout implements TopologyLayout {
    protected Topology topology;

    /**  Creates a TopologyLayout based on the specified Topology. */
    public AbstractTopologyLayout(Topology topology) {
        // initializeLayout() runs here, before any subclass field initializers. An override must
        // not depend on subclass fields, and a subclass field with an explicit initializer would
        // overwrite whatever the override set.
        setTopology(topology);
        initializeLayout();
    }

    /** override to perform operations before layout of nodes. */
    protected void initializeLayout() {
    }

    /** Returns the Topology associated with this layout. */
    protected Topology getTopology() {
        return topology;
    }

    /** Sets the Topology associated with this layout. */
    protected void setTopology(Topology t) {
        topology = t;
    }

    /**
     * Positions the specified node somewhere in the Topology.  Subclasses
     * should perform any layout actions needed to determine where to
     * place the supplied node.
     */
    public abstract void layoutNode(TopologyNode node);

    /** Sets the specified node to the specified position. */
    public void layoutNodeAt(TopologyNode node, int x, int y) {
        node.setLocation(x, y);
        // Auto layout takes precedence, so the x and y passed in may be replaced straight away.
        // Snapping applies only when auto layout is off.
        if (getTopology().isAutoLayoutEnabled()) {
            layoutAllNodes();
        } else if (getTopology().isSnapToPositionEnabled()) {
            snapToPosition(node);
        }
    }

    /**
     * Lays out all nodes in the Topology according to
     * the sort order set for this layout.
     */
    public void layoutAllNodes() {
        Vector topologyNodeList = getTopology().getTopologyNodeList();
        // Sorting comes first and the cursor is reset after it, so every full pass places nodes
        // from the origin in compareNodes order.
        sortNodes(topologyNodeList);
        initializeLayout();
        for (int index=0; index< topologyNodeList.size(); index++) {
            layoutNode((TopologyNode) topologyNodeList.elementAt(index));
        }
    }

    /**
     * Snaps the specified node to a position on some grid.
     * The base class performs a NOOP;  subclasses should
     * override this to perform a snap transformation
     */
    protected void snapToPosition(TopologyNode node) {
    }

    // Determines the sort order of the nodes in the topology before
    // doing actual auto-layouts.  Subclasses override this; the base
    // class treats all nodes as equal.
    protected int compareNodes (TopologyNode a, TopologyNode b) {
        return 0;
    }

    /**
     * Sorts a vector of nodes using compareNodes.
     */
    protected void sortNodes (Vector nodes) {
        // Insertion sort, in place, on the vector passed in. Each element moves in front of the
        // first earlier element it compares strictly less than. Equal nodes therefore keep their
        // relative order, and the cost grows with the square of the node count.
        for(int i=0; i<nodes.size(); i++) {
            TopologyNode temp = (TopologyNode)nodes.elementAt(i);
            for (int j=0; j<i; j++) {
                if (compareNodes (temp, (TopologyNode)nodes.elementAt(j))
                        < 0) {
                    nodes.removeElementAt(i);
                    nodes.insertElementAt(temp, j);
                    break;
                }
            }
        }
    }
}
