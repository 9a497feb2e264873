package ui.views.commands.windows;

import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the Netlist (elaborated RTL) view of the floorplan window.
 */
public class RtlNetlistWindowCommand extends ShowViewCommand {

  public RtlNetlistWindowCommand(FloorplanView window) {
    super(window, ViewType2.NETLIST);
  }

  @Override
  public String getHandlerName() {
    return "RtlNetlistWindow";
  }
}
