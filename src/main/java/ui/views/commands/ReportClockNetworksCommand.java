package ui.views.commands;

import ui.dlg.clocknetworks.ClockNetworksReportDialog;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Opens the report clock networks dialog of the design.
 */
public class ReportClockNetworksCommand extends ProjectAwareCommand {

  public ReportClockNetworksCommand(ProjectDesignWindow window) {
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
    return "ReportClockNetworks";
  }

  @Override
  protected void run() {
    new ClockNetworksReportDialog(designView).showCentered();
  }
}
