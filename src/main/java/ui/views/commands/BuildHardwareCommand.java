/*
 * Opens the BuildHardwareDialog for the project's systems. It is shown and enabled only in system
 * view mode, and when the view is a BlockDesignView only once its block design is generated; run
 * shows a warning and stops when the project has no systems.
 */
package ui.views.commands;

import javax.swing.JOptionPane;

import ui.utils.AppEnvironment;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.BlockDesignView;
import ui.views.systembuilder.BuildHardwareDialog;

public class BuildHardwareCommand extends ProjectAwareCommand {

  public BuildHardwareCommand(ProjectDesignWindow window) {
    super(window);
  }

  @Override
  protected boolean isAvailable() {
    return isVisibleDefault();
  }
  
  @Override
  public boolean isVisibleDefault() {
    // Starts true, so a null view or any view that is not a BlockDesignView depends on the view
    // mode alone.
    boolean isGenerated = true;
    if (projectView != null && projectView instanceof BlockDesignView) {
      isGenerated = ((BlockDesignView)projectView).getBlockDesign().isGenerated();
    }
    return AppEnvironment.isSystemViewMode() && isGenerated;
  }

  @Override
  public String getHandlerName() {
    return "BuildVsiHardware";
  }

  @Override
  protected void run() {
    // An empty system list shows a warning on the host window and opens no dialog.
    if (projectView.getProject().getDesigns().getSystems().size() == 0) {
      HOptionPane.showTranslated(projectView.getHost2(), "There are no systems in this project", "Build Hardware",
          JOptionPane.WARNING_MESSAGE);
      return;
    }
    BuildHardwareDialog dialog = new BuildHardwareDialog(this.frame, this.projectView);
    dialog.showCentered();
  }

}
