package com.rennemex.ui.topology;

import com.rennemex.ui.Topology;

/**
 * TopologyLayout handler which can assist in the placement of nodes into an
 * Topology.  This layout implementation places nodes in rows from the
 * left side of the drawable area to the right, starting a new row below
 * when the row is full, in the order given by compareNodes.
 *
 * @see AbstractTopologyLayout
 */

public class DefaultTopologyLayout extends AbstractTopologyLayout {
    // Default spacing between nodes in an Topology.
    final protected static int DEFAULT_NODE_SPACING = 96;

    // Position at which the next node will be placed.
    protected int nextX;
    protected int nextY;

    /** Creates a TopologyLayout based on the specified Topology. */
    public DefaultTopologyLayout(Topology topology) {
        super(topology);
    }

    /**
     * Resets the cursor to the centre of the first grid cell: 96 / 2 = 48, so the first node lands
     * at (48, 48).
     */
    protected void initializeLayout() {
        nextX = DEFAULT_NODE_SPACING / 2;
        nextY = DEFAULT_NODE_SPACING / 2;
    }

    public void layoutNode(TopologyNode node) {
        // maxY holds the wider of the minimum width and the visible width; it is the row width
        // used for wrapping.
        int maxY = Math.max(getTopology().getMinimumSize().width,
                getTopology().getVisibleRect().width);
        // Wraps once the next centre would fall within half a spacing of the right edge. With a
        // width of 400, nodes go at x = 48, 144, 240 and 336; the next x is 432, which is more
        // than 352, so the row restarts at x = 48, y = 144.
        if (nextX > maxY - (DEFAULT_NODE_SPACING / 2)) {
            nextX = DEFAULT_NODE_SPACING / 2;
            nextY += DEFAULT_NODE_SPACING;
        }
        node.setLocation(nextX, nextY);
        nextX += DEFAULT_NODE_SPACING;
    }

    /**
     * Snaps the specified node to a position on a grid based
     * on DEFAULT_NODE_SPACING
     */
    protected void snapToPosition(TopologyNode node) {
        // Moves the node to the centre of its 96-pixel cell, so x = 150 becomes 150 - 54 + 48 =
        // 144. Java's % keeps the sign, so x from -95 to -1 also becomes 48.
        int x = (node.getX() - (node.getX() % DEFAULT_NODE_SPACING))
                + (DEFAULT_NODE_SPACING / 2);
        int y = node.getY() - (node.getY() % DEFAULT_NODE_SPACING)
                + (DEFAULT_NODE_SPACING / 2);
        node.setLocation(x, y);
    }

    /**
     * Compares two nodes.  Nodes closest to the top come first; nodes
     * closest to the left side of the topology come next
     */
    protected int compareNodes (TopologyNode a, TopologyNode b) {
        // Row-major order: smaller y first, then smaller x. Nodes at the same spot compare equal.
        if (a.getY() < b.getY())
            return -1;
        else if (a.getY() > b.getY())
            return 1;
        else if (a.getX() < b.getX())
            return -1;
        else if (a.getX() > b.getX())
            return 1;
        else
            return 0;
    }
}
