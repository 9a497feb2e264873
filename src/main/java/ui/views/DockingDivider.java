/*
 * Supplies the split-pane divider that DockingContainer creates. It keeps a link back to that
 * container and swaps in a mouse handler that lets DividerMouseHandler pick the resize cursor and
 * decide whether a move reaches the library's own handler.
 */
package ui.views;

import com.jidesoft.docking.ContainerContainerDivider;
import com.jidesoft.swing.JideCursors;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideSplitPaneDivider;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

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

        // The column resize cursor goes to orientation 1 and the row resize cursor to every other
        // orientation, in DividerMouseHandler's argument order.
        Cursor col = JideCursors.getPredefinedCursor(JideCursors.HSPLIT_CURSOR);
        Cursor row = JideCursors.getPredefinedCursor(JideCursors.VSPLIT_CURSOR);

        final DividerMouseHandler cursors = new DividerMouseHandler(this, col, row);
        return new MouseHandler() {
            @Override
            public void mouseMoved(MouseEvent e) {
                // The library handler sees the move only when DividerMouseHandler has accepted it
                // and set the cursor; otherwise the event stops here.
                if (cursors.mouseMoved(e)) {
                    super.mouseMoved(e);
                }
            }
        };

    }

    /** The container. */
    final DockingContainer container;
}
