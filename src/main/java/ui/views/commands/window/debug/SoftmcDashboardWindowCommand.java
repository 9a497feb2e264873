package ui.views.commands.window.debug;

import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the soft memory controller dashboard view of the window.
 */
public class SoftmcDashboardWindowCommand extends ShowViewCommand {

  public SoftmcDashboardWindowCommand(ProjectDesignWindow window) {
    super(window, ViewType2.SOFTMC);
  }

  @Override
  public String getHandlerName() {
    return "SoftmcDashboardWindow";
  }
}
