/*
 * Redo command that replays the next CommandHistory entry inside a non-cancelable progress dialog.
 * run freezes the design toolbar and suspends design-data refresh before starting the dialog. The
 * inner task's execute starts Tcl sourcing before the redo, and its onFinished finishes sourcing,
 * unfreezes the toolbar, resumes refresh and refreshes the toolbars, so the two halves must stay
 * paired.
 */
package ui.views.delete;

import ui.TclCommandManager;
import ui.bdcmd.CommandHistory;
import ui.data.common.TaskStatus;
import ui.dlg.base.ProgressDialog;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.messages.MessageDialogBase;

public class RedoAction extends ProjectAwareCommand {

  /**
   * Baseline redo count captured when the action is built; for scratch I/O planner designs only a
   * count above it enables the command.
   */
  private int redoCount = TclCommandManager.getInstance().getRedoCount();
  
  public RedoAction( ProjectDesignWindow view ) {
    super( view );
  }
  
  @Override
  public boolean isAvailable() {
    TclCommandManager tm = TclCommandManager.getInstance();
    if( project.isScratchIoPlannerDesign() ) {
      if( tm.getRedoCount() != 0 ) {
        // Example: baseline 2 and current count 3 enables redo; current count 2 disables it
        // without consulting canRedo.
        return tm.getRedoCount() > redoCount;
      } else {
        // history is empty: reset the baseline count
        redoCount = 0;
      }
    }
    return tm.canRedo();
  }
  
  @Override
  protected void run() {
    RedoCommand task = new RedoCommand();
    ProgressDialog progressDialog = new ProgressDialog( frame, task );
    
    frame.getSplitView().getDesignView().getToolbar().setFrozen( true );
    // designView may be null; the refresh flag is then left alone, and onFinished applies the same
    // null check before resuming refresh.
    if( designView != null ) {
      designView.getDesignData().setRefreshSuspended( true );
    }
    progressDialog.start();
  }

  @Override
  public String getHandlerName() {
    return "EditRedo";
  }

  private class RedoCommand extends MessageDialogBase {
    @Override
    public String getTitle() {
      return "Redo";
    }
  
    @Override
    public String getProgressMessage() {
      return "Redo...";
    }
  
    @Override
    public boolean isCancelable() {
      return false;
    }
  
    @Override
    public void execute() {
      TclCommandManager.getInstance().startSourcing();
      TaskStatus taskStatus = new TaskStatus( "Redo" );
      taskStatus.setDeterminate( false );
      CommandHistory.redo();
    }
  
    @Override
    public void onFinished( int result ) {
      TclCommandManager.getInstance().finishSourcing();
      frame.getSplitView().getDesignView().getToolbar().setFrozen( false );
      if( designView != null ) {
        designView.getDesignData().setRefreshSuspended( false );
      }
      frame.refreshToolbars();
    }
  
    @Override
    public boolean showsProgress() {
      return false;
    }
  
    @Override
    public boolean isRepeatable() {
      return false;
    }
  }
  
  @Override
  protected boolean isExcluded() {
    return true;
  }
  
}
