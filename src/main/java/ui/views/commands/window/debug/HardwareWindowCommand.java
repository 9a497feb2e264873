/*
 * Shows the Hardware view through the inherited run; nothing here creates the view, so the command
 * is available only while it exists.
 */
package ui.views.commands.window.debug;

import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the Hardware view of the window.
 */
public class HardwareWindowCommand extends ShowViewCommand {

  public HardwareWindowCommand(ProjectDesignWindow window) {
    super(window, ViewType2.HARDWARE);
  }

  @Override
  public String getHandlerName() {
    return "HardwareWindow";
  }
}
