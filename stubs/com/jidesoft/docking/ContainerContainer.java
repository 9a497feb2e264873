// Stand-in for the vendor's docking split container: a small working replacement on Swing.
package com.jidesoft.docking;

import com.jidesoft.swing.JideSplitPane;

/**
 * A split pane of the docking layout: joins frame containers, nested split panes and the
 * workspace.
 */
public class ContainerContainer extends JideSplitPane {

    private final DockingManager dockingManager;

    public ContainerContainer(DockingManager dockingManager) {
        this.dockingManager = dockingManager;
    }

    public DockingManager getDockingManager() {
        return dockingManager;
    }

    @Override
    protected com.jidesoft.swing.JideSplitPaneDivider createSplitPaneDivider() {
        return new ContainerContainerDivider(this);
    }
}
