package ui.views.commands.windows;

import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the PBF view of the floorplan window.
 */
public class PbfWindowCommand extends ShowViewCommand {

  public PbfWindowCommand(FloorplanView window) {
    super(window, ViewType2.PBF);
  }

  @Override
  public String getHandlerName() {
    return "PbfWindow";
  }
}
