/*
 * Opens the CompilePlatformDialog in system view mode. When the view is a BlockDesignView it is
 * shown only while the block design is not yet generated, the opposite condition to
 * BuildHardwareCommand. run shows a warning and stops when the project has no platforms.
 */
package ui.views.commands;

import javax.swing.JOptionPane;

import ui.utils.AppEnvironment;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.BlockDesignView;
import ui.views.systembuilder.CompilePlatformDialog;

public class CompilePlatformCommand extends ProjectAwareCommand {

  public CompilePlatformCommand(ProjectDesignWindow window) {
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
    boolean isNotGenerated = true;
    if (projectView != null && projectView instanceof BlockDesignView) {
      isNotGenerated = !((BlockDesignView)projectView).getBlockDesign().isGenerated();
    }
    return AppEnvironment.isSystemViewMode() && isNotGenerated;
  }

  @Override
  public String getHandlerName() {
    return "CompileVsiPlatform";
  }

  @Override
  protected void run() {
    // An empty platform list shows a warning on the host window and opens no dialog.
    if (projectView.getProject().getDesigns().getPlatforms().size() == 0) {
      HOptionPane.showTranslated(projectView.getHost2(), "There are no platforms in this project", "Import Platform",
          JOptionPane.WARNING_MESSAGE);
      return;
    }
    CompilePlatformDialog dialog = new CompilePlatformDialog(frame, projectView);
    dialog.showCentered();
  }

}
