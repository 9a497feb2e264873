// Stand-in for the vendor's default docking manager: a small working replacement on Swing.
package com.jidesoft.docking;

import java.awt.Container;
import java.awt.Window;

import javax.swing.RootPaneContainer;
import javax.swing.event.MouseInputListener;

/**
 * The docking manager used by the program: a {@link DockingManager} whose side-bar mouse
 * handling and floating windows come from an overridable event manager and factory.
 */
public class DefaultDockingManager extends DockingManager {

    public DefaultDockingManager(RootPaneContainer rootPaneContainer, Container contentContainer) {
        super(rootPaneContainer, contentContainer);
    }

    /** Makes the listeners that the manager installs on its components. */
    public static class InternalEventManager {

        private final DefaultDockingManager manager;

        public InternalEventManager(DefaultDockingManager manager) {
            this.manager = manager;
        }

        /** The listener on the side-bar button of an auto-hidden frame. */
        public MouseInputListener createAutoHideMouseInputListener(DockableFrame frame, int side) {
            return new AutoHideMouseListener(manager, frame, side);
        }
    }

    /** The event manager that creates the listeners; subclasses return their own. */
    protected InternalEventManager getInternalEventManager() {
        return new InternalEventManager(this);
    }

    @Override
    MouseInputListener createAutoHideMouseListener(DockableFrame frame, int side) {
        return getInternalEventManager().createAutoHideMouseInputListener(frame, side);
    }

    @Override
    public FloatingContainer createFloatingContainer(Window owner) {
        return createFrameFloatingContainer(getInternalEventManager());
    }

    /** The window a floating frame is shown in. */
    protected FrameFloatingContainer createFrameFloatingContainer(InternalEventManager eventManager) {
        return new FrameFloatingContainer(this, eventManager);
    }
}
