package ui.views.systembuilder;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import de.concept.nlview.NlviewBindCallbackEvent;
import de.concept.nlview.NlviewEvent;
import de.concept.nlview.NlviewHierDownEvent;
import de.concept.nlview.NlviewListener;
import de.concept.nlview.NlviewMsgEvent;
import de.concept.nlview.NlviewPageNotifyEvent;
import de.concept.nlview.NlviewProgressNotifyEvent;
import de.concept.nlview.NlviewSelectionNotifyEvent;
import de.concept.nlview.NlviewViewportNotifyEvent;

/**
 * Follows the mouse on a block design canvas: whether Control is held (set by the canvas before it
 * dispatches each mouse event), where the last press happened and whether a drag is under way.
 * It also listens to the canvas' own notifications and keeps the last viewer message.
 */
public class CanvasMouseHandler extends MouseAdapter implements NlviewListener {

    /** Whether Control was held during the mouse event being dispatched. */
    public boolean controlDown;

    private Point pressPoint;
    private boolean dragging;
    private String lastMessage;

    public CanvasMouseHandler() {
    }

    /** Where the last mouse press happened; null before the first press. */
    public Point getPressPoint() {
        return pressPoint;
    }

    /** Whether the mouse has moved with a button held since the last press. */
    public boolean isDragging() {
        return dragging;
    }

    /** The last message the canvas reported; null when none. */
    public String getLastMessage() {
        return lastMessage;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        pressPoint = event.getPoint();
        dragging = false;
    }

    @Override
    public void mouseDragged(MouseEvent event) {
        dragging = true;
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        dragging = false;
        // A right click opens the canvas' menu once the event has been dispatched.
        SystemBuilderView view = (SystemBuilderView) javax.swing.SwingUtilities.getAncestorOfClass(SystemBuilderView.class, event.getComponent());
        if (javax.swing.SwingUtilities.isRightMouseButton(event)) {
            javax.swing.SwingUtilities.invokeLater(() -> view.showContextMenu(event));
        }
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent event) {
        controlDown = event.isControlDown();
    }

    @Override
    public void pageNotify(NlviewPageNotifyEvent event) {
    }

    @Override
    public void selectionNotify(NlviewSelectionNotifyEvent event) {
    }

    @Override
    public void hierarchyUp(NlviewEvent event) {
    }

    @Override
    public void hierarchyDown(NlviewHierDownEvent event) {
    }

    @Override
    public void bindCallback(NlviewBindCallbackEvent event) {
    }

    @Override
    public void progressNotify(NlviewProgressNotifyEvent event) {
    }

    @Override
    public void viewportNotify(NlviewViewportNotifyEvent event) {
        SystemBuilderView view = (SystemBuilderView) javax.swing.SwingUtilities.getAncestorOfClass(SystemBuilderView.class, (java.awt.Component) event.getSource());
        if (view != null) {
            view.setViewRect(event.getRect());
        }
    }

    @Override
    public void messageOutput(NlviewMsgEvent event) {
        lastMessage = event.getMessage();
    }
}
