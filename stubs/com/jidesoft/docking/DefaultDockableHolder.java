// Stand-in for the vendor's dockable holder frame: a small working replacement on Swing.
package com.jidesoft.docking;

import javax.swing.JFrame;

/**
 * A top-level frame whose content pane is laid out by a docking manager, made when first asked
 * for.
 */
public class DefaultDockableHolder extends JFrame implements DockableHolder {

    private DockingManager dockingManager;

    public DefaultDockableHolder() {
    }

    public DockingManager getDockingManager() {
        if (dockingManager == null) {
            dockingManager = new DefaultDockingManager(this, getContentPane());
        }
        return dockingManager;
    }
}
