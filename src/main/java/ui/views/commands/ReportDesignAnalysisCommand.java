package ui.views.commands;

import ui.dlg.cellchooser.ReportDesignAnalysisDialog;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Opens the report design analysis dialog of the design.
 */
public class ReportDesignAnalysisCommand extends ProjectAwareCommand {

  public ReportDesignAnalysisCommand(ProjectDesignWindow window) {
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
    return "ReportDesignAnalysis";
  }

  @Override
  protected void run() {
    new ReportDesignAnalysisDialog(designView).showCentered();
  }
}
