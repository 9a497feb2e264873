/*
 * Restarts the view's simulation by calling simulationRestart inside a non-cancelable Task. The
 * task is shown by a ProgressDialog that is started explicitly with start(), and the frame's
 * commands are refreshed when it completes. The task reports itself as modal, unlike the step, run
 * and break-point tasks beside it.
 */
package ui.views.simulation.action;

import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.simulation3.SimulationView;
import ui.views.simulation2.SimulationExecutive;

public class RestartCommand extends ProjectAwareCommand {
  
  private static final String TITLE = "Restart";
    
  public RestartCommand(ProjectDesignWindow view) {
    super(view);
  }

  @Override
  public boolean isAvailable() {
    SimulationExecutive sim = SimulationView.simulationOf(projectView);
    if (sim == null)
      return false;
    // Enablement is left entirely to the simulation; unlike step and run, no AppEnvironment
    // running-task check is made.
    return sim.canSimulationRestart();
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
      public String getProgressMessage()                    { return TITLE; }
      public boolean isCancelable()                         { return false;   }
      public void execute() { 
          SimulationView.simulationOf(projectView).simulationRestart(); }
      public void onComplete(int result) {
        // Refreshing after completion lets command states reflect the restarted simulation.
        frame.refreshCommands();
      }

     public boolean isBlocking()                          { return true; }
     public boolean isModal()                             { return true; }

    };

    new ProgressDialog(frame, task).start();
  }

  @Override
  public String getHandlerName() {
    return "SimulationRestart";
  }

}
