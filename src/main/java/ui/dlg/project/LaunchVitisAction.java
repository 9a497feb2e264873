package ui.dlg.project;

import javax.swing.JOptionPane;

import ui.bdcmd.DesignActions;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Action launching the software tool.
 */
public class LaunchVitisAction extends ProjectAwareCommand {

  public LaunchVitisAction(ProjectDesignWindow window) {
    super(window);
  }

  @Override
  protected boolean isAvailable() {
    // Availability follows the inherited default visibility.
    return isVisibleDefault();
  }

  @Override
  public String getHandlerName() {
    return "LaunchVitisIde";
  }

  /**
   * Asks the engine to start the software tool and tells the user when it could not be started.
   */
  @Override
  protected void run() {
    if (!DesignActions.canLaunchVitis()) {
      HOptionPane.showTranslated(getProjectView().getHost2(), "The software development tool could not be launched.",
          "Launch IDE", JOptionPane.ERROR_MESSAGE);
    }
  }
}
