/*
 * Fits the design panel's view to the current selection, and asks the design panel both whether
 * that is possible overall and whether it is possible for a given view.
 */
package ui.views.commands.selection;

import javax.swing.SwingUtilities;

import ui.utils.AppEnvironment;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class FitSelection extends ProjectAwareCommand {
    public FitSelection(ProjectDesignWindow projectView) { super(projectView); }

    @Override
    public boolean isAvailable() {
        return projectView.getDesignPanel().canFitSelection();
    }

    @Override
    public boolean isAvailableFor(DockableView view) {
        return projectView.getDesignPanel().canFitSelectionFor(view);
    }

    @Override
    public void run() {
        // On the UI path the fit happens at once. Otherwise it is queued on the Swing event
        // thread, run returns before the fit is done, and only this deferred path then calls
        // notifyModeChange.
        if (AppEnvironment.isRunningInUi()) {
            projectView.getDesignPanel().fitSelection();
        }
        else {
            SwingUtilities.invokeLater(() -> {
                projectView.getDesignPanel().fitSelection();
                AppEnvironment.notifyModeChange();
            });
        }
    }

    @Override
    public String getHandlerName() {
        return "FitSelection";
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
