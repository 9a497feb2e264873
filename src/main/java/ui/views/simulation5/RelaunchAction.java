/*
 * Lets the user relaunch the simulation held by the project view, running RelaunchTask inside a
 * progress dialog once they agree to discard unsaved changes. The action is available only outside
 * restricted mode, when the command is not busy, and when the view's SimulationExecutive allows a
 * relaunch. It is visible whenever the view has a simulation at all. For xsim projects the dialog
 * watches the task's status text: once a message has mentioned xelab, any later message without it
 * moves the dialog to the background.
 */
package ui.views.simulation5;

import javax.swing.SwingUtilities;

import ui.dlg.base.ProgressDialog;
import ui.utils.AppEnvironment;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.simulation3.SimulationView;
import ui.views.simulation.SimulationTab;
import ui.views.simulation2.SimulationExecutive;

public class RelaunchAction extends ProjectAwareCommand
{
    /**
     * Set once a status message mentions xelab; it is cleared at the start of each run of the
     * action.
     */
    private boolean xelabSeen = false;

    public RelaunchAction(ProjectDesignWindow projectWindow)
    {
        super(projectWindow);
    }

    @Override
    public boolean isAvailable()
    {
        // Restricted mode and the busy state are checked first, so no simulation lookup happens in
        // those cases.
        if (AppEnvironment.isRestrictedMode() || isBusy2()) return false;
        SimulationExecutive executive = SimulationView.simulationOf(projectView);
        if (executive == null)
            return false;
        return executive.canSimulationRelaunch();
    }

    @Override
    public boolean isVisibleDefault()
    {
        return SimulationView.simulationOf(projectView) != null;
    }

    @Override
    protected void run()
    {
        // Captured in a final local so the anonymous dialog below can read it on every progress
        // update.
        final boolean xelabFlow = project.usesXsim();
        // Assumes projectView is a SimulationTab; any other view type throws ClassCastException
        // here.
        if (!((SimulationTab) projectView).confirmDiscardChanges("before relaunch"))
            return;

        // Without this reset, a flag left over from an earlier run would send the new dialog to
        // the background on its first update that lacks xelab.
        xelabSeen = false;
        RelaunchTask task = new RelaunchTask(projectView);
        ProgressDialog dialog = new ProgressDialog(projectView.getWindow(), task)
        {
            @Override
            public void updateProgress()
            {
                super.updateProgress();

                if (!AppEnvironment.isGuiMode())
                    return;

                if (xelabFlow)
                {
                    String taskStatus = getTaskState().getStatusMessage().toLowerCase();
                    // For statuses "compiling", "running xelab", "starting", the second sets the
                    // flag and the third schedules a background click; each later update without
                    // xelab schedules another click.
                    if (xelabSeen && !taskStatus.contains("xelab"))
                    {
                        // The click is posted to the Swing event thread and skipped when the
                        // dialog has no background button.
                        SwingUtilities.invokeLater(() -> {
                            if (getBackgroundButton() != null)
                                getBackgroundButton().doClick();
                        });
                    }
                    else if (!xelabSeen && taskStatus.contains("xelab"))
                        xelabSeen = true;
                }
            }

            @Override
            public void syncIndeterminate()
            {
                /* prevent super from syncing indeterminate */
            }
        };
        dialog.setFailed(true);
        dialog.start();
    }

    @Override
    public String getHandlerName()
    {
        return "SimulationRelaunch";
    }
}
