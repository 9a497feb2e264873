/*
 * Defines the blocking, non-cancellable task that RunSimulationAction runs in a progress dialog.
 * It holds the simulation set, stage, mode, a close-existing flag and an optional stale design,
 * all fixed at construction. execute runs the base-class step, closes the stale design if there is
 * one, calls SimulatorUtils.runOnEventThread with the context, and then launches the simulation
 * through ExpRunCommands.
 */
package ui.views.simulation5;

import ui.bdcmd.DesignActions;
import ui.bdcmd.ExpRunCommands;
import ui.data.design.FileSet;
import ui.project.Design;
import ui.views.designs.MainViewManager;
import ui.views.messages.MessageDialogBase;
import ui.views.simulation.mapping.SimulatorUtils;

public class RunSimulationTask extends MessageDialogBase
{
    private FileSet simSet;
    private String phase, subtype;
    /**
     * True when the user agreed to close an already running simulation of the same snapshot before
     * relaunching.
     */
    private boolean closeExisting;
    private Design staleDesign;

    public RunSimulationTask(MainViewManager mainView, FileSet simSet, String phase, String subtype, boolean closeExisting, Design staleDesign)
    {
        super(mainView);
        this.simSet = simSet;
        this.phase = phase;
        this.subtype = subtype;
        this.closeExisting = closeExisting;
        this.staleDesign = staleDesign;
    }

    @Override
    public String getTitle()
    {
        return "Run Simulation";
    }


    @Override
    public java.lang.String getProgressMessage()
    {
        return "Running simulation...";
    }

    @Override
    public boolean isCancellable()
    {
        return false;
    }

    @Override
    public void execute()
    {
        super.execute();

        // The stale design is closed before the launch call, so the simulation does not start
        // while it is still open.
        if (staleDesign != null)
            DesignActions.closeDesign(staleDesign);

        SimulatorUtils.runOnEventThread(context);

        // phase and subtype go through unchanged, for example "post-implementation" and "timing".
        ExpRunCommands.launchSimulation(context.getProject(), simSet, phase, subtype, closeExisting);
    }

    @Override
    public boolean isBlocking()
    {
        return true;
    }

    @Override
    public String getDialogKey()
    {
        return "SHOW_CW_MSG_DIALOG_RUN_SIMULATION";
    }
}
