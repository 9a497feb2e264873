package ui.views.commands.report;

import ui.views.ProjectDesignWindow;
import ui.views.designs.DesignStage;
import ui.views.project.ProjectAwareCommand;

/**
 * Reports the clock interaction of the project's design. The report runs in the implemented design, or in the
 * synthesized one when the project has no implementation results; that design is opened first
 * when needed.
 */
public class ReportClockInteractionCommand extends ProjectAwareCommand {

  public ReportClockInteractionCommand(ProjectDesignWindow window) {
    super(window);
  }

  private boolean isImplemented() {
    return project.getPrimaryRun() != null && project.getPrimaryRun().isComplete();
  }

  @Override
  protected boolean isAvailable() {
    return project != null && (isImplemented() || project.isSecondaryRunDone());
  }

  @Override
  public String getHandlerName() {
    return "ReportClockInteraction";
  }

  @Override
  protected void run() {
    executeFor(getInfo(), isImplemented() ? DesignStage.RESULTS_ANALYSIS : DesignStage.NETLIST_PLANNING);
  }
}
