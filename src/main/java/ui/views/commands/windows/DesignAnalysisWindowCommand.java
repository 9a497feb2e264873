package ui.views.commands.windows;

import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the design analysis results view of the floorplan window.
 */
public class DesignAnalysisWindowCommand extends ShowViewCommand {

  public DesignAnalysisWindowCommand(FloorplanView window) {
    super(window, ViewType2.DESIGN_ANALYSIS_RESULTS);
  }

  @Override
  public String getHandlerName() {
    return "DesignAnalysisWindow";
  }
}
