package ui.views.commands;

import ui.frmwork.cmd.CommandHandler;
import ui.views.PlanaheadTab;

/**
 * Base for commands that flip a setting on and off each time they run.
 */
public abstract class ToggleCommand extends CommandHandler {

  public ToggleCommand(PlanaheadTab view) {
    super(view);
  }

  /**
   * Flipping a setting may happen while a task runs.
   */
  @Override
  public boolean isAllowed() {
    return false;
  }
}
