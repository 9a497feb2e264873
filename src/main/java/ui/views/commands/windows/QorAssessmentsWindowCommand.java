package ui.views.commands.windows;

import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the QoR assessment results view of the floorplan window.
 */
public class QorAssessmentsWindowCommand extends ShowViewCommand {

  public QorAssessmentsWindowCommand(FloorplanView window) {
    super(window, ViewType2.QOR_ASSESSMENTS_RESULTS);
  }

  @Override
  public String getHandlerName() {
    return "QorAssessmentsWindow";
  }
}
