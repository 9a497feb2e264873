package ui.views.commands.windows;

import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the noise (SSN) results view of the floorplan window.
 */
public class SsnResultsWindowCommand extends ShowViewCommand {

  public SsnResultsWindowCommand(FloorplanView window) {
    super(window, ViewType2.SSN_RESULTS);
  }

  @Override
  public String getHandlerName() {
    return "SsnResultsWindow";
  }
}
