package ui.views.commands.windows;

import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the hard IPs view of the floorplan window.
 */
public class HardIpsWindowCommand extends ShowViewCommand {

  public HardIpsWindowCommand(FloorplanView window) {
    super(window, ViewType2.HARD_IPS);
  }

  @Override
  public String getHandlerName() {
    return "HardIpsWindow";
  }
}
