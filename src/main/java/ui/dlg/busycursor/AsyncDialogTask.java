package ui.dlg.busycursor;

import javax.swing.SwingUtilities;

import ui.dlg.base.StandardDialog2;
import ui.dlg.design.OpenDesignMessageDialog;
import ui.frmwork.metadata.MessageManager;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.views.designs.MainViewManager;
import ui.views.messages.MessageCollector;

/**
 * Runs an operation while collecting the messages it produces.
 * A local message collector is registered before the operation and removed after it.
 * An exception raised by the operation is caught and later forwarded to the console or the user.
 *
 */
public abstract class AsyncDialogTask {
	/**
	 * A fresh collector is created on every run, so messages from an earlier run are not kept.
	 */
	private MessageCollector listener;
	
	/** Exception raised by the operation, if any.
	 */
	private Exception failure = null;
	
	/** Optional result value, set by execute()
	 */
	protected Object result;
	
	/** The operation performed in the task. It may store a value in result.
	 */
	public abstract void execute();
	
	/** Run the task and report the collected messages or the caught exception
	 */
	public void run() {
		runTask(true);
	}

	/** Run the task, optionally reporting the collected messages or the caught exception
	 */
	public void runTask(boolean mustReport) {
		// The collector must be registered before execute so messages raised during the operation
		// are captured.
		registerListener();
		failure = null;
		try {
			execute();
		}
		catch (Exception e) {
			failure = e;
		}
		unregisterListener();
		if (mustReport) {
			showErrorDialog(GuiActions.getCommandContainer());
		}
	}
	
	/** If the operation returns something, it can be retrieved here.
	 */
	public Object getResult() {
		return result;
	}
	
	/** Public error string in case of failure
	 */
	public String getErrorMessage() {
		// Returns an empty string, never null, when no exception was caught.
		return ((failure != null) ? failure.getLocalizedMessage() : "");
	}

	private void registerListener() {
		listener = new MessageCollector(true);
		MessageManager.getInstance().addListener(listener);
	}
	
	private void unregisterListener() {
		MessageManager.getInstance().removeListener(listener);
	}
	
	protected void showErrorDialog(StandardDialog2 owner, MainViewManager mvm, final String operation) {
		// Collected messages take precedence. When any exist, the caught exception is not logged.
		if (listener.hasAnyMessages()) {
			OpenDesignMessageDialog dialog = new OpenDesignMessageDialog(owner, mvm, "SHOW_CW_MSG_DIALOG_PACKAGER", listener) {
				@Override protected void initCore() {
					// For example, the summary followed by " while packaging" when operation is
					// "packaging".
					this.title = buildSummary(true, false) + " while " + operation;
				}
			};
			// The dialog is shown later on the Swing event thread, not during this call.
			SwingUtilities.invokeLater(() -> dialog.showCentered());
		}
		// Send unexpected exceptions to console
		else if (failure != null) {
			AppEnvironment.logExceptionWithFlag(failure, true);
		}
	}	

	private void showErrorDialog(MainViewManager mvm) {
		if (listener.hasAnyMessages()) {
			OpenDesignMessageDialog dialog = new OpenDesignMessageDialog(mvm.getOwnerWindow(), mvm, "SHOW_CW_MSG_DIALOG_PACKAGER", listener);
			SwingUtilities.invokeLater(() -> dialog.showCentered());
		}
		// Send unexpected exceptions to console
		else if (failure != null) {
			AppEnvironment.logExceptionWithFlag(failure, true);
		}
	}	
	
}
