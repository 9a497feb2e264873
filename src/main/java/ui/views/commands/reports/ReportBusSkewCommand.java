/*
 * Hands TimedFlowCommand a new BusSkewReportDialog on the window's design view each time
 * createFlowDialog is called, and names the command's handler ReportBusSkew.
 */
package ui.views.commands.reports;

import ui.dlg.timing.BaseReportDialog;
import ui.dlg.timing.BusSkewReportDialog;
import ui.views.FloorplanView;
import ui.views.timing2.TimedFlowCommand;

/**
 * Opens the Report Bus Skew dialog of the design.
 */
public class ReportBusSkewCommand extends TimedFlowCommand {

  public ReportBusSkewCommand(FloorplanView view) {
    super(view);
  }

  @Override
  protected BaseReportDialog createFlowDialog() {
    return new BusSkewReportDialog(designView);
  }

  @Override
  public String getHandlerName() {
    return "ReportBusSkew";
  }
}
