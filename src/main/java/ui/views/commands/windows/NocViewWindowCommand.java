package ui.views.commands.windows;

import ui.views.FloorplanView;
import ui.views.ViewItem;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the given NoC view of the floorplan window.
 */
public class NocViewWindowCommand extends ShowViewCommand {

  public NocViewWindowCommand(FloorplanView window, ViewItem viewType) {
    super(window, viewType);
  }

  @Override
  public String getHandlerName() {
    return "NocViewWindow";
  }
}
