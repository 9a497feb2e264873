package ui.views.commands.window.debug;

import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the DDR memory controller dashboard view of the window.
 */
public class DdrmcDashboardWindowCommand extends ShowViewCommand {

  public DdrmcDashboardWindowCommand(ProjectDesignWindow window) {
    super(window, ViewType2.DDRMC);
  }

  @Override
  public String getHandlerName() {
    return "DdrmcDashboardWindow";
  }
}
