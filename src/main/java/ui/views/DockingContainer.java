package ui.views;

import com.jidesoft.docking.ContainerContainer;
import com.jidesoft.docking.DockingManager;
import com.jidesoft.swing.JideSplitPaneDivider;

/**
 * Split container that creates DockingDivider and keeps a typed reference to the view docking
 * manager for it.
 */
class DockingContainer extends ContainerContainer {

    @Override
    protected JideSplitPaneDivider createSplitPaneDivider() {

        // The divider reaches the manager through this container's layout field when the mouse
        // moves.
        return new DockingDivider(this, this);

    }

    /**
     * Instantiates a new docking container.
     *
     * @param dm the dm
     * @param dm2 the docking manager
     */
    DockingContainer(ResourceDockableFrame.ViewDockingManager dm, DockingManager dm2) {

        super(dm2);

        // Save
        layout = dm;
    }

    /** The m_layout. */
    final ResourceDockableFrame.ViewDockingManager layout;
}
