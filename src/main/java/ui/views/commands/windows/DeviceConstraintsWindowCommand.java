package ui.views.commands.windows;

import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the Device Constraints view of the floorplan window.
 */
public class DeviceConstraintsWindowCommand extends ShowViewCommand {

  public DeviceConstraintsWindowCommand(FloorplanView window) {
    super(window, ViewType2.DEVICE_CONSTRAINTS);
  }

  @Override
  public String getHandlerName() {
    return "DeviceConstraintsWindow";
  }
}
