/*
 * Shows the write-project-Tcl dialog, visible only when hasProject() and isBusy2() are both false,
 * and keeps the dialog in a field so later runs can show it again.
 */
package ui.views.commands.hardware;

import ui.dlg.base.LayoutOpenUtils;
import ui.dlg.project.WriteProjectTclDialog;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class WriteProjectTclCommand  extends ProjectAwareCommand {
  
  private WriteProjectTclDialog tclDialog;
  
  public WriteProjectTclCommand(ProjectDesignWindow pWindow) {
    super(pWindow);
  }

  @Override
  public boolean isAvailable() {
    return true;
  }

  @Override
  public boolean isVisibleDefault() {
    return ((!hasProject()) && (!isBusy2()));
  }

  @Override
  protected void run() {
    // reuse the existing dialog if there is one
    boolean cIsDisposed = LayoutOpenUtils.isNotNull(tclDialog);
    // A new dialog is built only when isNotNull returns false for the stored one, as on the first
    // run; otherwise the stored dialog is shown again.
    if (cIsDisposed == false) {
      tclDialog = new WriteProjectTclDialog(frame, projectView);
    }
    
    tclDialog.showDialog();      
  }

  @Override
  public String getHandlerName() {
    return "WriteProjectTcl";
  }
}
