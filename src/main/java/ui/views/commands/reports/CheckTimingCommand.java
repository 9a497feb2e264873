package ui.views.commands.reports;

import ui.TclCommandManager;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.ProjectCommand;
import ui.views.designs.DesignStage;
import ui.views.timing2.TimedFlowCommand;

/**
 * Checks the timing constraints of the design with the check_timing Tcl command and shows the
 * timing results, where the checks are listed.
 */
public class CheckTimingCommand extends ProjectCommand {

  /**
   * Numbers the results, so that each check gets a name of its own.
   */
  private static int resultCount = 0;

  public CheckTimingCommand(FloorplanView view) {
    super(view);
  }

  @Override
  public boolean isAvailable() {
    return hasItems();
  }

  @Override
  public boolean isVisibleDefault() {
    return !projectView.getProjectBase().isEmpty()
        && (projectView.getProjectBase().isSynthesized() || projectView.getProjectBase().isImplemented());
  }

  @Override
  public boolean isAvailable(DesignStage stage) {
    return false;
  }

  @Override
  public String getHandlerName() {
    return "CheckTiming";
  }

  @Override
  public void run() {
    // A design without timing support shows only the warning.
    if (!TimedFlowCommand.checkTimingSupport(projectView.getHost2())) {
      return;
    }
    resultCount++;
    TclCommandManager.getInstance().evalAndPrint("check_timing -name {check_timing_" + resultCount + "}");
    projectView.getConsoleFrame().getPlanAheadTab().showFrame(ViewType2.TIMING_RESULTS);
  }
}
