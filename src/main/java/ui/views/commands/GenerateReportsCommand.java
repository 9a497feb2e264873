package ui.views.commands;

import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Shows the project summary, whose report gadgets generate the reports of the runs.
 */
public class GenerateReportsCommand extends ProjectAwareCommand {

  public GenerateReportsCommand(ProjectDesignWindow window) {
    super(window);
  }

  @Override
  protected boolean isAvailable() {
    return project != null && project.getPrimaryRun() != null;
  }

  @Override
  public String getHandlerName() {
    return "GenerateReports";
  }

  @Override
  protected void run() {
    projectView.getDesignPanel().showProjectSummaryTab();
  }
}
