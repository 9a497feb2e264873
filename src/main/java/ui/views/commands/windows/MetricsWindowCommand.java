package ui.views.commands.windows;

import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the Metrics view of the floorplan window.
 */
public class MetricsWindowCommand extends ShowViewCommand {

  public MetricsWindowCommand(FloorplanView window) {
    super(window, ViewType2.METRICS);
  }

  @Override
  public String getHandlerName() {
    return "MetricsWindow";
  }
}
