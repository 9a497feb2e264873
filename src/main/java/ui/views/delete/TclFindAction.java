/*
 * Launches the object find dialog through a progress task and keeps it in step with netlist
 * changes. The constructor subscribes the action to the project's NETLIST_UPDATE events. Each such
 * event hides and drops the cached dialog and marks the netlist dirty, so the next launch reloads
 * cell attributes (outside block design views) before a new dialog is built. The cached dialog
 * lives in findDialog between launches; cleanup removes the subscription and disposes it.
 */
package ui.views.delete;

import java.awt.KeyboardFocusManager;

import ui.dlg.base.ProgressDialog;
import findusages.FindObjectsDialog;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.swing.Finder;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.messages.MessageDialogBase;
import ui.views.systembuilder.BlockDesignView;

/**
 * Action delegate for the Tcl Find dialog.
 */
public class TclFindAction extends ProjectAwareCommand {
  
  // set when the netlist changed; the cell data is reloaded when the dialog is next launched
  private boolean netlistDirty = false;
  
  /**
   * Cached dialog, created lazily in onFinished and set to null on each netlist update.
   */
  private FindObjectsDialog findDialog;

  public TclFindAction( ProjectDesignWindow view ) {
    super( view );
    // index against the project for this event id
    ProjectManager manager = projectView.getProject();
    // Without a project manager no subscription is made, so netlistDirty never becomes true.
    if( manager != null ) { 
      EventBus.getInstance().subscribe( EventType.NETLIST_UPDATE, manager, this );
    }
  }
  
  @Override
  public boolean isAvailable() {
    return isVisibleDefault();
  }      

  @Override
  public boolean isVisibleDefault() {
    if( projectView instanceof BlockDesignView ) {
      // In block design views the command shows only when the block design is not empty, and
      // isAvailable follows the same rule.
      return !((BlockDesignView)projectView).getBlockDesign().isEmpty();
    }
    return super.isVisibleDefault();
  }
  
  @Override
  public void run() {
    TclFindCommand cmd = new TclFindCommand();
    new ProgressDialog( frame, cmd ).start();
  }
  
  @Override
  public String getHandlerName() {
    return "TclFind";
  }
  
  @Override
  public boolean isAllowed() {
    return !AppEnvironment.isTimingWizard() && !AppEnvironment.isSetUpDebugWizard();
  }

  @Override
  public void handleTclEvent( TclEvent event ) {
    if( event.getType() == EventType.NETLIST_UPDATE ) {
      if( findDialog != null ) {
        // The dialog is hidden and dropped rather than reused, so the next launch builds one
        // against the updated netlist.
        findDialog.hide2();
      }
      findDialog = null;
      netlistDirty = true;
    }
  }

  @Override
  public void cleanup() {
    EventBus.getInstance().unsubscribe( this );
    if( findDialog != null ) {
      findDialog.dispose();
    }
    super.cleanup();
  }
  
  public void closeFindDialog() {
    if( findDialog != null ) {
      findDialog.hide2();
    }
  }
  
  protected class TclFindCommand extends MessageDialogBase {
    
    private boolean cmdHandled = false;
    
    @Override
    public String getTitle() {
      return "Launch Tcl Find Dialog";
    }

    @Override
    public String getProgressMessage() {
      return "Update Netlist Cell Data";
    }
    
    @Override
    public void execute() {
      // When keyboard focus is in a Finder, cmdHandled stays false and no dialog is opened.
      if( !( KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof Finder ) ) {
        if( netlistDirty && !( projectView instanceof BlockDesignView ) ) {
          // The reload runs inside the progress task, and the flag is cleared only after it
          // completes.
          projectView.getDesignData().loadCellAttrs();
          netlistDirty = false;
        }
        cmdHandled = true;
      }
    }
    
    @Override
    public void onFinished( int result ) {
      // The dialog is created and shown in onFinished, after the reload in execute.
      super.onFinished( result );
      if( cmdHandled ) {
        if( findDialog == null ) {
          findDialog = new FindObjectsDialog( projectView, false );
        }
        findDialog.showCentered();
      }
    }
  }
  
}
