package ui.views;

import com.jidesoft.swing.JideSplitPaneDivider;
import com.jidesoft.utils.SystemInfo;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

/**
 * Handles mouse events for the divider and sets the resize cursor matching the split orientation.
 */
class DividerMouseHandler extends JideSplitPaneDivider.MouseHandler {

    /** The primary cursor. */
    final Cursor primaryCursor;

    /** The secondary cursor. */
    final Cursor secondaryCursor;

    /** The divider. */
    final DockingDivider divider;

    /**
     * Instantiates a new divider mouse handler.
     *
     * @param divider2 the divider2
     * @param primaryCursor the primary cursor
     * @param secondaryCursor the secondary cursor
     */
    DividerMouseHandler(DockingDivider divider2, Cursor primaryCursor, Cursor secondaryCursor) {

        super(divider2);

        divider = divider2;
        this.primaryCursor = primaryCursor;
        this.secondaryCursor = secondaryCursor;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.jidesoft.swing.JideSplitPaneDivider.MouseHandler#mouseMoved(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseMoved(MouseEvent e) {


        // Reject non resizable
        if(divider.container.layout.isResizable() && SystemInfo.isJdk6Above()) {

            // Reached only when the layout is resizable and the JDK is 6 or later. Otherwise the
            // event is dropped entirely: the cursor does not change and super.mouseMoved is not
            // called.
            int orientation = divider._jideSplitPane.getOrientation();

            // Set cursor, 1 being the horizontal split
            divider.setCursor(orientation == 1 ? primaryCursor : secondaryCursor);

            // Handle event by super
            super.mouseMoved(e);
        }
    }
}
