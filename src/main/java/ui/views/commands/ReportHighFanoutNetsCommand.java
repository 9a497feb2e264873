package ui.views.commands;

import ui.dlg.reports.ReportHighFanoutNetsDialog;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Opens the report high fanout nets dialog of the design.
 */
public class ReportHighFanoutNetsCommand extends ProjectAwareCommand {

  public ReportHighFanoutNetsCommand(ProjectDesignWindow window) {
    super(window);
  }

  /**
   * Needs a loaded design in a floorplan window.
   */
  @Override
  protected boolean isAvailable() {
    return designView != null && !designView.getProjectBase().isEmpty();
  }

  @Override
  public String getHandlerName() {
    return "ReportHighFanoutNets";
  }

  @Override
  protected void run() {
    new ReportHighFanoutNetsDialog(designView).showCentered();
  }
}
