package ui.views.messages;

import javax.swing.SwingUtilities;

import ui.dlg.design.AnyCmdMessageDialog;
import ui.frmwork.Task;
import ui.frmwork.metadata.MessageManager;
import ui.views.ProjectDesignWindow;
import ui.views.designs.MainViewManager;

public abstract class MessageDialogBase  implements Task {
	public MessageCollector messageList;
	protected MainViewManager context;
	protected Task.TaskEndListener taskListener;
	protected MessageDialogBase() {
	}
	protected MessageDialogBase(MainViewManager context) {
		this.context = context;
	}
	/**
	 * With no window the context stays null, and taskFinished then shows no dialog.
	 */
	protected  MessageDialogBase(ProjectDesignWindow dsnWin) {
		if (dsnWin != null) {
		this.context = dsnWin.getConsoleFrame();
		}
	}
	@Override
	public void taskStarted() {
		beginCollecting(true);
	}
	/**
	 * Prepares the task before it is handed to its progress dialog; nothing by default.
	 */
	public void initialize() {
	}
	/**
	 * @return the command the task runs, as its messages name it; the title of the task by default
	 */
	public String getCommand() {
		return getTitle();
	}
	/**
	 * stopCollecting unregisters whichever collector messageList holds when it is called; a
	 * collector begun before (by taskStarted) is unregistered here.
	 */
	public void beginCollecting(boolean errorsOnly) {
	 MessageManager.getInstance().removeListener(messageList);
	 messageList = createMessageList(errorsOnly);
	 MessageManager.getInstance().addListener(messageList);
	}
	protected MessageCollector createMessageList(boolean errorsOnly) {
		return new MessageCollector(errorsOnly);
	}
	public void stopCollecting() {
		MessageManager.getInstance().removeListener(messageList);
		if (messageList != null) {
			messageList.finish(-1);
		}
	}
	/**
	 * Requires beginCollecting first; messageList is null until then.
	 */
	public void addPlainMessage(String message) {
		messageList.addPlainMessage(message);
 	}
	public void showMessagesDialog() {
		showDialogFor(context);
	}
	/**
	 * Ends the task for a view manager: the collected messages are shown over it when there are
	 * any to show.
	 */
	public void finish(MainViewManager context) {
		showDialogFor(context);
	}

	public void showDialogFor(MainViewManager context) {
			showDialogFor(context, getMessageKey());
	}
	public void showDialogFor(MainViewManager context, String msgKey) {
		SwingUtilities.invokeLater (new Runnable() {
			@Override
			public void run() {
				// Runs on the event thread; a dialog appears only when critical warnings or errors
				// were collected.
				if (context == null || messageList == null) {
					// nothing to do
				} else if (!messageList.hasCriticalWarningMessages() &&
				     !messageList.hasErrorMessages()) {
					return;
				} else {
					showMessages(context, msgKey);
				}
			}
		});
	}
	/**
	 * Shows the collected messages with the task's own message text.
	 */
	public void showMessages(MainViewManager context) {
		showMessages(context, getMessageKey());
	}
	/**
	 * Shows the collected messages in a dialog over the view manager's frame; runs on the event
	 * thread once there are messages to show. Tasks with their own messages dialog override it.
	 */
	public void showMessages(MainViewManager context, String msgKey) {
		AnyCmdMessageDialog dlg = new AnyCmdMessageDialog(
		context.getMainFrame(),
		context,
		getDialogKey(),
		messageList,
		msgKey);
		dlg.showCentered();
	}
	/**
	 * Ends the message collection of the task: pending messages are dispatched to the collector,
	 * which is then finished and unregistered.
	 */
	public void finishTask() {
		MessageManager.getInstance().dispatchMessages();
		stopCollecting();
	}
	/**
	 * Shows the progress of the running task as indeterminate or not.
	 */
	public void setIndeterminate(boolean indeterminate) {
		ui.TclCommandManager.getCurrentStatus().setIndeterminate(indeterminate);
	}
	public void setTaskListener(Task.TaskEndListener taskListener) {
		this.taskListener = taskListener;
 	}
	/**
	 * Ends the task; its collector is unregistered also where the task's own end does not stop it.
	 */
	@Override
	public void setResult(int status) {
		Task.super.setResult(status);
		MessageManager.getInstance().removeListener(messageList);
	}
	@Override
	public void taskFinished(int statusCode) {
		// Pending messages are dispatched before the listener is removed so they still reach the
		// collector. The task listener is notified before the dialog appears, because
		// showDialogFor defers it.
		MessageManager.getInstance().dispatchMessages();
		if (messageList != null) {
			messageList.finish(statusCode);
		}
		stopCollecting();
		if (context != null && shouldShowDialog()) {
			showDialogFor(context);
		}
		if (taskListener != null) {
			taskListener.taskEnded(statusCode);
		}
	}
	/**
	 * @return the text the messages dialog shows with the messages; the title of the task
	 */
	public String getMessageKey() {
		return getTitle();
	}
	public String getDialogKey() {
		return "SHOW_CW_MSG_DIALOG_DUMMY_ALWAYS_SHOW";
	}
	/**
	 * Whether the messages dialog may open when the task finishes; it still opens only for
	 * errors or critical warnings.
	 */
	public boolean shouldShowDialog() {
		return true;
	}

	@Override
	public boolean showsProgress() {
		return true;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public boolean isCancelable() {
		return false;
	}

	/** Whether the task was cancelled; a task that cannot be cancelled never is. */
	protected boolean isCancelled() {
		return false;
	}

}
