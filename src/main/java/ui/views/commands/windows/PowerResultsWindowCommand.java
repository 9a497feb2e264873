package ui.views.commands.windows;

import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the power results view of the floorplan window.
 */
public class PowerResultsWindowCommand extends ShowViewCommand {

  public PowerResultsWindowCommand(FloorplanView window) {
    super(window, ViewType2.POWER_ESTIMATION);
  }

  @Override
  public String getHandlerName() {
    return "PowerResultsWindow";
  }
}
