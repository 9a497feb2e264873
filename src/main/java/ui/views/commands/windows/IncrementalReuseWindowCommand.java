package ui.views.commands.windows;

import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the incremental reuse results view of the floorplan window.
 */
public class IncrementalReuseWindowCommand extends ShowViewCommand {

  public IncrementalReuseWindowCommand(FloorplanView window) {
    super(window, ViewType2.INCREMENTAL_REUSE_RESULTS);
  }

  @Override
  public String getHandlerName() {
    return "IncrementalReuseWindow";
  }
}
