/*
 * Marks the netlist items of the current probe selection for debug by running
 * DebugCoreManager.markDebugNets inside a blocking, non-dismissable progress task.
 */
package ui.views.actions;

import ui.bdcmd.DebugCoreManager;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.views.ProjectDesignWindow;

/**
 * Provides a command for marking nets for debugging.
 */
public class MarkDebugCmd extends ProbeSelectionAction {

  /**
   * Creates the object
   * @param sharedFrame The main Planahead window.
   */
  public MarkDebugCmd(ProjectDesignWindow sharedFrame) {
    // Null is handed to ProbeSelectionAction; hasItems, hasNetlistItems and getNetlistItems used
    // below come from that parent.
    super(sharedFrame, null);
  }

  @Override
  public boolean isVisibleDefault() { return hasItems() && hasNetlistItems(); }

  /**
   * Enablement rests only on hasMatchingProbe, apart from the netlist checks that decide
   * visibility.
   */
  @Override
  public boolean isAvailable() { return hasMatchingProbe(); }

  /** @see ui.views.project.ProjectAwareCommand#run() */
  @Override
  public void run() {
    // Nothing happens unless checkReadOnlyProject returns true and the project state is non-null.
    if (projectView.checkReadOnlyProject() && projectView.getProjectState() != null) {
      Task task = new Task() {
        @Override public String getTitle() { return CommandId.MARK_DEBUG_NET.getDisplayName(true); }
        @Override public String getProgressMessage() { return "Marking nets for debug..."; }
        @Override public boolean isCancellable() { return false; }
        // Project, base and netlist items are read when doWork runs, not when the command fires.
        @Override public void doWork() { (new DebugCoreManager()).markDebugNets(projectView.getProject(), projectView.getProjectBase(), getNetlistItems(), true); }
        @Override public void onFinished(int status) {}
        @Override public boolean isBlocking() { return true; }
        @Override public boolean isDismissable() { return false; }
      };
      new ProgressDialog(projectView.getWindow(), task).start();
    }
      }

  /** @see ui.views.project.ProjectAwareCommand#getHandlerName() */
  @Override public String getHandlerName() { return "MarkDebug"; }

}
