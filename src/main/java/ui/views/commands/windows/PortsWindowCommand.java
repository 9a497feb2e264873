package ui.views.commands.windows;

import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the I/O Ports view of the floorplan window.
 */
public class PortsWindowCommand extends ShowViewCommand {

  public PortsWindowCommand(FloorplanView window) {
    super(window, ViewType2.PORTS);
  }

  @Override
  public String getHandlerName() {
    return "PortsWindow";
  }
}
