package ui.views.commands.windows;

import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the Clock Regions view of the floorplan window.
 */
public class ClockRegionsWindowCommand extends ShowViewCommand {

  public ClockRegionsWindowCommand(FloorplanView window) {
    super(window, ViewType2.CLOCK_REGIONS);
  }

  @Override
  public String getHandlerName() {
    return "ClockRegionsWindow";
  }
}
