package ui.views;

import com.jidesoft.docking.ContainerContainerDivider;
import com.jidesoft.swing.JideCursors;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideSplitPaneDivider;

import java.awt.Cursor;

class DockingDivider extends ContainerContainerDivider {

    DockingDivider(DockingContainer dockingContrainer, JideSplitPane jideSplitPane) {

        super(jideSplitPane);

        container = dockingContrainer;

    }

    /*
     * (non-Javadoc)
     *
     * @see com.jidesoft.swing.JideSplitPaneDivider#createMouseHandler()
     */
    protected JideSplitPaneDivider.MouseHandler createMouseHandler() {

        // In DividerMouseHandler, col is used for orientation 1 and row for any other orientation.
        Cursor col = JideCursors.getPredefinedCursor(20);
        Cursor row = JideCursors.getPredefinedCursor(21);

        return new DividerMouseHandler(this, col, row);

    }

    /** The container. */
    final DockingContainer container;
}
