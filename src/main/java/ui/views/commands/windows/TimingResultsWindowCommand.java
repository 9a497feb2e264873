package ui.views.commands.windows;

import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the timing results view of the floorplan window.
 */
public class TimingResultsWindowCommand extends ShowViewCommand {

  public TimingResultsWindowCommand(FloorplanView window) {
    super(window, ViewType2.TIMING_RESULTS);
  }

  @Override
  public String getHandlerName() {
    return "TimingResultsWindow";
  }
}
