/*
 * Hands TimedFlowCommand a new ReportCdcDialog on the window's design view on each
 * createFlowDialog call.
 */
package ui.views.commands.reports;

import ui.dlg.timing.BaseReportDialog;
import ui.dlg.timing.ReportCdcDialog;
import ui.views.FloorplanView;
import ui.views.timing2.TimedFlowCommand;

/**
 * Opens the Report CDC dialog of the design.
 */
public class ReportCdcCommand extends TimedFlowCommand {

  public ReportCdcCommand(FloorplanView view) {
    super(view);
  }

  @Override
  protected BaseReportDialog createFlowDialog() {
    return new ReportCdcDialog(designView);
  }

  /**
   * report.ReportCdcCommand returns the same handler name.
   */
  @Override
  public String getHandlerName() {
    return "ReportCdc";
  }
}
