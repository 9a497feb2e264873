/*
 * Defines the blocking, non-cancellable task that RelaunchAction runs in a progress dialog.
 * execute runs the base-class step first, then SimulatorUtils.runOnEventThread with the console
 * frame, and only then asks the view's simulation to relaunch.
 */
package ui.views.simulation5;

import ui.views.ProjectDesignWindow;
import ui.views.simulation3.SimulationView;
import ui.views.messages.MessageDialogBase;
import ui.views.simulation.mapping.SimulatorUtils;

public class RelaunchTask extends MessageDialogBase
{
    private ProjectDesignWindow projectView;

    public RelaunchTask(ProjectDesignWindow projectView)
    {
        super(projectView);
        this.projectView = projectView;
    }

    @Override
    public String getTitle() 
    {
        return "Relaunch Simulation";
    }

    @Override
    public java.lang.String getProgressMessage() 
    {
        return "Relaunching simulation...";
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

        SimulatorUtils.runOnEventThread(projectView.getConsoleFrame());
        // Relies on the view still having a simulation; a null result here throws
        // NullPointerException.
        SimulationView.simulationOf(projectView).simulationRelaunch();
    }
    
    @Override
    public boolean isBlocking()
    {
        return true;
    }
    
    @Override
    public String getDialogKey()
    {
        // Same key as RunSimulationTask, so both tasks share one dialog setting.
        return "SHOW_CW_MSG_DIALOG_RUN_SIMULATION";
    } 

}
