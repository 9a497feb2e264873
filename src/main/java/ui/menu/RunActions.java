/*
 * Builds the actions and menu items for the runs selected in a design runs view and carries out
 * their commands. The selection is copied once, at construction, and is not changed afterwards.
 * Each getter builds a new Action whose enabled flag is computed at that moment from the runs'
 * states, the project's read-only flag and the number of runs selected; the flag is not updated
 * later. Commands either open dialogs on the window or send Tcl text through eval, where they name
 * the runs with a get_runs list.
 */
package ui.menu;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

import ui.TclCommandManager;
import ui.bdcmd.ExpRunCommands;
import ui.data.experiment.ExpNode;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentStage;
import ui.dlg.design.SinglePassRunDialog;
import ui.dlg.launch.LaunchRunsDialog;
import ui.dlg.report2.MlStrategyDialog;
import ui.dlg.report2.RunDeleteDialog;
import ui.dlg.report2.SaveReportStrategyDialog;
import ui.dlg.report2.SaveRunStrategyDialog;
import ui.dlg.runsettings.RunSettingsDialog;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.report.actions.ReportActions;
import ui.utils.ToolUtils;
import ui.views.ProjectDesignWindow;

/**
 * The run commands of the design runs views: the menu items and actions of the runs selected in
 * a runs tree, table or flow view. Each item is enabled from the state of the selected runs when
 * it is built; the commands work on all selected runs.
 */
public class RunActions {

  /**
   * Source of the project, the console frame, the project selection and the command lookup.
   */
  private final ProjectDesignWindow window;
  private final List<ExpNode> nodes;
  /**
   * The selected runs in the order given; every enable check and command reads this list.
   */
  private final List<Experiment> runs;

  /**
   * A null run gives an empty selection, so most actions are disabled and most commands do
   * nothing.
   */
  public RunActions(ProjectDesignWindow window, Experiment run) {
    this.window = window;
    this.nodes = new ArrayList<ExpNode>();
    this.runs = new ArrayList<Experiment>();
    if (run != null) {
      runs.add(run);
    }
  }

  public RunActions(ProjectDesignWindow window, Collection<Experiment> runs) {
    this(window, new ArrayList<ExpNode>(), runs);
  }

  /**
   * Both collections are copied into new lists, so later changes to the caller's collections are
   * not seen; a null collection throws here.
   */
  public RunActions(ProjectDesignWindow window, Collection<ExpNode> nodes, Collection<Experiment> runs) {
    this.window = window;
    this.nodes = new ArrayList<ExpNode>(nodes);
    this.runs = new ArrayList<Experiment>(runs);
  }

  // ---------------------------------------------------------------------------------------------
  // State of the selection
  // ---------------------------------------------------------------------------------------------

  private ProjectManager getProject() {
    return window.getProject();
  }

  private boolean isSingleRun() {
    // Exactly one run: an empty selection and a selection of several both give false. The
    // single-run checks below come before runs.get(0), so && never reaches get(0) on an empty
    // list.
    return runs.size() == 1;
  }

  private boolean isAnyRunning() {
    for (Experiment run : runs) {
      // A queued run counts as running, so one queued run disables launch, reset, delete and the
      // step commands.
      if (run.isRunning() || run.isQueued()) {
        return true;
      }
    }
    return false;
  }

  private boolean isEditable() {
    // Without a project the selection is treated as not editable.
    return getProject() != null && !getProject().isReadOnly();
  }

  /** Whether the selection holds a run of the design flow (synthesis or implementation). */
  public boolean hasFlowRuns() {
    for (Experiment run : runs) {
      if (run.isFlowRun()) {
        return true;
      }
    }
    return false;
  }

  /** Runs can be reset when none is running and at least one has been started. */
  public boolean canResetRuns() {
    // Example: synth_1 not started and impl_1 done gives true, because one run has been started; a
    // selection where no run has been started gives false.
    if (runs.isEmpty() || isAnyRunning() || !isEditable()) {
      return false;
    }
    for (Experiment run : runs) {
      if (!run.isNotStarted()) {
        return true;
      }
    }
    return false;
  }

