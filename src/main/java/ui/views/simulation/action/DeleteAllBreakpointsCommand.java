/*
 * Deletes every breakpoint of the view's simulation after a yes/no confirmation. The deletion runs
 * in a non-cancelable Task handed to a ProgressDialog. When the task completes, the frame's
 * commands are refreshed so their states can reflect the emptied breakpoint list.
 */
package ui.views.simulation.action;

import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.simulation3.SimulationView;
import ui.views.simulation2.SimulationExecutive;
import javax.swing.JOptionPane;

public class DeleteAllBreakpointsCommand extends ProjectAwareCommand {

  private static final String TITLE = "Delete All Breakpoints";

  public DeleteAllBreakpointsCommand(ProjectDesignWindow view) {
    super(view);
  }

  @Override
  public boolean isAvailable() {
    SimulationExecutive sim = SimulationView.simulationOf(projectView);
    if (sim == null)
      return false;
    return sim.canDeleteAllBreakpoints();
  }

  @Override
  public boolean isVisibleDefault() {
    return SimulationView.simulationOf(projectView) != null;
  }

  @Override
  public void run() {
    int	confirmation = HOptionPane.showMessageOfType(projectView.getWindow(),
        "Are you sure you want to delete all breakpoints?", TITLE,
        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
    // Only a NO_OPTION result aborts; any other value returned by the dialog goes on to the
    // deletion.
    if (confirmation == JOptionPane.NO_OPTION)
      return;

    Task task =
      new Task() { 
      public String getTitle()                              { return TITLE; }
      public String getProgressMessage()                    { return TITLE + "..."; }
      public boolean isCancelable()                         { return false;   }
      public void execute()                                 { 
          // The simulation is looked up again when the task executes, not captured when the
          // command ran.
          SimulationView.simulationOf(projectView).deleteAllBreakpoints(); }
      public void onComplete(int result) {
        // Refreshing lets commands that depend on canDeleteAllBreakpoints pick up the change.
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
    return "SimulationDeleteAllBreakpoints";
  }

}
