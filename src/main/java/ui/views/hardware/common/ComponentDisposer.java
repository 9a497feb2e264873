package ui.views.hardware.common;

import java.awt.Container;

import com.jidesoft.dashboard.GadgetComponent;

import ui.utils.swing.ComponentUtils;
import ui.views.DockableView;

/**
 * Releases the gadget components of the hardware dashboards when their gadget is removed.
 */
public final class ComponentDisposer {

    private ComponentDisposer() {
    }

    /**
     * Cleans up a view shown by the gadget, drops the listeners of its Swing components and takes
     * it out of its parent.
     */
    public static void dispose(GadgetComponent gadgetComponent) {
        if (gadgetComponent instanceof DockableView) {
            ((DockableView) gadgetComponent).cleanup();
        }
        if (gadgetComponent instanceof Container) {
            Container container = (Container) gadgetComponent;
            ComponentUtils.removeAllListeners(container);
            Container parent = container.getParent();
            if (parent != null) {
                parent.remove(container);
                parent.revalidate();
                parent.repaint();
            }
        }
    }
}
