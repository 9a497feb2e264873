package ui.views.commands;

import ui.frmwork.cmd.Command;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.designs.DesignStage;

/**
 * Placeholder command handler; when invoked for a command it executes itself
 * if it is executable.
 * 
 * 
 */
public class FakeCmdHandlerCommand extends ProjectAwareCommand {

  public FakeCmdHandlerCommand(ProjectDesignWindow projectDesignWindow) {
    super(projectDesignWindow);
  }

  /**
   * Availability follows the visible state.
   */
  @Override public boolean isAvailable() {
    return isVisibleState();
  }

  /**
   * Intentionally empty; this command does no work of its own here.
   */
  @Override protected void run() {
  }

  /**
   * The command and source are ignored; this only calls execute() when isExecutable() is true.
   */
  @Override public void executeFor(Command command, DesignStage source) {
    if (isExecutable())
      execute();
  }

  @Override public String getHandlerName() {
    return "FakeCmdHandler";
  }
}
