package ui.views.commands.windows;

import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the power optimization results view of the floorplan window.
 */
public class PowerOptimizationWindowCommand extends ShowViewCommand {

  public PowerOptimizationWindowCommand(FloorplanView window) {
    super(window, ViewType2.POWER_OPT_RESULTS);
  }

  @Override
  public String getHandlerName() {
    return "PowerOptimizationWindow";
  }
}
