/*
 * Hands TimedFlowCommand a new ReportClockInteractionDialog on the window's design view on each
 * createFlowDialog call.
 */
package ui.views.commands.reports;

import ui.dlg.timing.BaseReportDialog;
import ui.dlg.timing.ReportClockInteractionDialog;
import ui.views.FloorplanView;
import ui.views.timing2.TimedFlowCommand;

/**
 * Opens the Report Clock Interaction dialog of the design.
 */
public class ReportClockInteractionCommand extends TimedFlowCommand {

  public ReportClockInteractionCommand(FloorplanView view) {
    super(view);
  }

  @Override
  protected BaseReportDialog createFlowDialog() {
    return new ReportClockInteractionDialog(designView);
  }

  /**
   * report.ReportClockInteractionCommand, the project-level command, returns this same handler
   * name.
   */
  @Override
  public String getHandlerName() {
    return "ReportClockInteraction";
  }
}
