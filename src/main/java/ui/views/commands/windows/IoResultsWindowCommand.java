package ui.views.commands.windows;

import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the I/O results view of the floorplan window.
 */
public class IoResultsWindowCommand extends ShowViewCommand {

  public IoResultsWindowCommand(FloorplanView window) {
    super(window, ViewType2.IO_GEN_RESULTS);
  }

  @Override
  public String getHandlerName() {
    return "IoResultsWindow";
  }
}
