package ui.views.commands.windows;

import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the metric results view of the floorplan window.
 */
public class MetricResultsWindowCommand extends ShowViewCommand {

  public MetricResultsWindowCommand(FloorplanView window) {
    super(window, ViewType2.METRIC_RESULTS);
  }

  @Override
  public String getHandlerName() {
    return "MetricResultsWindow";
  }
}
