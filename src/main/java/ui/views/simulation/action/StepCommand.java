/*
 * Calls simulationStep on the view's simulation inside a non-cancelable Task handed to a
 * ProgressDialog, and refreshes the frame's commands when the task completes. It is visible
 * whenever a simulation is attached. It is enabled only if AppEnvironment reports no running task
 * and the simulation says it can step.
 */
package ui.views.simulation.action;

import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.utils.AppEnvironment;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.simulation3.SimulationView;
import ui.views.simulation2.SimulationExecutive;

public class StepCommand extends ProjectAwareCommand {
  
  private static final String TITLE = "Step";
  
  public StepCommand(ProjectDesignWindow view) {
    super(view);
  }

  @Override
  public boolean isAvailable() {
    SimulationExecutive sim = SimulationView.simulationOf(projectView);
    if (sim == null)
      return false;
    // A step is refused while AppEnvironment reports a running task, even if the simulation itself
    // could step.
    return !AppEnvironment.isTaskRunning() && sim.canSimulationStep();
  }
  
  @Override
  public boolean isVisibleDefault() {
    return SimulationView.simulationOf(projectView) != null;
  }

  @Override
  public void run() {
    Task task =
      new Task() { 
      public String getTitle()                              { return TITLE; }
      public String getProgressMessage()                    { return TITLE + "..."; }
      public boolean isCancelable()                         { return false;   }
      public void execute()                                 { 
        SimulationView.simulationOf(projectView).simulationStep(); }
      public void onComplete(int result) {
        // The refresh lets step and run commands re-evaluate their states after the step.
        frame.refreshCommands();
      }

     public boolean isBlocking()                          { return true; }
     public boolean isModal()                             { return false; }

    };

    new ProgressDialog(frame, task, 2000, true);
  }

  @Override
  public boolean isAllowed() {
    return false;
  }

  @Override
  public String getHandlerName() {
    return "SimulationStep";
  }

}
