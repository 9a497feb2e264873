/*
 * Hands TimedFlowCommand a new ReportPulseWidthDialog on the window's design view each time
 * createFlowDialog is called, and names the command's handler ReportPulseWidth.
 */
package ui.views.commands.reports;

import ui.dlg.timing.BaseReportDialog;
import ui.dlg.timing.ReportPulseWidthDialog;
import ui.views.FloorplanView;
import ui.views.timing2.TimedFlowCommand;

/**
 * Opens the Report Pulse Width dialog of the design.
 */
public class ReportPulseWidthCommand extends TimedFlowCommand {

  public ReportPulseWidthCommand(FloorplanView view) {
    super(view);
  }

  @Override
  protected BaseReportDialog createFlowDialog() {
    return new ReportPulseWidthDialog(designView);
  }

  @Override
  public String getHandlerName() {
    return "ReportPulseWidth";
  }
}
