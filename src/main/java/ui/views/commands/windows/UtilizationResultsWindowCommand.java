package ui.views.commands.windows;

import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the utilization results view of the floorplan window.
 */
public class UtilizationResultsWindowCommand extends ShowViewCommand {

  public UtilizationResultsWindowCommand(FloorplanView window) {
    super(window, ViewType2.UTILIZATION_RESULTS);
  }

  @Override
  public String getHandlerName() {
    return "UtilizationResultsWindow";
  }
}
