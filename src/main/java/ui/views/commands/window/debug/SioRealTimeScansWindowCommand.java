package ui.views.commands.window.debug;

import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the serial I/O real-time scan plots view of the window.
 */
public class SioRealTimeScansWindowCommand extends ShowViewCommand {

  public SioRealTimeScansWindowCommand(ProjectDesignWindow window) {
    super(window, ViewType2.HARDWARE_SIO_REAL_TIME_SCAN_PLOTS);
  }

  @Override
  public String getHandlerName() {
    return "SioRealTimeScansWindow";
  }
}
