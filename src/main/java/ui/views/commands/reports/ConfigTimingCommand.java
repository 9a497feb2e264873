/*
 * Supplies TimedFlowCommand with the timing configuration dialog through createFlowDialog, which
 * builds a new ConfigTimingDialog on the window's design view each time it is called.
 */
package ui.views.commands.reports;

import ui.dlg.timing.BaseReportDialog;
import ui.dlg.timing.ConfigTimingDialog;
import ui.views.FloorplanView;
import ui.views.timing2.TimedFlowCommand;

/**
 * Opens the timing configuration dialog of the design.
 */
public class ConfigTimingCommand extends TimedFlowCommand {

  public ConfigTimingCommand(FloorplanView view) {
    super(view);
  }

  @Override
  protected BaseReportDialog createFlowDialog() {
    return new ConfigTimingDialog(designView);
  }

  @Override
  public String getHandlerName() {
    return "ConfigTiming";
  }
}
