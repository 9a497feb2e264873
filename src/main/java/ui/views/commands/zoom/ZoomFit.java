/*
 * Zooms the design panel so that the whole content fits. Availability for the panel and for each
 * view is decided by the design panel.
 */
package ui.views.commands.zoom;

import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class ZoomFit extends ProjectAwareCommand {
    public ZoomFit(ProjectDesignWindow projectView) {
        super(projectView);
    }

    @Override
    public boolean isAvailable() {
        return projectView.getDesignPanel().canZoomFit();
    }

    @Override
    public boolean isAvailableFor(DockableView view) {
        return projectView.getDesignPanel().canZoomFitFor(view);
    }

    @Override
    public void run() {
        projectView.getDesignPanel().zoomFit();
    }

    @Override
    public boolean isAllowed() {
        return false;
    }

    @Override
    public String getHandlerName() {
        return "ZoomFit";
    }

    @Override
    protected boolean isExcluded() {
        return true;
    }
}
