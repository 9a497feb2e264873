/*
 * Calls simulationRunAll on the view's simulation inside a non-cancelable Task handed to a
 * ProgressDialog, and refreshes the frame's commands when it completes. It is enabled only when a
 * simulation exists, AppEnvironment reports no running task, and the simulation allows run-all.
 */
package ui.views.simulation.action;

import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.utils.AppEnvironment;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.simulation3.SimulationView;
import ui.views.simulation2.SimulationExecutive;

public class RunAllCommand extends ProjectAwareCommand {
  
  private static final String TITLE = "Run All";
  
  public RunAllCommand(ProjectDesignWindow view) {
    super(view);
  }

  @Override
  public boolean isAvailable() {
    SimulationExecutive sim = SimulationView.simulationOf(projectView);
    if (sim == null)
      return false;
    return !AppEnvironment.isTaskRunning() && sim.canSimulationRunAll();
  }
  
  @Override
  public boolean isVisibleDefault() {
    return SimulationView.simulationOf(projectView) != null;
  }

  @Override
  public void run() {
    // isAvailable was evaluated earlier, so the busy state is checked again at run time; a true
    // result from warnIfBusy stops the command before any task is created.
    if (AppEnvironment.warnIfBusy(frame))
      return;

    Task task =
        new Task() { 
        public String getTitle()                              { return TITLE; }
        public String getProgressMessage()                    { return TITLE + "..."; }
        public boolean isCancelable()                         { return false;   }
        public void execute()                                 { 
          SimulationView.simulationOf(projectView).simulationRunAll(); }
        public void onComplete(int result) {
          frame.refreshCommands();
        }
  
       public boolean isBlocking()                          { return true; }
       public boolean isModal()                             { return false; }
  
      };

    // RunForTimeCommand uses the same ProgressDialog arguments for its timed run.
    new ProgressDialog(frame, task, true, true, false, 2000, true);
  }
  
  @Override
  public boolean isAllowed() {
    return false;
  }

  @Override
  public String getHandlerName() {
    return "SimulationRunAll";
  }

}
