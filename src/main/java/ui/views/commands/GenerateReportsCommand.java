package ui.views.commands;

import ui.utils.AppEnvironment;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Shows the project summary, whose run panes or report gadgets show the reports of the runs: the
 * dashboard or the plain summary, as Tools > Project Summary chooses (one kind at a time).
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
    if (AppEnvironment.isDashboardSummary() && !AppEnvironment.isSystemViewMode()) {
      projectView.getDesignPanel().showProjectSummaryTab();
    } else {
      projectView.getDesignPanel().showProjectSummary();
    }
  }
}
