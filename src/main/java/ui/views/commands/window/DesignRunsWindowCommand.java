package ui.views.commands.window;

import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;

/**
 * Shows the Design Runs view of the window.
 */
public class DesignRunsWindowCommand extends ShowViewCommand {

  public DesignRunsWindowCommand(ProjectDesignWindow window) {
    super(window, ViewType2.DESIGN_RUNS);
  }

  @Override
  public String getHandlerName() {
    return "DesignRunsWindow";
  }
}
