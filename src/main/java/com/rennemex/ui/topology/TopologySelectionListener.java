package com.rennemex.ui.topology;

import java.util.EventListener;

/**
 * TopologySelectionListener interface is used to indicate that the
 * selection has changed.
 */
public interface TopologySelectionListener extends EventListener
{
    /**
     * Receives each selection change as a TopologySelectionEvent.
     */
    public void selectionChanged( TopologySelectionEvent selectionEvent );
}
/* end of source file */
