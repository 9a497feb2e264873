/*
 * Probe-selection action that opens the create-debug-port dialog; it is enabled when there are
 * items and capture is ready. run stops unless the read-only check passes and the view supports
 * debug, and it keeps one dialog for later runs.
 */
package ui.views.commands;

import ui.dlg.base.LayoutOpenUtils;
import ui.dlg.clockdomain.CreateDebugPortDialog;
import ui.views.ProjectDesignWindow;
import ui.views.actions.ProbeSelectionAction;

public class CreateDebugPortCommand extends ProbeSelectionAction {
  /**
   * Cached dialog, created on first use and shown again on later runs.
   */
  private CreateDebugPortDialog debugPortDialog;

  public CreateDebugPortCommand(ProjectDesignWindow window) {
    super(window, null);
  }

  @Override
  public boolean isAvailable() {
    return hasItems() && isCaptureReady();
  }

  @Override
  protected void run() {
    if (!projectView.checkReadOnlyProject() || !projectView.isDebugSupported()) {
      return;
    }
    // A new dialog is built only when LayoutOpenUtils.isNotNull rejects the cached one.
    if (!LayoutOpenUtils.isNotNull(debugPortDialog)) {
      this.debugPortDialog =  new CreateDebugPortDialog(projectView);
    }
 	  debugPortDialog.showCentered();
  }

  @Override
  public String getHandlerName() {
    return "CreateDebugPort";
  }
}
