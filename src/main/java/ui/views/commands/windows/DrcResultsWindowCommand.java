package ui.views.commands.windows;

import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the DRC results view of the floorplan window.
 */
public class DrcResultsWindowCommand extends ShowViewCommand {

  public DrcResultsWindowCommand(FloorplanView window) {
    super(window, ViewType2.DRC_RESULTS);
  }

  @Override
  public String getHandlerName() {
    return "DrcResultsWindow";
  }
}
