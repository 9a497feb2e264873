/*
 * Pans the design panel to the left. Both forms of availability and the action itself are handled
 * by the design panel.
 */
package ui.views.commands.pan;

import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class PanLeft extends ProjectAwareCommand {

    public PanLeft(ProjectDesignWindow projectView) {
        super(projectView);
    }

    @Override
    public boolean isAvailable() {
        return projectView.getDesignPanel().canPanLeft();
    }

    @Override
    public boolean isAvailableFor(DockableView view) {
        return projectView.getDesignPanel().canPanLeftFor(view);
    }

    @Override
    public void run() {
        projectView.getDesignPanel().panLeft();
    }

    @Override
    public boolean isAllowed() {
        return false;
    }

    @Override
    public String getHandlerName() {
        return "PanLeft";
    }

    /**
     * Like the other pan and zoom commands, it reports itself as excluded and not allowed.
     */
    @Override
    protected boolean isExcluded() { return true; }
}
