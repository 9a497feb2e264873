package ui.views.commands.windows;

import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the high fanout nets results view of the floorplan window.
 */
public class HfnResultsWindowCommand extends ShowViewCommand {

  public HfnResultsWindowCommand(FloorplanView window) {
    super(window, ViewType2.HFN_GEN_RESULTS);
  }

  @Override
  public String getHandlerName() {
    return "HfnResultsWindow";
  }
}
