package ui.views.commands.windows.device;

import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the Device view of the floorplan window.
 */
public class DeviceViewCommand extends ShowViewCommand {

  public DeviceViewCommand(FloorplanView window) {
    super(window, ViewType2.DEVICE);
  }

  @Override
  public String getHandlerName() {
    return "DeviceView";
  }
}
