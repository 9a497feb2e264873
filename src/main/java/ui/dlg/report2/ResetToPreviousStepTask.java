package ui.dlg.report2;

import java.awt.Component;
import java.util.Collection;

import ui.TclCommandManager;
import ui.bdcmd.ExpRunCommands;
import ui.data.experiment.Experiment;
import ui.data.experiment.ResetStrategy;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.project.ProjectManager;
import ui.utils.collections.CollectionUtils;
import ui.views.messages.MessageDialogBase;

/**
 * Task to reset multiple experiments to last step .
 *
 */
public class ResetToPreviousStepTask extends MessageDialogBase {

  private ProjectManager project;
  private boolean showResetMessage;
  private Collection<Experiment> experiments;
  private ResetStrategy strategy;
  private Task.DialogListener progressListener;

  /**
   * Create a task to reset multiple experiments to last step.
   * 
   * @param project The project being used.
   * @param experiments The experiments which should get back to last step reset point.
   * @param showResetMessage If a reset message should be displayed.
   * @param strategy If a reset strategy should be used, null otherwise.
   * @param listener the listener for progress updates.
   */
  public ResetToPreviousStepTask(ProjectManager project, Collection<Experiment> experiments,
      boolean showResetMessage, ResetStrategy strategy, Task.DialogListener listener) {
    super();
    this.project = project;
    this.showResetMessage = showResetMessage;
    this.experiments = experiments;
    this.strategy = strategy;
    this.progressListener = listener;
  }

  @Override
  public String getTaskTitle() {
    return "Reset to Previous Step";
  }

  @Override
  public String getProgressMessage() {
    return "Resetting to previous step...";
  }

  /**
   * Not cancelable, run in the foreground, with indeterminate progress, so the dialog blocks until
   * every experiment is done.
   */
  @Override
  public boolean canCancel() {
    return false;
  }

  /**
   * Lists every experiment by its toString in the status bar.
   */
  private void showResetProgressMessage() {
    String message =
        "Resetting " + CollectionUtils.join(experiments.toArray())
            + " to Previous step ...";
    TclCommandManager.getCurrentStatus().setStatusText(message);
  }

  @Override
  public void execute() {

    if (showResetMessage) {
      showResetProgressMessage();
    }

    // Experiments are reset one at a time in collection order; an empty collection does nothing. A
    // null strategy means a forced reset, otherwise the given strategy is used.
    for (Experiment exp : experiments) {
      if (strategy == null) {
        ExpRunCommands.forceResetRun(project, exp, true);
      } else {
        ExpRunCommands.resetRun(project, exp, strategy, true);
      }
    }
  }

  /**
   * Progress is dropped when no listener was given.
   */
  @Override
  public void setProgress(int progress) {
    if (progressListener != null) {
      progressListener.setProgress(progress);
    }
  }

  @Override
  public boolean isBackground() {
    return false;
  }

  @Override
  public boolean isIndeterminate() {
    return true;
  }

  /**
   * Reset to previous step without using a reset strategy.
   * 
   * @param parent Parent UI component.
   * @param project The project being used.
   * @param experiments The experiments which should get back to previous step.
   * @param showResetMessage If a reset message should be displayed.
   * @param listener the listener for progress updates.
   */
  public static void resetWithoutStrategy(Component parent, ProjectManager project,
      Collection<Experiment> experiments, boolean showResetMessage, Task.DialogListener listener) {
    // The ProgressDialog drives the task; a null strategy selects the forced reset in execute.
    ResetToPreviousStepTask task =
        new ResetToPreviousStepTask(project, experiments, showResetMessage, null, listener);
    new ProgressDialog(parent, task).start();
  }

  public static void resetWithStrategy(Component parent, ProjectManager project,
      Collection<Experiment> experiments, ResetStrategy strategy, boolean showResetMessage, Task.DialogListener listener) {
    ResetToPreviousStepTask task =
        new ResetToPreviousStepTask(project, experiments, showResetMessage, strategy, listener);
    new ProgressDialog(parent, task).start();
  }
}
