/*
 * The command is offered and visible only in system view mode. It opens the generate system dialog
 * for the project view once the project holds at least one system.
 */
package ui.views.commands;

import ui.utils.AppEnvironment;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.GenerateSystemDialog;
import javax.swing.JOptionPane;

/**
 * Command that opens the generate system dialog for the project's systems.
 */
public class VsiGenerateSystemCommand extends ProjectAwareCommand {

  public VsiGenerateSystemCommand(ProjectDesignWindow window) {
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
    return "GenerateVsiSystem";
  }

  @Override
  protected void run() {
    // An empty system list raises a warning on the host window and returns before the dialog is
    // built.
    if (projectView.getProject().getDesigns().getSystems().size() == 0) {
      HOptionPane.showTranslated(projectView.getHost2(), "There are no systems in this project", "Generate System",
          JOptionPane.WARNING_MESSAGE);
      return;
    }
    // This dialog gets the project view, whereas the create dialogs get the top view.
    GenerateSystemDialog dialog = new GenerateSystemDialog(frame, projectView);
    dialog.showCentered();
  }

}
