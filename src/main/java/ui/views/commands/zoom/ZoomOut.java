/*
 * Zooms the design panel out by one step. Availability for the panel and for each view is decided
 * by the design panel.
 */
package ui.views.commands.zoom;

import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class ZoomOut extends ProjectAwareCommand {
    public ZoomOut(ProjectDesignWindow projectView) {
        super(projectView);
    }

    @Override
    public boolean isAvailable() {
        return projectView.getDesignPanel().canZoomOut();
    }

    @Override
    public boolean isAvailableFor(DockableView view) {
        return projectView.getDesignPanel().canZoomOutFor(view);
    }

    @Override
    public void run() {
        projectView.getDesignPanel().zoomOut();
    }

    @Override
    public boolean isAllowed() {
        return false;
    }

    @Override
    public String getHandlerName() {
        return "ZoomOut";
    }

    @Override
    protected boolean isExcluded() { return true; }
}
