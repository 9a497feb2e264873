package ui.views.commands.window.debug;

import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the serial I/O scans view of the window.
 */
public class SioScansWindowCommand extends ShowViewCommand {

  public SioScansWindowCommand(ProjectDesignWindow window) {
    super(window, ViewType2.HARDWARE_SIO_SCANS);
  }

  @Override
  public String getHandlerName() {
    return "SioScansWindow";
  }
}
