/*
 * Hands TimedFlowCommand a new ReportDatasheetDialog on the window's design view each time
 * createFlowDialog is called, and names the command's handler ReportDatasheet.
 */
package ui.views.commands.reports;

import ui.dlg.timing.BaseReportDialog;
import ui.dlg.timing.ReportDatasheetDialog;
import ui.views.FloorplanView;
import ui.views.timing2.TimedFlowCommand;

/**
 * Opens the Report Datasheet dialog of the design.
 */
public class ReportDatasheetCommand extends TimedFlowCommand {

  public ReportDatasheetCommand(FloorplanView view) {
    super(view);
  }

  @Override
  protected BaseReportDialog createFlowDialog() {
    return new ReportDatasheetDialog(designView);
  }

  @Override
  public String getHandlerName() {
    return "ReportDatasheet";
  }
}
