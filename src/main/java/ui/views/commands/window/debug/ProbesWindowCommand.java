/*
 * Shows the Debug Probes view through the inherited run; the command is available only while the
 * view exists, because it never creates it.
 */
package ui.views.commands.window.debug;

import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the Debug Probes view of the window.
 */
public class ProbesWindowCommand extends ShowViewCommand {

  public ProbesWindowCommand(ProjectDesignWindow window) {
    super(window, ViewType2.PROBES);
  }

  @Override
  public String getHandlerName() {
    return "ProbesWindow";
  }
}
