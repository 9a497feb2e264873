package ui.views.tasks.base;

import ui.views.designs.MainViewManager;
import ui.views.messages.MessageDialogBase;

/**
 * A task run under a progress dialog whose errors and critical warnings are collected and, when
 * there are any, shown in a messages dialog of the main window when it ends.
 */
public abstract class ConsoleTask extends MessageDialogBase {

	/**
	 * @param context the main window the messages are shown in
	 */
	protected ConsoleTask(MainViewManager context) {
		super(context);
	}
}
