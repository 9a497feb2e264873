// Stand-in for the vendor's dockable frame adapter: a small working replacement on Swing.
package com.jidesoft.docking.event;

/**
 * A {@link DockableFrameListener} whose methods do nothing, for subclasses that override only
 * the events they need.
 */
public class DockableFrameAdapter implements DockableFrameListener {

    public void dockableFrameAdded(DockableFrameEvent event) {
    }

    public void dockableFrameRemoved(DockableFrameEvent event) {
    }

    public void dockableFrameShown(DockableFrameEvent event) {
    }

    public void dockableFrameHidden(DockableFrameEvent event) {
    }

    public void dockableFrameDocked(DockableFrameEvent event) {
    }

    public void dockableFrameFloating(DockableFrameEvent event) {
    }

    public void dockableFrameAutohidden(DockableFrameEvent event) {
    }

    public void dockableFrameAutohideShowing(DockableFrameEvent event) {
    }

    public void dockableFrameActivated(DockableFrameEvent event) {
    }

    public void dockableFrameDeactivated(DockableFrameEvent event) {
    }

    public void dockableFrameTabShown(DockableFrameEvent event) {
    }

    public void dockableFrameTabHidden(DockableFrameEvent event) {
    }

    public void dockableFrameMaximized(DockableFrameEvent event) {
    }

    public void dockableFrameRestored(DockableFrameEvent event) {
    }

    public void dockableFrameMoved(DockableFrameEvent event) {
    }
}
