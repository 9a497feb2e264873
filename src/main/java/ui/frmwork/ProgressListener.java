package ui.frmwork;

/**
 * Hears the progress of a piece of work, in percent. Both {@link Task} and
 * {@link Task.DialogListener} are progress listeners, so a class that is both has one
 * {@link #setProgress(int)}: the one of the task.
 */
public interface ProgressListener {

	/**
	 * Reports progress in percent; ignored unless overridden.
	 */
	public default void setProgress(int percent) {
	}

	// The result of a dialog or task. The names of the method are alternatives: an implementer
	// overrides one, and a call of any of them reaches it. Task gives the first four its own
	// relay, so a class that is both a Task and a Task.DialogListener has one of each.

	public default void onResult(int result) {
		TaskRelay.relay(this, "result", () -> onDone(result), () -> onFinished(result), () -> taskFinished(result), () -> dialogDone(result), () -> notifyStatus(result), () -> onTaskStatus(result));
	}

	public default void onDone(int result) {
		TaskRelay.relay(this, "result", () -> onResult(result), () -> onFinished(result), () -> taskFinished(result), () -> dialogDone(result), () -> notifyStatus(result), () -> onTaskStatus(result));
	}

	public default void onFinished(int result) {
		TaskRelay.relay(this, "result", () -> onResult(result), () -> onDone(result), () -> taskFinished(result), () -> dialogDone(result), () -> notifyStatus(result), () -> onTaskStatus(result));
	}

	public default void taskFinished(int result) {
		TaskRelay.relay(this, "result", () -> onResult(result), () -> onDone(result), () -> onFinished(result), () -> dialogDone(result), () -> notifyStatus(result), () -> onTaskStatus(result));
	}

	public default void dialogDone(int result) {
		TaskRelay.relay(this, "result", () -> onResult(result), () -> onDone(result), () -> onFinished(result), () -> taskFinished(result), () -> notifyStatus(result), () -> onTaskStatus(result));
	}

	public default void notifyStatus(int result) {
		TaskRelay.relay(this, "result", () -> onResult(result), () -> onDone(result), () -> onFinished(result), () -> taskFinished(result), () -> dialogDone(result), () -> onTaskStatus(result));
	}

	public default void onTaskStatus(int result) {
		TaskRelay.relay(this, "result", () -> onResult(result), () -> onDone(result), () -> onFinished(result), () -> taskFinished(result), () -> dialogDone(result), () -> notifyStatus(result));
	}
}
