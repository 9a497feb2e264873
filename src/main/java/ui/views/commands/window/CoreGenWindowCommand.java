package ui.views.commands.window;

import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Opens the IP catalog in the document area of the window, or brings the open catalog to front.
 */
public class CoreGenWindowCommand extends ProjectAwareCommand {

  public CoreGenWindowCommand(ProjectDesignWindow window) {
    super(window);
  }

  @Override
  protected boolean isAvailable() {
    return project != null;
  }

  @Override
  protected void run() {
    // With the catalog disabled the design panel starts loading it and opens no view.
    projectView.getDesignPanel().getOrCreateCoreView();
  }

  @Override
  public String getHandlerName() {
    return "CoreGenWindow";
  }
}
