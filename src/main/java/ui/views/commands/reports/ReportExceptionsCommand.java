/*
 * Hands TimedFlowCommand a new ReportExceptionsDialog on the window's design view each time
 * createFlowDialog is called, and names the command's handler ReportExceptions.
 */
package ui.views.commands.reports;

import ui.dlg.timing.BaseReportDialog;
import ui.dlg.timing.ReportExceptionsDialog;
import ui.views.FloorplanView;
import ui.views.timing2.TimedFlowCommand;

/**
 * Opens the Report Exceptions dialog of the design.
 */
public class ReportExceptionsCommand extends TimedFlowCommand {

  public ReportExceptionsCommand(FloorplanView view) {
    super(view);
  }

  @Override
  protected BaseReportDialog createFlowDialog() {
    return new ReportExceptionsDialog(designView);
  }

  @Override
  public String getHandlerName() {
    return "ReportExceptions";
  }
}
