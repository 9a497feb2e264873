/*
 * Shows the Reports view through the inherited run; the command is available only while the window
 * already holds the view.
 */
package ui.views.commands.window;

import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;

/**
 * Shows the Reports view of the window.
 */
public class ReportsWindowCommand extends ShowViewCommand {

  public ReportsWindowCommand(ProjectDesignWindow window) {
    super(window, ViewType2.REPORTS);
  }

  @Override
  public String getHandlerName() {
    return "ReportsWindow";
  }
}
