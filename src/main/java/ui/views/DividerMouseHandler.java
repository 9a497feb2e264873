package ui.views;

import com.jidesoft.utils.SystemInfo;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

/**
 * Handles mouse moves over the divider and sets the resize cursor matching the split orientation.
 * The divider's own mouse handler asks it first and handles the move only when it returns true.
 */
class DividerMouseHandler {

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

        divider = divider2;
        this.primaryCursor = primaryCursor;
        this.secondaryCursor = secondaryCursor;
    }

    /**
     * Sets the cursor for a move over the divider.
     *
     * @return true when the divider's handler should handle the move
     */
    public boolean mouseMoved(MouseEvent e) {


        // Reject non resizable
        if(divider.container.layout.isResizable() && SystemInfo.isJdk6Above()) {

            // Reached only when the layout is resizable and the JDK is 6 or later. Otherwise the
            // event is dropped entirely: the cursor does not change and the divider's handler does
            // not see it.
            int orientation = divider.getJideSplitPane().getOrientation();

            // Set cursor, 1 being the horizontal split
            divider.setCursor(orientation == 1 ? primaryCursor : secondaryCursor);

            // Handled by the divider's handler
            return true;
        }
        return false;
    }
}
