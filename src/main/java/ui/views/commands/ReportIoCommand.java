package ui.views.commands;

import ui.dlg.report.ReportIODialog;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Opens the report I/O dialog of the design.
 */
public class ReportIoCommand extends ProjectAwareCommand {

  public ReportIoCommand(ProjectDesignWindow window) {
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
    return "ReportIo";
  }

  @Override
  protected void run() {
    new ReportIODialog(designView).showCentered();
  }
}
