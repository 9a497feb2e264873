/*
 * Pans the design panel so that the current selection comes into view. Availability for the panel
 * and for each view is decided by the design panel.
 */
package ui.views.commands.selection;

import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class PanSelection extends ProjectAwareCommand {
    public PanSelection(ProjectDesignWindow projectView) {
        super(projectView);
    }

    @Override
    public boolean isAvailable() {
        return projectView.getDesignPanel().canPanSelection();
    }

    @Override
    public boolean isAvailableFor(DockableView view) {
        return projectView.getDesignPanel().canPanSelectionFor(view);
    }

    @Override
    public void run() {
        projectView.getDesignPanel().panSelection();
    }

    @Override
    public String getHandlerName() {
        return "PanSelection";
    }

    @Override
    public boolean isAllowed() {
        return false;
    }

    @Override
    protected boolean isExcluded() {
        return true;
    }
}
