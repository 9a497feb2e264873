package ui.views.timing.constraint.command;

import ui.views.messages.MessageCollector;

/**
 * Messages collected while a constraint command runs, together with the command's outcome. A
 * command fails when its Tcl completion code is not zero; messages alone do not make it fail.
 */
public class LayoutUtils extends MessageCollector {

	private boolean failed;

	public LayoutUtils(boolean errorsOnly) {
		super(errorsOnly);
	}

	public boolean hasFailed() {
		return failed;
	}

	public void setFailed(boolean failed) {
		this.failed = failed;
	}
}
