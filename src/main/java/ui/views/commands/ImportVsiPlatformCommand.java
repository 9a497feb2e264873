package ui.views.commands;

import javax.swing.JOptionPane;

import ui.utils.AppEnvironment;
import ui.utils.swing.HOptionPane;
import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.BlockDesignView;
import ui.views.systembuilder.SetPlatformDialog;

/**
 * Command that imports one of the project's platforms into the system shown in a block design
 * view.
 */
public class ImportVsiPlatformCommand extends ProjectAwareCommand {

  private BlockDesignView blockDesignView;

  public ImportVsiPlatformCommand(BlockDesignView view) {
    super(view);
    this.blockDesignView = view;
  }

  @Override
  protected boolean isAvailable() {
    return isVisibleDefault();
  }

  @Override
  public boolean isVisibleDefault() {
    // A platform is imported into a system, not into another platform.
    return AppEnvironment.isSystemViewMode() && !blockDesignView.getBlockDesign().isPlatformDesign();
  }

  @Override
  public String getHandlerName() {
    return "ImportVsiPlatformIntoSystem";
  }

  @Override
  protected void run() {
    // With no platforms, a notice is shown and no dialog opens.
    if (project.getDesigns().getPlatforms().size() == 0) {
      HOptionPane.showTranslated(projectView.getHost2(), "There are no platforms in this project", "Import Platform",
          JOptionPane.WARNING_MESSAGE);
      return;
    }
    new SetPlatformDialog(frame, blockDesignView).showCentered();
  }

}
