package ui.views.hardware;

import ui.utils.AppEnvironment;
import ui.views.ProjectDesignWindow;

/**
 * Keeps the GT objects of a hardware window up to date as the rows of its hardware tree change.
 */
public class HardwareManager {

    /**
     * After the rows of the window's hardware tree were rebuilt: the GTs and GT commons that the
     * tree now shows are tracked, and those it no longer shows are let go, so their bring-up
     * phases keep updating only while they are in view. Does nothing without GT tracking or
     * without a hardware view.
     */
    public void checkGtUpdates(ProjectDesignWindow window) {
        if (!AppEnvironment.isGtTrackingEnabled()) {
            return;
        }
        HardwareView view = window.getHardwareView();
        if (view != null && view.getTree() != null) {
            view.getTree().syncToggleState();
        }
    }
}
