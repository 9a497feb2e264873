/*
 * Undo command that reverts the last CommandHistory entry inside a non-cancelable progress dialog.
 * run freezes the design toolbar and suspends design-data refresh before starting the dialog. The
 * inner task's execute starts Tcl sourcing before undoing, and its onFinished finishes sourcing,
 * unfreezes the toolbar, resumes refresh and refreshes the toolbars, so both halves must stay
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

public class UndoAction extends ProjectAwareCommand {

  /**
   * Baseline undo count taken when the action is built; for scratch I/O planner designs only undos
   * beyond it enable the command.
   */
  private int undoCount = TclCommandManager.getInstance().getUndoCount();
  
  public UndoAction( ProjectDesignWindow view ) {
    super( view );
  }
  
  @Override
  public boolean isAvailable() {
    TclCommandManager tm = TclCommandManager.getInstance();
    if( project.isScratchIoPlannerDesign() ) {
      if( tm.getUndoCount() != 0 ) {
        // Example: baseline 4 and current count 5 enables undo; a current count of 4 disables it
        // without consulting canUndo.
        return tm.getUndoCount() > undoCount;
      } else {
        // history is empty: reset the baseline count
        undoCount = 0;
      }
    }
    return tm.canUndo();
  }
  
  @Override
  protected void run() {
    UndoCommand task = new UndoCommand();
    ProgressDialog progressDialog = new ProgressDialog( frame, task );
    
    frame.getSplitView().getDesignView().getToolbar().setFrozen( true );
    // designView may be null; refresh is then not suspended here, and onFinished checks for null
    // in the same way.
    if( designView != null ) {
      designView.getDesignData().setRefreshSuspended( true );
    }
    progressDialog.start();
  }

  @Override
  public String getHandlerName() {
    return "EditUndo";
  }
    
  private class UndoCommand extends MessageDialogBase {
    @Override
    public String getTitle() {
      return "Undo";
    }
  
    @Override
    public String getProgressMessage() {
      return "Undo...";
    }
  
    @Override
    public boolean isCancelable() {
      return false;
    }
  
    @Override
    public void execute() {
      TclCommandManager.getInstance().startSourcing();
      TaskStatus taskStatus = new TaskStatus( "Undo" );
      taskStatus.setDeterminate( false );
      CommandHistory.undo();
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
  }
  
  @Override
  protected boolean isExcluded() {
    return true;
  }
  
}