  /** The next step can be launched when no run is running and none is done. */
  public boolean canLaunchNextStep() {
    // An empty selection, any running run, a read-only project or any done run disables this.
    if (runs.isEmpty() || isAnyRunning() || !isEditable()) {
      return false;
    }
    for (Experiment run : runs) {
      if (run.isDone()) {
        return false;
      }
    }
    return true;
  }

  /** A run goes back one step only when it has been started and is not running. */
  public boolean canResetToPreviousStep() {
    // One run that has not been started is enough to disable this for the whole selection.
    if (runs.isEmpty() || isAnyRunning() || !isEditable()) {
      return false;
    }
    for (Experiment run : runs) {
      if (run.isNotStarted()) {
        return false;
      }
    }
    return true;
  }

  /** The Tcl list of the selected runs, e.g. {@code [get_runs {synth_1 impl_1}]}. */
  private String getRunList() {
    // Example: runs synth_1 and impl_1 give "[get_runs {synth_1 impl_1}]"; an empty selection
    // would give "[get_runs {}]", so callers check for emptiness first.
    StringBuilder names = new StringBuilder();
    for (Experiment run : runs) {
      if (names.length() > 0) {
        names.append(' ');
      }
      names.append(run.getName());
    }
    return "[get_runs {" + names + "}]";
  }

  private void eval(String command) {
    // The command text goes to the shared Tcl command manager; its result is not read here.
    TclCommandManager.getInstance().evalCommand(command);
  }

  // ---------------------------------------------------------------------------------------------
  // Commands
  // ---------------------------------------------------------------------------------------------

  /**
   * Opens the launch dialog for the selected runs.
   *
   * @param forceLaunch launch a single run even when it is up to date
   */
  public void launchRuns(boolean forceLaunch) {
    if (runs.isEmpty()) {
      return;
    }
    // A single run gets the run-specific dialog, which takes forceLaunch; several runs get the
    // list dialog on a copy of the list, and forceLaunch plays no part.
    if (isSingleRun()) {
      new LaunchRunsDialog(window, runs.get(0), forceLaunch).showCentered();
    } else {
      new LaunchRunsDialog(window, new ArrayList<Experiment>(runs)).showCentered();
    }
  }

  public void launchNextStep() {
    // Makes one call per run and does not check canLaunchNextStep itself; the enabled flag of the
    // action guards it.
    for (Experiment run : runs) {
      ExpRunCommands.launchNextStep(getProject(), run);
    }
  }

  public void resetToPreviousStep() {
    if (!runs.isEmpty()) {
      // Example: impl_1 alone gives "reset_runs -prev_step [get_runs {impl_1}]".
      eval("reset_runs -prev_step " + getRunList());
    }
  }

  public void resetRuns() {
    if (!runs.isEmpty()) {
      // Reset and delete use the same dialog type and differ only in the RunAction passed.
      new RunDeleteDialog(window, RunDeleteDialog.RunAction.RESET, runs).showCentered();
    }
  }

  public void deleteRuns() {
    if (!runs.isEmpty()) {
      new RunDeleteDialog(window, RunDeleteDialog.RunAction.DELETE, runs).showCentered();
    }
  }

  public void terminateRuns() {
    for (Experiment run : runs) {
      // Each run is checked on its own, so in a mixed selection only the runs that can be
      // terminated are terminated, and the rest are skipped.
      if (ExpRunCommands.canTerminateRun(run)) {
        ExpRunCommands.terminateRun(run);
      }
    }
  }

  /** Opens the design of the single selected run. */
  public void openImplemented() {
    // Does nothing for an empty selection or for several runs.
    if (!isSingleRun()) {
      return;
    }
    Experiment run = runs.get(0);
    // Implementation runs open their results; other runs open through openRun with null and empty
    // extra arguments.
    if (run.isImplementationRun()) {
      ExpRunCommands.openImplResults(getProject(), run);
    } else {
      ExpRunCommands.openRun(getProject(), run, null, null, "");
    }
  }

  public void closeDesign() {
    // close_design carries no run name, so it acts on the open design whatever the selection.
    eval("close_design");
  }

  public void makeActive() {
    if (isSingleRun()) {
      ExpRunCommands.setCurrentRun(getProject(), runs.get(0));
    }
  }

  public void showReports() {
    // The reports view does not depend on the selection.
    window.showGenericReports();
  }

