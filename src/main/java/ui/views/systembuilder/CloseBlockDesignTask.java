/*
 * Progress task that closes a view's block design: execute runs the base work, then closes the
 * design in the view's project through the block design commands.
 */
package ui.views.systembuilder;

import ui.bdcmd.BlockDesignCommands;
import ui.views.designs.MainViewManager;
import ui.views.messages.MessageDialogBase;

class CloseBlockDesignTask extends MessageDialogBase {
	
	final CloseDesignRunnable runnable;
	
	CloseBlockDesignTask(CloseDesignRunnable runnable, MainViewManager design) {
		super(design);
		this.runnable = runnable;
	}

	@Override
	public String getTitle() {
		return "Close Block Design";
	}

	@Override
	public String getMessage() {
		return "Closing block design";
	}
	
	@Override
	public void execute() {
		super.execute();
		BlockDesignCommands.closeDesign(runnable.view.project, runnable.view.getBlockDesign());
	}
}
