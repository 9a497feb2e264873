package ui.views.commands;

import java.util.Vector;

import ui.dlg.drc.DrcReportDialog;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Opens the report DRC dialog of the design; no rule deck is chosen beforehand.
 */
public class ReportDrcCommand extends ProjectAwareCommand {

  public ReportDrcCommand(ProjectDesignWindow window) {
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
    return "ReportDrc";
  }

  @Override
  protected void run() {
    new DrcReportDialog(projectView, new Vector<String>()).showCentered();
  }
}
