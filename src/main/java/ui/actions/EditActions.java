package ui.actions;

import ui.TclCommandManager;
import ui.frmwork.cmd.CommandFailedException;

/**
 * The edit actions that work on the command history of the design.
 */
public final class EditActions {

	private EditActions() {
	}

	/**
	 * Undoes the last command. Throws when the command history reports a failure.
	 */
	public static void undo() throws CommandFailedException {
		if (TclCommandManager.getInstance().evalCommand("undo") != 0) {
			throw new CommandFailedException("undo");
		}
	}
}
