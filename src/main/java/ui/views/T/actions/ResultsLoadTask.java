/*
 * Loads the implementation results of the experiment held by a ResultActionListener as a visible
 * background task that cannot be cancelled. On success it switches the view to results analysis.
 */
package ui.views.T.actions;

import ui.bdcmd.ExpRunCommands;
import ui.data.common.TaskStatus;
import ui.data.design.DesignDialogHandler;
import ui.frmwork.ColorScheme;
import ui.project.ProjectManager;
import ui.views.designs.DesignStage;
import ui.views.generic.GenericReportUtils;

class ResultsLoadTask extends DesignDialogHandler {

  final ResultActionListener action;

  ResultsLoadTask(ResultActionListener action) {
    this.action = action;
  }

  @Override
  public String getTitle() {
    return "Load " + DesignStage.RESULTS_ANALYSIS.getDesignName();
  }

  @Override
  public String getMessage() {
    return "Reading netlist...";
  }

  @Override
  public boolean isCancellable() {
    return false;
  }

  @Override
  public void execute() {
    // Collection started here is ended in onStatusChanged, which runs for every status and not
    // only success.
    beginCollecting(true);
    ProjectManager manager = action.manager.getProject();
    ExpRunCommands.openImplResults(manager, action.run);
    GenericReportUtils.registerReportData(manager);
  }

  @Override
  public void onStatusChanged(int status) {
    // Only a completed load recolors placed instances and shows the results-analysis plan. Other
    // statuses still stop collection and show the dialog.
    if (status == TaskStatus.STATUS_DONE) {
      action.manager.getHost2().selectColorKey(ColorScheme.ColorKey.PLACED_INSTANCE);
      action.manager.showPlan(DesignStage.RESULTS_ANALYSIS);
    }
    stopCollecting();
    showDialogFor(action.manager);
  }

  @Override
  public boolean isBlocking() {
    return false;
  }

  @Override
  public boolean isUserVisible() {
    return true;
  }
}
