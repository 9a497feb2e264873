package ui.views.timing.constraint.command;

import ui.TclCommandManager;
import ui.data.FloorplanDesign;
import ui.utils.StringUtils2;
import ui.views.messages.MessageCollector;
import ui.views.messages.MessageDialogBase;

/**
 * Task that runs one constraint command in the Tcl interpreter under a progress dialog and
 * collects the messages it reports. With a result variable the command's result is stored in
 * that Tcl variable. The task's listener is told when the command has ended; isSuccessful()
 * then tells whether it completed with code 0.
 */
public class MessageLeafNode extends MessageDialogBase {

	private final String command;
	private final String resultVar;
	private final FloorplanDesign design;
	private final boolean errorsOnly;
	private final boolean showMessages;
	private volatile boolean done;
	private volatile int completionCode = -1;

	/**
	 * @param command the Tcl command line
	 * @param resultVar Tcl variable that receives the command's result, or empty for none
	 * @param design the design the command runs on
	 * @param errorsOnly collect only errors and critical warnings
	 * @param showMessages show the collected messages in a dialog when the command ends
	 */
	public MessageLeafNode(String command, String resultVar, FloorplanDesign design, boolean errorsOnly,
			boolean showMessages) {
		super();
		this.command = command;
		this.resultVar = resultVar;
		this.design = design;
		this.errorsOnly = errorsOnly;
		this.showMessages = showMessages;
	}

	public String getCommand() {
		return command;
	}

	public FloorplanDesign getDesign() {
		return design;
	}

	@Override
	public void setTaskEndListener(TaskEndListener listener) {
		setTaskListener(listener);
	}

	@Override
	public void taskStarted() {
		done = false;
		beginCollecting(errorsOnly);
	}

	@Override
	protected MessageCollector createMessageList(boolean errorsOnly) {
		return new LayoutUtils(errorsOnly);
	}

	/** The Tcl line actually evaluated: the command, wrapped in a set when a result is wanted. */
	protected String getCommandLine() {
		if (StringUtils2.isNotEmpty(resultVar)) {
			return "set " + resultVar + " [" + command + "]";
		}
		return command;
	}

	@Override
	public void execute() {
		completionCode = TclCommandManager.getInstance().evalCommand(getCommandLine());
	}

	@Override
	public void taskFinished(int statusCode) {
		if (messageList instanceof LayoutUtils) {
			((LayoutUtils) messageList).setFailed(completionCode != 0);
		}
		done = true;
		if (!showMessages) {
			// Messages are kept for the caller, which reads them from messageList.
			MessageCollector kept = messageList;
			context = null;
			super.taskFinished(statusCode);
			messageList = kept;
		} else {
			super.taskFinished(statusCode);
		}
	}

	public boolean isDone() {
		return done;
	}

	/** True once the command has ended with Tcl completion code 0. */
	public boolean isSuccessful() {
		return done && completionCode == 0;
	}

	public int getCompletionCode() {
		return completionCode;
	}

	@Override
	public String getTitle() {
		return command;
	}

	@Override
	public String getProgressTitle() {
		return "Running Constraint Command";
	}
}