  public void showEditOptions() {
    if (isSingleRun()) {
      new RunSettingsDialog(window.getConsoleFrame(), runs.get(0), false).showCentered();
    }
  }

  /** Selects the runs alone and shows the Properties view on them, as the run status gadget does. */
  public void showProperties() {
    // The selection is cleared first so that only these runs remain selected; this object is
    // passed as the source of the change.
    window.getProjectDataJ().clearSelection(this);
    for (Experiment run : runs) {
      window.getProjectDataJ().addSelection(run, this);
    }
    CommandHandler command = window.findCommand(CommandId.PROPERTIES_WINDOW);
    // If the command is missing or not executable, no view opens, but the new selection stays.
    if (command != null && command.isExecutable()) {
      command.execute();
    }
  }

  public void importRun() {
    eval("import_run");
  }

  public void copyRun() {
    if (isSingleRun()) {
      // Example: impl_1 gives "copy_run -name impl_1_copy [get_runs impl_1]".
      eval("copy_run -name " + runs.get(0).getName() + "_copy [get_runs " + runs.get(0).getName() + "]");
    }
  }

  public void openDirectory() {
    if (isSingleRun()) {
      ReportActions.openDirectory(new File(runs.get(0).getRunDir()));
    }
  }

  public void copyPath() {
    if (isSingleRun()) {
      ToolUtils.copyToClipboard(runs.get(0).getRunDir());
    }
  }

  public void openLog() {
    if (isSingleRun()) {
      // Opens runme.log in the run directory, built from the directory, the platform separator and
      // the file name.
      window.getConsoleFrame().openFile(runs.get(0).getRunDir() + File.separator + "runme.log");
    }
  }

  public void generateScript() {
    // Works on the whole project, not on the selection; the braces keep a path with spaces as one
    // Tcl word. Example: project top in directory D writes D/top.tcl.
    if (getProject() != null) {
      eval("write_project_tcl -force {" + getProject().getProjectDir() + File.separator
          + getProject().getName() + ".tcl}");
    }
  }

  /** Opens the design of a single run, or else launches the runs: what a click on a run does. */
  public void performDefaultAction() {
    // Calls the action directly with this object as the source; a disabled default action makes
    // the call do nothing.
    Action action = getDefaultAction();
    if (action.isEnabled()) {
      action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
    }
  }

  // ---------------------------------------------------------------------------------------------
  // Actions
  // ---------------------------------------------------------------------------------------------

  /** An action that runs a command of this selection. */
  private static Action action(String name, boolean enabled, final Runnable command) {
    // The Runnable runs at click time, while the enabled flag below is fixed when the action is
    // built.
    Action action = new AbstractAction(name) {
      @Override
      public void actionPerformed(ActionEvent e) {
        command.run();
      }
    };
    action.setEnabled(enabled);
    return action;
  }

  private ResourceMenuItem item(Action action) {
    // The item gets no resource; the null is typed as Resource2 to pick that constructor.
    return new ResourceMenuItem(action, (Resource2) null);
  }

  public Action getDefaultAction() {
    // Example: one done run opens; one run that is not done, or several runs even if all are done,
    // launches.
    return isSingleRun() && runs.get(0).isDone() ? getOpenAction() : getLaunchAction();
  }

  public Action getLaunchAction() {
    // The launch from this action never forces a single up-to-date run.
    return action("Launch Runs...", !runs.isEmpty() && !isAnyRunning() && isEditable(),
        () -> launchRuns(false));
  }

  public Action getLaunchStepAction() {
    return action("Launch Next Step", canLaunchNextStep(), this::launchNextStep);
  }

  public Action getResetAction() {
    return action("Reset Runs", canResetRuns(), this::resetRuns);
  }

  public Action getOpenAction() {
    // Open is enabled only for a single done run, the same case in which it becomes the default
    // action.
    return action("Open Run", isSingleRun() && runs.get(0).isDone(), this::openImplemented);
  }

  public Action getCloseAction() {
    // Enabled for any single run, though closeDesign does not name that run.
    return action("Close Run", isSingleRun(), this::closeDesign);
  }

  /** Prints the state of a run to the console; shown in debug mode only. */
  public Action getDebugAction(final Experiment run) {
    // Always enabled and works on the run passed in, not on the selection; impl_1 gives
    // "report_property [get_runs impl_1]".
    return action("Debug Run", true,
        () -> eval("report_property " + "[get_runs " + run.getName() + "]"));
  }

