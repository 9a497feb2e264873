// Stand-in for the vendor's dockable bar holder panel: a small working replacement on Swing.
package com.jidesoft.action;

import javax.swing.JPanel;
import javax.swing.RootPaneContainer;

/**
 * A panel whose command bars are placed around its main container by a
 * {@link DefaultDockableBarManager}.
 */
public class DockableBarHolderPanel extends JPanel implements DockableBarHolder {

    private final DockableBarManager dockableBarManager;

    public DockableBarHolderPanel(RootPaneContainer rootPaneContainer) {
        dockableBarManager = new DefaultDockableBarManager(rootPaneContainer, this);
    }

    public DockableBarManager getDockableBarManager() {
        return dockableBarManager;
    }
}
