/*
 * Supplies TimedFlowCommand with a CreateHistogramDialog on the window's design view through
 * createFlowDialog, a new dialog on each call.
 */
package ui.views.commands.reports;

import ui.dlg.timing.BaseReportDialog;
import ui.dlg.timing.CreateHistogramDialog;
import ui.views.FloorplanView;
import ui.views.timing2.TimedFlowCommand;

/**
 * Opens the slack histogram dialog of the design.
 */
public class CreateHistogramCommand extends TimedFlowCommand {

  public CreateHistogramCommand(FloorplanView view) {
    super(view);
  }

  @Override
  protected BaseReportDialog createFlowDialog() {
    return new CreateHistogramDialog(designView);
  }

  /**
   * The handler name is CreateSlackHistogram rather than the class name.
   */
  @Override
  public String getHandlerName() {
    return "CreateSlackHistogram";
  }
}