  public Action getMakeActiveAction() {
    return action("Make Active", isSingleRun() && !getProject().isCurrentRun(runs.get(0)),
        this::makeActive);
  }

  public Action getPropertiesAction() {
    return action("Run Properties...", isSingleRun(), this::showProperties);
  }

  public Action getSettingsAction() {
    // Needs an editable project, because the dialog edits the run.
    return action("Change Run Settings...", isSingleRun() && isEditable(), this::showEditOptions);
  }

  public Action getCopyAction() {
    return action("Copy Run", isSingleRun() && isEditable(), this::copyRun);
  }

  public Action getDeleteAction() {
    // Has the same condition as the launch action: a selection, nothing running or queued, and an
    // editable project.
    return action("Delete", !runs.isEmpty() && !isAnyRunning() && isEditable(), this::deleteRuns);
  }

  public Action getOpenReportsAction() {
    return action("Open Reports", !runs.isEmpty(), this::showReports);
  }

  public Action getOpenLogAction() {
    // A run that has not been started has no log to open.
    return action("Open Log", isSingleRun() && !runs.get(0).isNotStarted(), this::openLog);
  }

  public Action getOpenMessagesAction() {
    // Refreshes the console's messages view; the selected run is not passed to it.
    return action("Open Messages", isSingleRun() && !runs.get(0).isNotStarted(),
        () -> window.getConsoleFrame().refreshMessagesView());
  }

  public Action getExportAction() {
    // Enabled by the selection but writes the script of the whole project, the same as Write
    // Project Tcl.
    return action("Export Runs...", !runs.isEmpty(), this::generateScript);
  }

  public Action getImportAction() {
    // Needs only an editable project; no run has to be selected.
    return action("Import Run...", isEditable(), this::importRun);
  }

  public Action getArchiveAction() {
    // archive_project works on the whole project; the selection only enables the action.
    return action("Archive Runs...", !runs.isEmpty() && !isAnyRunning(),
        () -> eval("archive_project"));
  }

  /** Generates the bitstream of the selected run; enabled only where the run supports it. */
  public Action getOutputAction() {
    // The check and the command both use runs.get(0); the list does not change after construction,
    // so both see the same run.
    return action("Generate Bitstream",
        isSingleRun() && ExpRunCommands.canGenerateBitStreamForIDR(runs.get(0)),
        () -> ExpRunCommands.generatedBitStreamForIDR(runs.get(0)));
  }

  public Action getOutOfContextSettingsAction() {
    // Opens the same settings dialog as Change Run Settings.
    return action("Out-of-Context Settings...", isSingleRun() && isEditable(), this::showEditOptions);
  }

  public Action getOpenDirectoryAction() {
    return action("Open Run Directory", isSingleRun(), this::openDirectory);
  }

  public Action getCopyPathAction() {
    return action("Copy Run Directory Path", isSingleRun(), this::copyPath);
  }

  public Action getExpandAction() {
    // Expand, Collapse and Refresh all refresh the console frame and are always enabled.
    return action("Expand All", true, () -> window.getConsoleFrame().refresh());
  }

  public Action getCollapseAction() {
    return action("Collapse All", true, () -> window.getConsoleFrame().refresh());
  }

  public Action getRefreshAction() {
    return action("Refresh", true, () -> window.getConsoleFrame().refresh());
  }

  public Action getScriptAction() {
    return action("Single Pass Run Script...",
        isSingleRun() && ExpRunCommands.canExecuteSinglePassRunScript(runs.get(0)),
        () -> new SinglePassRunDialog(window, runs.get(0)).showCentered());
  }

  public Action getGenerateScriptAction() {
    return action("Write Project Tcl...", getProject() != null, this::generateScript);
  }

  public Action getTranscriptAction() {
    // Opens the same runme.log as Open Log, under the same not-started check.
    return action("Open Transcript", isSingleRun() && !runs.get(0).isNotStarted(), this::openLog);
  }

  // ---------------------------------------------------------------------------------------------
  // Menu items
  // ---------------------------------------------------------------------------------------------

