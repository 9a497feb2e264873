/*
 * Opens the create-debug-core dialog and is enabled when hasItems reports items. run stops unless
 * the read-only check passes and the view supports debug, and it reuses one dialog across runs.
 */
package ui.views.commands;

import ui.dlg.clockdomain.CreateDebugCoreDialog;
import ui.dlg.base.LayoutOpenUtils;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class CreateDebugCoreCommand extends ProjectAwareCommand {

  /**
   * Cached dialog, created on first use and shown again on later runs.
   */
  private CreateDebugCoreDialog debugCoreDialog;

  public CreateDebugCoreCommand(ProjectDesignWindow window) {
    super(window);
  }

  @Override
  public boolean isAvailable() {
    return hasItems();
  }

  @Override
  protected void run() {
    if (!projectView.checkReadOnlyProject() || !projectView.isDebugSupported()) {
      return;
    }
    // A new dialog is built only when LayoutOpenUtils.isNotNull rejects the cached one.
    if (!LayoutOpenUtils.isNotNull(debugCoreDialog)) {
      this.debugCoreDialog = new CreateDebugCoreDialog(projectView);
    }
    debugCoreDialog.showCentered();
  }

  @Override
  public String getHandlerName() {
    return "CreateDebugCore";
  }
}
