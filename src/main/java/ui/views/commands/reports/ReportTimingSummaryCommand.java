/*
 * Hands TimedFlowCommand a new ReportTimingSummaryDialog on the window's design view on each
 * createFlowDialog call.
 */
package ui.views.commands.reports;

import ui.dlg.timing.BaseReportDialog;
import ui.dlg.timing.ReportTimingSummaryDialog;
import ui.views.FloorplanView;
import ui.views.timing2.TimedFlowCommand;

/**
 * Opens the Report Timing Summary dialog of the design.
 */
public class ReportTimingSummaryCommand extends TimedFlowCommand {

  public ReportTimingSummaryCommand(FloorplanView view) {
    super(view);
  }

  @Override
  protected BaseReportDialog createFlowDialog() {
    return new ReportTimingSummaryDialog(designView);
  }

  /**
   * report.ReportTimingSummaryCommand, the project-level command, returns this same handler name.
   */
  @Override
  public String getHandlerName() {
    return "ReportTimingSummary";
  }
}