  public ResourceMenuItem createLaunchRunsItem() {
    // Each call builds a new action, so the item reflects the state at this call.
    return item(getLaunchAction());
  }

  public ResourceMenuItem createResetRunsItem() {
    return item(getResetAction());
  }

  public ResourceMenuItem createLaunchNextStepItem() {
    return item(getLaunchStepAction());
  }

  /** A menu with one item per step of the (first) run's flow that launches the runs up to that step. */
  public ResourceMenu createLaunchStepToMenu() {
    ResourceMenu menu = new ResourceMenu("Launch Step To", null);
    // The steps come from the first run only; an empty selection or a run without a flow gives an
    // empty menu.
    List<ExperimentStage> steps = runs.isEmpty() || runs.get(0).getFlow() == null
        ? new ArrayList<ExperimentStage>() : runs.get(0).getFlow().getStages();
    for (ExperimentStage stage : steps) {
      // The step name is read once per pass and captured, so each item keeps its own step.
      final String step = stage.getName();
      // Launches every selected run up to the step; example: runs synth_1 and impl_1 with step S
      // give "launch_runs [get_runs {synth_1 impl_1}] -to_step S".
      menu.add(item(action(step, !runs.isEmpty() && !isAnyRunning() && isEditable(),
          () -> eval("launch_runs " + getRunList() + " -to_step " + step))));
    }
    // The menu itself uses the same condition as its items, so it is disabled as a whole when they
    // are.
    menu.setEnabled(!runs.isEmpty() && !isAnyRunning() && isEditable());
    return menu;
  }

  public ResourceMenuItem createResetToPreviousItem() {
    return item(action("Reset to Previous Step", canResetToPreviousStep(), this::resetToPreviousStep));
  }

  public ResourceMenuItem createOpenImplementedItem() {
    return item(getOpenAction());
  }

  public ResourceMenuItem propertiesItem() {
    return item(getPropertiesAction());
  }

  public ResourceMenuItem deleteItem() {
    return item(getDeleteAction());
  }

  public ResourceMenuItem createTerminateRunsItem() {
    // Enabled when any run is running or queued; terminateRuns then picks the runs it can end.
    return item(action("Terminate Runs", isAnyRunning(), this::terminateRuns));
  }

  public ResourceMenuItem createIdrItem() {
    return item(getOutputAction());
  }

  public ResourceMenuItem createViewRunStatsItem() {
    return item(getOpenReportsAction());
  }

  public ResourceMenuItem createOpenDirectoryItem() {
    return item(getOpenDirectoryAction());
  }

  public ResourceMenuItem createOpenRunItem() {
    return item(getOpenAction());
  }

  public ResourceMenuItem createMlRunsItem() {
    // This dialog takes window.getWindow() as its parent.
    return item(action("Create ML Strategy Runs...",
        isSingleRun() && ExpRunCommands.canCreateMLStrategyRuns(runs.get(0)),
        () -> new MlStrategyDialog(window.getWindow(), runs.get(0)).showCentered()));
  }

  public ResourceMenuItem createSinglePassItem() {
    return item(getScriptAction());
  }

  public ResourceMenuItem createChangeSettingsItem() {
    return item(getSettingsAction());
  }

  public ResourceMenuItem createIncrementalImplItem() {
    // Only implementation runs qualify; it opens the same settings dialog as Change Run Settings.
    return item(action("Set Incremental Implementation...",
        isSingleRun() && runs.get(0).isImplementationRun() && isEditable(), this::showEditOptions));
  }

  public ResourceMenuItem createQorItem() {
    // Needs a single done run, though report_qor_suggestions is sent without a run name.
    return item(action("Report QoR Suggestions", isSingleRun() && runs.get(0).isDone(),
        () -> eval("report_qor_suggestions")));
  }

  public ResourceMenuItem createSaveRunStrategyItem() {
    return item(action("Save Run Strategy As...", isSingleRun(),
        () -> new SaveRunStrategyDialog(window, runs.get(0)).showCentered()));
  }

  public ResourceMenuItem createSaveReportStrategyItem() {
    // Passes the run's own report strategy to the dialog as the strategy to save.
    return item(action("Save Report Strategy As...", isSingleRun(),
        () -> new SaveReportStrategyDialog(window, runs.get(0), runs.get(0).getReportStrategy()).showCentered()));
  }
}
