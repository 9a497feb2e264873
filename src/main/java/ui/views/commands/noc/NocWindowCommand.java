package ui.views.commands.noc;

import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the NoC view of the floorplan window.
 */
public class NocWindowCommand extends ShowViewCommand {

  public NocWindowCommand(FloorplanView window) {
    super(window, ViewType2.NOC_VIEW);
  }

  @Override
  public String getHandlerName() {
    return "NocWindow";
  }
}
