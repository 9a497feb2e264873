// Stand-in for the vendor's auto-hide button mouse listener: a small working replacement on Swing.
package com.jidesoft.docking;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputListener;

/**
 * Listens on the side-bar button of an auto-hidden frame: a click slides the frame out or back,
 * and with side-bar rollover so does moving the mouse onto the button.
 */
public class AutoHideMouseListener implements MouseInputListener {

    private final DockingManager dockingManager;
    private final DockableFrame frame;
    private final int side;

    public AutoHideMouseListener(DockingManager dockingManager, DockableFrame frame, int side) {
        this.dockingManager = dockingManager;
        this.frame = frame;
        this.side = side;
    }

    /** The side of the bar the button is on. */
    public int getSide() {
        return side;
    }

    public void mouseClicked(MouseEvent e) {
        if (frame.isAutohideShowing()) {
            dockingManager.stopShowingAutohideFrameImmediately();
        }
        else {
            dockingManager.showAutohideFrame(frame.getKey());
        }
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
        if (dockingManager.isSidebarRollover()) {
            dockingManager.showAutohideFrame(frame.getKey());
        }
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }
}
