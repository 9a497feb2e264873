package ui.views.commands;

import ui.utils.AppEnvironment;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.CreatePlatformDialog;

/**
 * Command that opens the create platform dialog.
 */
public class VsiCreatePlatformCommand extends ProjectAwareCommand {

  public VsiCreatePlatformCommand(ProjectDesignWindow window) {
    super(window);
  }

  @Override
  protected boolean isAvailable() {
    return isVisibleDefault();
  }

  @Override
  public boolean isVisibleDefault() {
    return AppEnvironment.isSystemViewMode();
  }

  @Override
  public String getHandlerName() {
    return "CreateVsiPlatform";
  }

  @Override
  protected void run() {
    // The project must be writable before a platform is added to it.
    if (!projectView.checkReadOnlyProject()) {
      return;
    }
    CreatePlatformDialog dialog = new CreatePlatformDialog(frame, getTopView());
    dialog.showCentered();
  }

}
