package ui.views.commands;

import ui.dlg.qor.QorAssessmentDialog;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Opens the report QoR assessment dialog of the design.
 */
public class ReportQorAssessmentsCommand extends ProjectAwareCommand {

  public ReportQorAssessmentsCommand(ProjectDesignWindow window) {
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
    return "ReportQorAssessment";
  }

  @Override
  protected void run() {
    new QorAssessmentDialog(designView).showCentered();
  }
}
