/*
 * Pans the design panel to the right. Both forms of availability and the action itself are handled
 * by the design panel.
 */
package ui.views.commands.pan;

import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class PanRight extends ProjectAwareCommand {

    public PanRight(ProjectDesignWindow projectView) {
        super(projectView);
    }

    @Override
    public boolean isAvailable() {
        return projectView.getDesignPanel().canPanRight();
    }

    @Override
    public boolean isAvailableFor(DockableView view) {
        return projectView.getDesignPanel().canPanRightFor(view);
    }

    @Override
    public void run() {
        projectView.getDesignPanel().panRight();
    }

    @Override
    public boolean isAllowed() {
        return false;
    }

    @Override
    public String getHandlerName() {
        return "PanRight";
    }

    /**
     * Like the other pan and zoom commands, it reports itself as excluded and not allowed.
     */
    @Override
    protected boolean isExcluded() { return true; }
}
