/*
 * Runs the inherited trigger action under the COMPILE_TSM label and reports that it requires a
 * single ILA; all other behaviour comes from RunTriggerAction.
 */
package ui.views.actions;

import ui.frmwork.CommandId;
import ui.views.ProjectDesignWindow;

public class CompileTsm extends RunTriggerAction {

	public CompileTsm(ProjectDesignWindow view) {
		super(view);
	}
	
	@Override
	boolean requiresSingleIla() {
		return true;
	}
	
	@Override
	public String getHandlerName() {
		return "CompileTsm";
	}

	@Override
	protected String getCommandLabel() {
		return CommandId.COMPILE_TSM.getDisplayName(true);
	}
}
