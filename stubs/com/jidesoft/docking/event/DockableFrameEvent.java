// Stand-in for the vendor's dockable frame event: a small working replacement on Swing.
package com.jidesoft.docking.event;

import java.awt.AWTEvent;

import com.jidesoft.docking.DockableFrame;

/**
 * Describes a change of a dockable frame; the source is the frame whose listeners are told.
 */
public class DockableFrameEvent extends AWTEvent {

    public static final int DOCKABLE_FRAME_FIRST = AWTEvent.RESERVED_ID_MAX + 4099;
    public static final int DOCKABLE_FRAME_ADDED = DOCKABLE_FRAME_FIRST;
    public static final int DOCKABLE_FRAME_REMOVED = DOCKABLE_FRAME_FIRST + 1;
    public static final int DOCKABLE_FRAME_SHOWN = DOCKABLE_FRAME_FIRST + 2;
    public static final int DOCKABLE_FRAME_HIDDEN = DOCKABLE_FRAME_FIRST + 3;
    public static final int DOCKABLE_FRAME_DOCKED = DOCKABLE_FRAME_FIRST + 4;
    public static final int DOCKABLE_FRAME_FLOATING = DOCKABLE_FRAME_FIRST + 5;
    public static final int DOCKABLE_FRAME_AUTOHIDDEN = DOCKABLE_FRAME_FIRST + 6;
    public static final int DOCKABLE_FRAME_AUTOHIDE_SHOWING = DOCKABLE_FRAME_FIRST + 7;
    public static final int DOCKABLE_FRAME_ACTIVATED = DOCKABLE_FRAME_FIRST + 8;
    public static final int DOCKABLE_FRAME_DEACTIVATED = DOCKABLE_FRAME_FIRST + 9;
    public static final int DOCKABLE_FRAME_TABSHOWN = DOCKABLE_FRAME_FIRST + 10;
    public static final int DOCKABLE_FRAME_TABHIDDEN = DOCKABLE_FRAME_FIRST + 11;
    public static final int DOCKABLE_FRAME_MAXIMIZED = DOCKABLE_FRAME_FIRST + 12;
    public static final int DOCKABLE_FRAME_RESTORED = DOCKABLE_FRAME_FIRST + 13;
    public static final int DOCKABLE_FRAME_MOVED = DOCKABLE_FRAME_FIRST + 14;

    private final DockableFrame dockableFrame;

    public DockableFrameEvent(DockableFrame source, int id) {
        this(source, id, source);
    }

    public DockableFrameEvent(DockableFrame source, int id, DockableFrame dockableFrame) {
        super(source, id);
        this.dockableFrame = dockableFrame;
    }

    /** The frame the event is about. */
    public DockableFrame getDockableFrame() {
        return dockableFrame;
    }

    /** Calls the method of {@code listener} that matches this event's id. */
    public void dispatch(DockableFrameListener listener) {
        switch (getID() - DOCKABLE_FRAME_FIRST) {
            case 0: listener.dockableFrameAdded(this); break;
            case 1: listener.dockableFrameRemoved(this); break;
            case 2: listener.dockableFrameShown(this); break;
            case 3: listener.dockableFrameHidden(this); break;
            case 4: listener.dockableFrameDocked(this); break;
            case 5: listener.dockableFrameFloating(this); break;
            case 6: listener.dockableFrameAutohidden(this); break;
            case 7: listener.dockableFrameAutohideShowing(this); break;
            case 8: listener.dockableFrameActivated(this); break;
            case 9: listener.dockableFrameDeactivated(this); break;
            case 10: listener.dockableFrameTabShown(this); break;
            case 11: listener.dockableFrameTabHidden(this); break;
            case 12: listener.dockableFrameMaximized(this); break;
            case 13: listener.dockableFrameRestored(this); break;
            case 14: listener.dockableFrameMoved(this); break;
            default: break;
        }
    }
}
