package ui.views.commands.windows;

import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the Clock Networks view of the floorplan window.
 */
public class ClockNetworksWindowCommand extends ShowViewCommand {

  public ClockNetworksWindowCommand(FloorplanView window) {
    super(window, ViewType2.CLOCK_NETWORKS);
  }

  @Override
  public String getHandlerName() {
    return "ClockNetworksWindow";
  }
}
