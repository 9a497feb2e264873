/*
 * Zooms the design panel in by one step. Availability for the panel and for each view is decided
 * by the design panel.
 */
package ui.views.commands.zoom;

import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class ZoomIn extends ProjectAwareCommand {
    public ZoomIn(ProjectDesignWindow projectView) {
        super(projectView);
    }

    @Override
    public boolean isAvailable() {
        return projectView.getDesignPanel().canZoomIn();
    }

    @Override
    public boolean isAvailableFor(DockableView view) {
        return projectView.getDesignPanel().canZoomInFor(view);
    }

    @Override
    public void run() {
        projectView.getDesignPanel().zoomIn();
    }

    @Override
    public boolean isAllowed() {
        return false;
    }

    @Override
    public String getHandlerName() {
        return "ZoomIn";
    }

    @Override
    protected boolean isExcluded() { return true; }
}
