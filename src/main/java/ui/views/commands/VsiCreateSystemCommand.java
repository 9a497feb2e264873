/*
 * The command is shown and enabled only in system view mode. It checks that the project is
 * writable, then that it has at least one platform, and only then opens the create system dialog
 * over the top view.
 */
package ui.views.commands;

import ui.utils.AppEnvironment;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.CreateSystemDialog;
import javax.swing.JOptionPane;

/**
 * Command that opens the create system dialog; a system is built on a platform of the project.
 */
public class VsiCreateSystemCommand extends ProjectAwareCommand {

  public VsiCreateSystemCommand(ProjectDesignWindow window) {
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
    return "CreateVsiSystem";
  }

  @Override
  protected void run() {
    if (!projectView.checkReadOnlyProject()) {
      return;
    }
    // With no platform there is nothing to build a system on, so a warning is shown on the host
    // window and no dialog opens.
    if (projectView.getProject().getDesigns().getPlatforms().size() == 0) {
      HOptionPane.showTranslated(projectView.getHost2(), "There are no platforms in this project", "Create System",
          JOptionPane.WARNING_MESSAGE);
      return;
    }
    CreateSystemDialog dialog = new CreateSystemDialog(frame, getTopView());
    dialog.showCentered();
  }

}
