package ui.views.commands.windows;

import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the clock utilization results view of the floorplan window.
 */
public class ClockUtilizationWindowCommand extends ShowViewCommand {

  public ClockUtilizationWindowCommand(FloorplanView window) {
    super(window, ViewType2.CLOCK_UTILIZATION_RESULTS);
  }

  @Override
  public String getHandlerName() {
    return "ClockUtilizationWindow";
  }
}
