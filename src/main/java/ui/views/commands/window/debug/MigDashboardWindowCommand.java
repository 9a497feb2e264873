package ui.views.commands.window.debug;

import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the memory calibration dashboard view of the window.
 */
public class MigDashboardWindowCommand extends ShowViewCommand {

  public MigDashboardWindowCommand(ProjectDesignWindow window) {
    super(window, ViewType2.MIG);
  }

  @Override
  public String getHandlerName() {
    return "MigDashboardWindow";
  }
}
