// Stand-in for the vendor's dockable holder panel: a small working replacement on Swing.
package com.jidesoft.docking;

import javax.swing.JPanel;
import javax.swing.RootPaneContainer;

/**
 * A panel whose content is laid out by a docking manager of its own, made by
 * {@link #createDockingManager(RootPaneContainer)} when the panel is built.
 */
public class DockableHolderPanel extends JPanel implements DockableHolder {

    private DockingManager dockingManager;

    public DockableHolderPanel() {
        dockingManager = createDockingManager(null);
    }

    /** Makes the manager; the root pane is found from the panel once it is shown. */
    protected DockingManager createDockingManager(RootPaneContainer rootPaneContainer) {
        return new DefaultDockingManager(rootPaneContainer, this);
    }

    public DockingManager getDockingManager() {
        return dockingManager;
    }

    /** Releases the manager. */
    public void dispose() {
        if (dockingManager != null) {
            dockingManager.dispose();
            dockingManager = null;
        }
    }
}
