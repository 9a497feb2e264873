/*
 * Unlike the sibling report commands that need a floorplan window, this one checks the project
 * view for project data and a non-empty project base, and hands that project view to the dialog.
 */
package ui.views.commands;

import ui.dlg.methodology.ReportMethodologyDialog;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Opens the report methodology dialog of the design.
 */
public class ReportMethodologyCommand extends ProjectAwareCommand {

  public ReportMethodologyCommand(ProjectDesignWindow window) {
    super(window);
  }

  /**
   * Needs a loaded design.
   */
  @Override
  protected boolean isAvailable() {
    return projectView.hasProjectData() && !projectView.getProjectBase().isEmpty();
  }

  @Override
  public String getHandlerName() {
    return "ReportMethodology";
  }

  @Override
  protected void run() {
    new ReportMethodologyDialog(projectView).showCentered();
  }
}
