package ui.views.commands;

import javax.swing.JOptionPane;

import ui.bdcmd.ExpRunCommands;
import ui.data.experiment.Experiment;
import ui.menu.RunActions;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Resets the synthesis run or the implementation run of the project, with the runs that depend on
 * it, after a confirmation.
 */
public class ResetRunCommand extends ProjectAwareCommand {

  /**
   * true resets the synthesis run, false the implementation run.
   */
  private boolean synthesis;

  public ResetRunCommand(ProjectDesignWindow window, boolean synthesis) {
    super(window);
    this.synthesis = synthesis;
  }

  /**
   * @return the run to reset, or null when the project has none
   */
  private Experiment getRun() {
    return synthesis ? project.getSecondaryRun() : project.getPrimaryRun();
  }

  @Override
  protected boolean isAvailable() {
    return new RunActions(projectView, getRun()).canResetRuns();
  }

  @Override
  public String getHandlerName() {
    return synthesis ? "ResetSynthRun" : "ResetImplRun";
  }

  @Override
  protected void run() {
    Experiment run = getRun();
    if (run == null || !projectView.checkReadOnlyProject()) {
      return;
    }
    String message = "OK to reset run '" + run.getName() + "' and the runs that depend on it?";
    if (HOptionPane.showMessageOfType(projectView.getWindow(), message, "Reset Run", JOptionPane.YES_NO_OPTION,
        JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
      ExpRunCommands.resetRun(project, run, true);
    }
  }
}
