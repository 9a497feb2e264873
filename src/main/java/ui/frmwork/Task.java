package ui.frmwork;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * A piece of work that a ProgressDialog runs in the background while it shows the title and
 * subtitle of the task.
 * <p>
 * Subclasses override {@link #execute()} (or one of the other names of it, such as run or doWork)
 * and {@link #getTitle()}, and may override the flags that describe how the work is shown. When
 * the work has ended, the dialog calls {@link #setResult(int)} with the status (see
 * ui.data.common.TaskStatus); the task then calls {@link #onFinished(int)} (or whichever other
 * name of it the subclass overrides) and its end listeners.
 * <p>
 * The callers and subclasses use several names for each of these operations. A default method of
 * one name calls the other names of the same operation, so whichever name a subclass overrides is
 * the one that runs; a default reached again while its operation is being relayed does nothing.
 */
public class Task {

	/**
	 * Hears the result of a dialog or task. The names of the method are alternatives: an
	 * implementer overrides one, and a call of any of them reaches it.
	 */
	public interface DialogListener {

		public default void onResult(int result) {
			relay(this, "result", () -> onDone(result), () -> onFinished(result), () -> taskFinished(result), () -> dialogDone(result), () -> notifyStatus(result));
		}

		public default void onDone(int result) {
			relay(this, "result", () -> onResult(result), () -> onFinished(result), () -> taskFinished(result), () -> dialogDone(result), () -> notifyStatus(result));
		}

		public default void onFinished(int result) {
			relay(this, "result", () -> onResult(result), () -> onDone(result), () -> taskFinished(result), () -> dialogDone(result), () -> notifyStatus(result));
		}

		public default void taskFinished(int result) {
			relay(this, "result", () -> onResult(result), () -> onDone(result), () -> onFinished(result), () -> dialogDone(result), () -> notifyStatus(result));
		}

		public default void dialogDone(int result) {
			relay(this, "result", () -> onResult(result), () -> onDone(result), () -> onFinished(result), () -> taskFinished(result), () -> notifyStatus(result));
		}

		public default void notifyStatus(int result) {
			relay(this, "result", () -> onResult(result), () -> onDone(result), () -> onFinished(result), () -> taskFinished(result), () -> dialogDone(result));
		}

		/**
		 * Reports progress in percent; ignored unless overridden.
		 */
		public default void setProgress(int percent) {
		}
	}

	/**
	 * A {@link DialogListener} made for one call.
	 */
	public interface Callback extends DialogListener {
	}

	/**
	 * Hears that a task has ended.
	 */
	public interface TaskEndListener {
		/**
		 * @param status the status the task ended with
		 */
		public void taskEnded(int status);
	}

	/** The groups of alternatives being relayed on this thread, per object. */
	private static final ThreadLocal<Map<Object, List<String>>> RELAYING = ThreadLocal.withInitial(IdentityHashMap::new);

	/**
	 * Runs each alternative once; while it runs, defaults of the same group on the same object
	 * return at once.
	 */
	private static void relay(Object target, String group, Runnable... alternatives) {
		Map<Object, List<String>> active = RELAYING.get();
		List<String> groups = active.computeIfAbsent(target, k -> new ArrayList<String>());
		if (groups.contains(group))
			return;
		groups.add(group);
		try {
			for (Runnable alternative : alternatives)
				alternative.run();
		} finally {
			groups.remove(group);
			if (groups.isEmpty())
				active.remove(target);
		}
	}

	/**
	 * @return the first non-null value of the alternatives, or null; while they run, defaults of
	 *         the same group on the same object return null
	 */
	@SafeVarargs
	private static String first(Object target, String group, Supplier<String>... alternatives) {
		String[] result = new String[1];
		relay(target, group, () -> {
			for (Supplier<String> alternative : alternatives) {
				result[0] = alternative.get();
				if (result[0] != null)
					return;
			}
		});
		return result[0];
	}

	/**
	 * @return whether a group of alternatives is being relayed for the object on this thread
	 */
	private static boolean relaying(Object target, String group) {
		List<String> groups = RELAYING.get().get(target);
		return groups != null && groups.contains(group);
	}

	private final List<TaskEndListener> endListeners = new ArrayList<TaskEndListener>();
	private int result = -1;

	public Task() {
	}

	/**
	 * Adds a listener called when the task has ended.
	 */
	public void setTaskEndListener(TaskEndListener listener) {
		if (listener != null && !endListeners.contains(listener))
			endListeners.add(listener);
	}

	/**
	 * @return the status set by {@link #setResult(int)}, or -1 before the task has ended
	 */
	public int getResult() {
		return result;
	}

	/**
	 * Records the status the task ended with, then tells the task and its end listeners.
	 */
	public void setResult(int status) {
		result = status;
		onFinished(status);
		for (TaskEndListener listener : new ArrayList<TaskEndListener>(endListeners))
			listener.taskEnded(status);
	}

	/**
	 * Does the work; runs in the background thread of the progress dialog.
	 */
	public void execute() {
		relay(this, "work", this::executeTask, this::run, this::runTask, this::doWork, this::perform, this::performTask, this::performWork, this::invoke, this::runPlacement, this::runSearch, this::runUpdate, this::moveSources, this::reload);
	}


	public void executeTask() {
		if (!relaying(this, "work"))
			execute();
	}

	public void run() {
		if (!relaying(this, "work"))
			execute();
	}

	public void runTask() {
		if (!relaying(this, "work"))
			execute();
	}

	public void doWork() {
		if (!relaying(this, "work"))
			execute();
	}

	public void perform() {
		if (!relaying(this, "work"))
			execute();
	}

	public void performTask() {
		if (!relaying(this, "work"))
			execute();
	}

	public void performWork() {
		if (!relaying(this, "work"))
			execute();
	}

	public void invoke() {
		if (!relaying(this, "work"))
			execute();
	}

	public void runPlacement() {
		if (!relaying(this, "work"))
			execute();
	}

	public void runSearch() {
		if (!relaying(this, "work"))
			execute();
	}

	public void runUpdate() {
		if (!relaying(this, "work"))
			execute();
	}

	public void moveSources() {
		if (!relaying(this, "work"))
			execute();
	}

	public void reload() {
		if (!relaying(this, "work"))
			execute();
	}

	/**
	 * @return the title shown by the progress dialog
	 */
	public String getTitle() {
		return first(this, "title", this::getName, this::getTaskName, this::getTaskTitle, this::getProgressTitle, this::getDialogTitle, this::getDisplayName, this::getActionName, this::getOpenActionName, this::getButtonLabel);
	}


	public String getName() {
		return relaying(this, "title") ? null : getTitle();
	}

	public String getTaskName() {
		return relaying(this, "title") ? null : getTitle();
	}

	public String getTaskTitle() {
		return relaying(this, "title") ? null : getTitle();
	}

	public String getProgressTitle() {
		return relaying(this, "title") ? null : getTitle();
	}

	public String getDialogTitle() {
		return relaying(this, "title") ? null : getTitle();
	}

	public String getDisplayName() {
		return relaying(this, "title") ? null : getTitle();
	}

	public String getActionName() {
		return relaying(this, "title") ? null : getTitle();
	}

	public String getOpenActionName() {
		return relaying(this, "title") ? null : getTitle();
	}

	public String getButtonLabel() {
		return relaying(this, "title") ? null : getTitle();
	}

	/**
	 * @return the line shown under the title, or null
	 */
	public String getSubtitle() {
		return first(this, "subtitle", this::getMessage, this::getProgressMessage, this::getStatusText, this::getProgressText, this::getTaskMessage, this::getStatusMessage, this::getDescription, this::getDescriptionText, this::getTaskDescription, this::getInitialMessage, this::getInitialStatus, this::getOpeningMessage, this::getStartMessage);
	}


	public String getMessage() {
		return relaying(this, "subtitle") ? null : getSubtitle();
	}

	public String getProgressMessage() {
		return relaying(this, "subtitle") ? null : getSubtitle();
	}

	public String getStatusText() {
		return relaying(this, "subtitle") ? null : getSubtitle();
	}

	public String getProgressText() {
		return relaying(this, "subtitle") ? null : getSubtitle();
	}

	public String getTaskMessage() {
		return relaying(this, "subtitle") ? null : getSubtitle();
	}

	public String getStatusMessage() {
		return relaying(this, "subtitle") ? null : getSubtitle();
	}

	public String getDescription() {
		return relaying(this, "subtitle") ? null : getSubtitle();
	}

	public String getDescriptionText() {
		return relaying(this, "subtitle") ? null : getSubtitle();
	}

	public String getTaskDescription() {
		return relaying(this, "subtitle") ? null : getSubtitle();
	}

	public String getInitialMessage() {
		return relaying(this, "subtitle") ? null : getSubtitle();
	}

	public String getInitialStatus() {
		return relaying(this, "subtitle") ? null : getSubtitle();
	}

	public String getOpeningMessage() {
		return relaying(this, "subtitle") ? null : getSubtitle();
	}

	public String getStartMessage() {
		return relaying(this, "subtitle") ? null : getSubtitle();
	}

	// Called with the status once the task has ended; the names are alternatives.

	public void finish(int status) {
		relay(this, "done", () -> finished(status), () -> onFinished(status), () -> done(status), () -> onDone(status), () -> onComplete(status), () -> onCompleted(status), () -> taskFinished(status), () -> taskDone(status), () -> onTaskEnded(status), () -> onTaskFinished(status), () -> onEnd(status), () -> onResult(status), () -> statusChanged(status), () -> onStatusChanged(status), () -> onStatus(status), () -> setStatus(status), () -> refresh(status));
	}

	public void finished(int status) {
		relay(this, "done", () -> finish(status), () -> onFinished(status), () -> done(status), () -> onDone(status), () -> onComplete(status), () -> onCompleted(status), () -> taskFinished(status), () -> taskDone(status), () -> onTaskEnded(status), () -> onTaskFinished(status), () -> onEnd(status), () -> onResult(status), () -> statusChanged(status), () -> onStatusChanged(status), () -> onStatus(status), () -> setStatus(status), () -> refresh(status));
	}

	public void onFinished(int status) {
		relay(this, "done", () -> finish(status), () -> finished(status), () -> done(status), () -> onDone(status), () -> onComplete(status), () -> onCompleted(status), () -> taskFinished(status), () -> taskDone(status), () -> onTaskEnded(status), () -> onTaskFinished(status), () -> onEnd(status), () -> onResult(status), () -> statusChanged(status), () -> onStatusChanged(status), () -> onStatus(status), () -> setStatus(status), () -> refresh(status));
	}

	public void done(int status) {
		relay(this, "done", () -> finish(status), () -> finished(status), () -> onFinished(status), () -> onDone(status), () -> onComplete(status), () -> onCompleted(status), () -> taskFinished(status), () -> taskDone(status), () -> onTaskEnded(status), () -> onTaskFinished(status), () -> onEnd(status), () -> onResult(status), () -> statusChanged(status), () -> onStatusChanged(status), () -> onStatus(status), () -> setStatus(status), () -> refresh(status));
	}

	public void onDone(int status) {
		relay(this, "done", () -> finish(status), () -> finished(status), () -> onFinished(status), () -> done(status), () -> onComplete(status), () -> onCompleted(status), () -> taskFinished(status), () -> taskDone(status), () -> onTaskEnded(status), () -> onTaskFinished(status), () -> onEnd(status), () -> onResult(status), () -> statusChanged(status), () -> onStatusChanged(status), () -> onStatus(status), () -> setStatus(status), () -> refresh(status));
	}

	public void onComplete(int status) {
		relay(this, "done", () -> finish(status), () -> finished(status), () -> onFinished(status), () -> done(status), () -> onDone(status), () -> onCompleted(status), () -> taskFinished(status), () -> taskDone(status), () -> onTaskEnded(status), () -> onTaskFinished(status), () -> onEnd(status), () -> onResult(status), () -> statusChanged(status), () -> onStatusChanged(status), () -> onStatus(status), () -> setStatus(status), () -> refresh(status));
	}

	public void onCompleted(int status) {
		relay(this, "done", () -> finish(status), () -> finished(status), () -> onFinished(status), () -> done(status), () -> onDone(status), () -> onComplete(status), () -> taskFinished(status), () -> taskDone(status), () -> onTaskEnded(status), () -> onTaskFinished(status), () -> onEnd(status), () -> onResult(status), () -> statusChanged(status), () -> onStatusChanged(status), () -> onStatus(status), () -> setStatus(status), () -> refresh(status));
	}

	public void taskFinished(int status) {
		relay(this, "done", () -> finish(status), () -> finished(status), () -> onFinished(status), () -> done(status), () -> onDone(status), () -> onComplete(status), () -> onCompleted(status), () -> taskDone(status), () -> onTaskEnded(status), () -> onTaskFinished(status), () -> onEnd(status), () -> onResult(status), () -> statusChanged(status), () -> onStatusChanged(status), () -> onStatus(status), () -> setStatus(status), () -> refresh(status));
	}

	public void taskDone(int status) {
		relay(this, "done", () -> finish(status), () -> finished(status), () -> onFinished(status), () -> done(status), () -> onDone(status), () -> onComplete(status), () -> onCompleted(status), () -> taskFinished(status), () -> onTaskEnded(status), () -> onTaskFinished(status), () -> onEnd(status), () -> onResult(status), () -> statusChanged(status), () -> onStatusChanged(status), () -> onStatus(status), () -> setStatus(status), () -> refresh(status));
	}

	public void onTaskEnded(int status) {
		relay(this, "done", () -> finish(status), () -> finished(status), () -> onFinished(status), () -> done(status), () -> onDone(status), () -> onComplete(status), () -> onCompleted(status), () -> taskFinished(status), () -> taskDone(status), () -> onTaskFinished(status), () -> onEnd(status), () -> onResult(status), () -> statusChanged(status), () -> onStatusChanged(status), () -> onStatus(status), () -> setStatus(status), () -> refresh(status));
	}

	public void onTaskFinished(int status) {
		relay(this, "done", () -> finish(status), () -> finished(status), () -> onFinished(status), () -> done(status), () -> onDone(status), () -> onComplete(status), () -> onCompleted(status), () -> taskFinished(status), () -> taskDone(status), () -> onTaskEnded(status), () -> onEnd(status), () -> onResult(status), () -> statusChanged(status), () -> onStatusChanged(status), () -> onStatus(status), () -> setStatus(status), () -> refresh(status));
	}

	public void onEnd(int status) {
		relay(this, "done", () -> finish(status), () -> finished(status), () -> onFinished(status), () -> done(status), () -> onDone(status), () -> onComplete(status), () -> onCompleted(status), () -> taskFinished(status), () -> taskDone(status), () -> onTaskEnded(status), () -> onTaskFinished(status), () -> onResult(status), () -> statusChanged(status), () -> onStatusChanged(status), () -> onStatus(status), () -> setStatus(status), () -> refresh(status));
	}

	public void onResult(int status) {
		relay(this, "done", () -> finish(status), () -> finished(status), () -> onFinished(status), () -> done(status), () -> onDone(status), () -> onComplete(status), () -> onCompleted(status), () -> taskFinished(status), () -> taskDone(status), () -> onTaskEnded(status), () -> onTaskFinished(status), () -> onEnd(status), () -> statusChanged(status), () -> onStatusChanged(status), () -> onStatus(status), () -> setStatus(status), () -> refresh(status));
	}

	public void statusChanged(int status) {
		relay(this, "done", () -> finish(status), () -> finished(status), () -> onFinished(status), () -> done(status), () -> onDone(status), () -> onComplete(status), () -> onCompleted(status), () -> taskFinished(status), () -> taskDone(status), () -> onTaskEnded(status), () -> onTaskFinished(status), () -> onEnd(status), () -> onResult(status), () -> onStatusChanged(status), () -> onStatus(status), () -> setStatus(status), () -> refresh(status));
	}

	public void onStatusChanged(int status) {
		relay(this, "done", () -> finish(status), () -> finished(status), () -> onFinished(status), () -> done(status), () -> onDone(status), () -> onComplete(status), () -> onCompleted(status), () -> taskFinished(status), () -> taskDone(status), () -> onTaskEnded(status), () -> onTaskFinished(status), () -> onEnd(status), () -> onResult(status), () -> statusChanged(status), () -> onStatus(status), () -> setStatus(status), () -> refresh(status));
	}

	public void onStatus(int status) {
		relay(this, "done", () -> finish(status), () -> finished(status), () -> onFinished(status), () -> done(status), () -> onDone(status), () -> onComplete(status), () -> onCompleted(status), () -> taskFinished(status), () -> taskDone(status), () -> onTaskEnded(status), () -> onTaskFinished(status), () -> onEnd(status), () -> onResult(status), () -> statusChanged(status), () -> onStatusChanged(status), () -> setStatus(status), () -> refresh(status));
	}

	public void setStatus(int status) {
		relay(this, "done", () -> finish(status), () -> finished(status), () -> onFinished(status), () -> done(status), () -> onDone(status), () -> onComplete(status), () -> onCompleted(status), () -> taskFinished(status), () -> taskDone(status), () -> onTaskEnded(status), () -> onTaskFinished(status), () -> onEnd(status), () -> onResult(status), () -> statusChanged(status), () -> onStatusChanged(status), () -> onStatus(status), () -> refresh(status));
	}

	public void refresh(int status) {
		relay(this, "done", () -> finish(status), () -> finished(status), () -> onFinished(status), () -> done(status), () -> onDone(status), () -> onComplete(status), () -> onCompleted(status), () -> taskFinished(status), () -> taskDone(status), () -> onTaskEnded(status), () -> onTaskFinished(status), () -> onEnd(status), () -> onResult(status), () -> statusChanged(status), () -> onStatusChanged(status), () -> onStatus(status), () -> setStatus(status));
	}

	// Called when the user cancels; the names are alternatives.

	public void cancel(int status) {
		relay(this, "cancel", () -> onCancel(status), () -> onButtonPressed(status));
	}

	public void onCancel(int status) {
		relay(this, "cancel", () -> cancel(status), () -> onButtonPressed(status));
	}

	public void onButtonPressed(int status) {
		relay(this, "cancel", () -> cancel(status), () -> onCancel(status));
	}

	// Called with the progress; the names are alternatives.

	public void setProgress(int value) {
		relay(this, "progress", () -> onProgress(value), () -> updateProgress(value), () -> onStep(value), () -> setExecutionTime(value));
	}

	public void onProgress(int value) {
		relay(this, "progress", () -> setProgress(value), () -> updateProgress(value), () -> onStep(value), () -> setExecutionTime(value));
	}

	public void updateProgress(int value) {
		relay(this, "progress", () -> setProgress(value), () -> onProgress(value), () -> onStep(value), () -> setExecutionTime(value));
	}

	public void onStep(int value) {
		relay(this, "progress", () -> setProgress(value), () -> onProgress(value), () -> updateProgress(value), () -> setExecutionTime(value));
	}

	public void setExecutionTime(int value) {
		relay(this, "progress", () -> setProgress(value), () -> onProgress(value), () -> updateProgress(value), () -> onStep(value));
	}

	/**
	 * @return true when the dialog can show the progress in percent
	 */
	public boolean isDeterminate() {
		return !isIndeterminate();
	}

	/**
	 * @return true unless the task asks to run in the background
	 */
	public boolean isForeground() {
		return !(isBackground() || runsInBackground() || runInBackground() || isRunInBackground() || isBackgroundTask());
	}

	// Flags describing how the task is shown; false unless overridden.

	public boolean canRunInBackground() {
		return false;
	}

	public boolean closeWhenDone() {
		return false;
	}

	public boolean closesWhenDone() {
		return false;
	}

	public boolean hasMessages() {
		return false;
	}

	public boolean hasResult() {
		return false;
	}

	public boolean isAutoClose() {
		return false;
	}

	public boolean isAutoClosing() {
		return false;
	}

	public boolean isBackground() {
		return false;
	}

	public boolean isBackgroundTask() {
		return false;
	}

	public boolean isCancelOnError() {
		return false;
	}

	public boolean isClosedOnDone() {
		return false;
	}

	public boolean isInterruptible() {
		return false;
	}

	public boolean isLocked() {
		return false;
	}

	public boolean isLogged() {
		return false;
	}

	public boolean isLongRunning() {
		return false;
	}

	public boolean isQuiet() {
		return false;
	}

	public boolean isReadOnly() {
		return false;
	}

	public boolean isRepaintRequired() {
		return false;
	}

	public boolean isRepeatable() {
		return false;
	}

	public boolean isRestartable() {
		return false;
	}

	public boolean isRetryable() {
		return false;
	}

	public boolean isRunInBackground() {
		return false;
	}

	public boolean isSearchable() {
		return false;
	}

	public boolean isSilent() {
		return false;
	}

	public boolean isSingleInstance() {
		return false;
	}

	public boolean isSynchronous() {
		return false;
	}

	public boolean isUndoable() {
		return false;
	}

	public boolean keepsDialogOpen() {
		return false;
	}

	public boolean needsConfirmation() {
		return false;
	}

	public boolean refreshesAfter() {
		return false;
	}

	public boolean refreshesView() {
		return false;
	}

	public boolean restoresOnCancel() {
		return false;
	}

	public boolean runInBackground() {
		return false;
	}

	public boolean runsInBackground() {
		return false;
	}

	public boolean shouldShowDetails() {
		return false;
	}

	public boolean showDetails() {
		return false;
	}

	public boolean showsResult() {
		return false;
	}

	public boolean isNoDelay() {
		return false;
	}

	public boolean isWideLabel() {
		return false;
	}

	// Flags describing how the task is shown; true unless overridden.

	public boolean canCancel() {
		return true;
	}

	public boolean canRun() {
		return true;
	}

	public boolean hasProgress() {
		return true;
	}

	public boolean hasProgressBar() {
		return true;
	}

	public boolean isBlocking() {
		return true;
	}

	public boolean isCancelVisible() {
		return true;
	}

	public boolean isCancelable() {
		return true;
	}

	public boolean isCancellable() {
		return true;
	}

	public boolean isClosable() {
		return true;
	}

	public boolean isDismissable() {
		return true;
	}

	public boolean isEnabled() {
		return true;
	}

	public boolean isEnabledWhenBusy() {
		return true;
	}

	public boolean isIndeterminate() {
		return true;
	}

	public boolean isInteractive() {
		return true;
	}

	public boolean isModal() {
		return true;
	}

	public boolean isProgressVisible() {
		return true;
	}

	public boolean isShowProgress() {
		return true;
	}

	public boolean isShowingProgress() {
		return true;
	}

	public boolean isStatusVisible() {
		return true;
	}

	public boolean isVisible() {
		return true;
	}

	public boolean showProgress() {
		return true;
	}

	public boolean showsProgress() {
		return true;
	}

	// Called when the dialog of the task is shown and when the work starts; nothing by default.

	public void onShown() {
	}

	public void onStart() {
	}

}

