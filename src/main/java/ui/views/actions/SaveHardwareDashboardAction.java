/*
 * Command offered only when the project view and project exist, the project is not read-only, the
 * window supports printing and its hardware view is not empty; running it asks the window's
 * hardware view manager to schedule a refresh.
 */
package ui.views.actions;

import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.hardware.HardwareView;
import ui.views.workspace.HardwareViewManager;

public class SaveHardwareDashboardAction extends ProjectAwareCommand {

    public SaveHardwareDashboardAction(ProjectDesignWindow designWindow) {
        super(designWindow);
    }

    @Override
    public boolean isAvailable() {
        if (projectView != null && project != null && !project.isReadOnly()) {
            HardwareView view = projectView.getHardwareView();
            return isVisibleDefault() && !view.isEmpty();
        }

        return false;
    }

    @Override
    public boolean isVisibleDefault() {
        return projectView.supportsPrinting();
    }

    /**
     * The design panel must be a HardwareViewManager here, or the cast throws ClassCastException.
     */
    @Override
    public synchronized void run() {
        ((HardwareViewManager)projectView.getDesignPanel()).scheduleRefresh(false);
    }

    @Override
    public String getHandlerName() {
        return "SaveHardwareDashboard";
    }

}
