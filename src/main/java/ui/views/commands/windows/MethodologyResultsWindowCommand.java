package ui.views.commands.windows;

import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the methodology results view of the floorplan window.
 */
public class MethodologyResultsWindowCommand extends ShowViewCommand {

  public MethodologyResultsWindowCommand(FloorplanView window) {
    super(window, ViewType2.METHODLOGY_RESULTS);
  }

  @Override
  public String getHandlerName() {
    return "MethodologyResultsWindow";
  }
}
