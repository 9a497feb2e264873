package ui.frmwork;

import ui.frmwork.cmd.CommandFailedException;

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
public interface Task extends ProgressListener {

	/**
	 * Hears the result of a dialog or task. The names of the method are alternatives: an
	 * implementer overrides one, and a call of any of them reaches it.
	 */
	public interface DialogListener extends ProgressListener {

		/**
		 * Told when the task enters a step of its work; nothing unless overridden.
		 */
		public default void enterStep(int step) {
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

	/**
	 * Adds a listener called when the task has ended.
	 */
	public default void setTaskEndListener(TaskEndListener listener) {
		TaskRelay.addEndListener(this, listener);
	}

	/**
	 * Records the status the task ended with, then tells the task (its end and its end hooks, each
	 * once) and its end listeners.
	 */
	public default void setResult(int status) {
		onFinished(status);
		onButtonPressed(status);
		onProgress(status);
		for (TaskEndListener listener : TaskRelay.getEndListeners(this))
			listener.taskEnded(status);
	}

	/**
	 * Called in the background thread just before the work starts (execute runs it first); nothing
	 * unless overridden.
	 */
	public default void taskStarted() {
	}

	/**
	 * Does the work; runs in the background thread of the progress dialog.
	 *
	 * @throws CommandFailedException when a command of the work fails
	 */
	public default void execute() throws CommandFailedException {
		TaskRelay.relay(this, "work", this::taskStarted, this::onShown, this::onStart, this::executeTask, this::run, () -> run(0), this::runTask, this::doWork, this::perform, this::performTask, this::performWork, this::invoke, this::runPlacement, this::runSearch, this::runUpdate, this::moveSources, this::reload, this::doRun, this::runFilter, this::runDialogTask, this::sleep, this::run3, this::performAction, this::doInBackground, this::runPlacePorts, this::buildHierarchy, this::runReplace, this::apply, this::runAction, this::runCommand, this::runTest, this::loadClocks, this::commit);
	}

	/** The work of a task run from a menu action. */
	public default void runAction() {
		if (!TaskRelay.relaying(this, "work"))
			execute();
	}

	public default void executeTask() {
		if (!TaskRelay.relaying(this, "work"))
			execute();
	}

	public default void run() {
		if (!TaskRelay.relaying(this, "work"))
			execute();
	}

	/** The work of a task given as a step, 0 when execute runs it. */
	public default void run(int step) {
		if (!TaskRelay.relaying(this, "work"))
			execute();
	}

	public default void runTask() {
		if (!TaskRelay.relaying(this, "work"))
			execute();
	}

	public default void runCommand() {
		if (!TaskRelay.relaying(this, "work"))
			execute();
	}

	public default void doWork() {
		if (!TaskRelay.relaying(this, "work"))
			execute();
	}

	public default void perform() {
		if (!TaskRelay.relaying(this, "work"))
			execute();
	}

	public default void performTask() {
		if (!TaskRelay.relaying(this, "work"))
			execute();
	}

	public default void performWork() {
		if (!TaskRelay.relaying(this, "work"))
			execute();
	}

	public default void invoke() {
		if (!TaskRelay.relaying(this, "work"))
			execute();
	}

	public default void runPlacement() {
		if (!TaskRelay.relaying(this, "work"))
			execute();
	}

	public default void runSearch() {
		if (!TaskRelay.relaying(this, "work"))
			execute();
	}

	public default void runUpdate() {
		if (!TaskRelay.relaying(this, "work"))
			execute();
	}

	public default void moveSources() {
		if (!TaskRelay.relaying(this, "work"))
			execute();
	}

	public default void reload() {
		if (!TaskRelay.relaying(this, "work"))
			execute();
	}

	public default void doRun() {
		if (!TaskRelay.relaying(this, "work"))
			execute();
	}

	public default void runFilter() {
		if (!TaskRelay.relaying(this, "work"))
			execute();
	}

	public default void runDialogTask() {
		if (!TaskRelay.relaying(this, "work"))
			execute();
	}

	public default void run3() {
		if (!TaskRelay.relaying(this, "work"))
			execute();
	}

	public default void performAction() {
		if (!TaskRelay.relaying(this, "work"))
			execute();
	}

	public default void doInBackground() {
		if (!TaskRelay.relaying(this, "work"))
			execute();
	}

	/** The work of a task that tests a connection. */
	public default void runTest() {
		if (!TaskRelay.relaying(this, "work"))
			execute();
	}

	/** The work of a task that commits changes. */
	public default void commit() {
		if (!TaskRelay.relaying(this, "work"))
			execute();
	}

	/** The work of a task that loads clocks. */
	public default void loadClocks() {
		if (!TaskRelay.relaying(this, "work"))
			execute();
	}

	/** The work of a task that places ports. */
	public default void runPlacePorts() {
		if (!TaskRelay.relaying(this, "work"))
			execute();
	}

	/** The work of a task that builds a hierarchy model. */
	public default void buildHierarchy() {
		if (!TaskRelay.relaying(this, "work"))
			execute();
	}

	/** The work of a task that replaces text in files. */
	public default void runReplace() {
		if (!TaskRelay.relaying(this, "work"))
			execute();
	}

	/** The work of a task that applies settings. */
	public default void apply() {
		if (!TaskRelay.relaying(this, "work"))
			execute();
	}

	/** The work of a task that only waits, e.g. to keep a progress dialog up. */
	public default void sleep() {
		if (!TaskRelay.relaying(this, "work"))
			execute();
	}

	/**
	 * @return the title shown by the progress dialog
	 */
	public default String getTitle() {
		return TaskRelay.first(this, "title", this::getName, this::getTaskName, this::getTaskTitle, this::getProgressTitle, this::getDialogTitle, this::getDisplayName, this::getActionName, this::getOpenActionName, this::getButtonLabel, this::getTitleText, this::getMenuText, this::getPlaceLabel, this::getUndoName, this::getCommandTitle, this::getCommandName, this::getCommitName, this::getTitle3, this::getTitleForTask);
	}

	public default String getName() {
		return TaskRelay.relaying(this, "title") ? null : getTitle();
	}

	public default String getTaskName() {
		return TaskRelay.relaying(this, "title") ? null : getTitle();
	}

	public default String getCommandTitle() {
		return TaskRelay.relaying(this, "title") ? null : getTitle();
	}

	public default String getTaskTitle() {
		return TaskRelay.relaying(this, "title") ? null : getTitle();
	}

	public default String getProgressTitle() {
		return TaskRelay.relaying(this, "title") ? null : getTitle();
	}

	public default String getDialogTitle() {
		return TaskRelay.relaying(this, "title") ? null : getTitle();
	}

	public default String getDisplayName() {
		return TaskRelay.relaying(this, "title") ? null : getTitle();
	}

	public default String getActionName() {
		return TaskRelay.relaying(this, "title") ? null : getTitle();
	}

	public default String getOpenActionName() {
		return TaskRelay.relaying(this, "title") ? null : getTitle();
	}

	public default String getButtonLabel() {
		return TaskRelay.relaying(this, "title") ? null : getTitle();
	}

	public default String getTitleText() {
		return TaskRelay.relaying(this, "title") ? null : getTitle();
	}

	public default String getTitleForTask() {
		return TaskRelay.relaying(this, "title") ? null : getTitle();
	}

	public default String getCommandName() {
		return TaskRelay.relaying(this, "title") ? null : getTitle();
	}

	public default String getTitle3() {
		return TaskRelay.relaying(this, "title") ? null : getTitle();
	}

	public default String getCommitName() {
		return TaskRelay.relaying(this, "title") ? null : getTitle();
	}

	public default String getPlaceLabel() {
		return TaskRelay.relaying(this, "title") ? null : getTitle();
	}

	public default String getMenuText() {
		return TaskRelay.relaying(this, "title") ? null : getTitle();
	}

	/** The text of the menu item that starts the task; the title by default. */
	public default String getMenuTitle() {
		return getTitle();
	}

	/** The title of a task that can be undone, as the undo history names it. */
	public default String getUndoName() {
		return TaskRelay.relaying(this, "title") ? null : getTitle();
	}

	/**
	 * @return the line shown under the title, or null
	 */
	public default String getSubtitle() {
		return TaskRelay.first(this, "subtitle", this::getMessage, this::getProgressMessage, this::getStatusText, this::getProgressText, this::getTaskMessage, this::getStatusMessage, this::getDescription, this::getDescriptionText, this::getTaskDescription, this::getInitialMessage, this::getInitialStatus, this::getOpeningMessage, this::getStartMessage, this::getRunningMessage, this::getProgressDescription, this::getBusyMessage, this::getLocalizedName, this::getDialogMessage, () -> getSummary() instanceof String ? (String) getSummary() : null, this::getPlaceTooltip, this::getUndoDescription, this::getTaskLabel, this::getCommandDescription, this::getStatus, this::getWaitMessage, this::getTooltip);
	}

	public default String getMessage() {
		return TaskRelay.relaying(this, "subtitle") ? null : getSubtitle();
	}

	/** The line under the title of a task that can be undone, as the undo history describes it. */
	public default String getUndoDescription() {
		return TaskRelay.relaying(this, "subtitle") ? null : getSubtitle();
	}

	public default String getProgressMessage() {
		return TaskRelay.relaying(this, "subtitle") ? null : getSubtitle();
	}

	public default String getStatusText() {
		return TaskRelay.relaying(this, "subtitle") ? null : getSubtitle();
	}

	public default String getProgressText() {
		return TaskRelay.relaying(this, "subtitle") ? null : getSubtitle();
	}

	public default String getTaskMessage() {
		return TaskRelay.relaying(this, "subtitle") ? null : getSubtitle();
	}

	public default String getStatusMessage() {
		return TaskRelay.relaying(this, "subtitle") ? null : getSubtitle();
	}

	public default String getDescription() {
		return TaskRelay.relaying(this, "subtitle") ? null : getSubtitle();
	}

	public default String getDescriptionText() {
		return TaskRelay.relaying(this, "subtitle") ? null : getSubtitle();
	}

	public default String getTaskDescription() {
		return TaskRelay.relaying(this, "subtitle") ? null : getSubtitle();
	}

	public default String getInitialMessage() {
		return TaskRelay.relaying(this, "subtitle") ? null : getSubtitle();
	}

	public default String getInitialStatus() {
		return TaskRelay.relaying(this, "subtitle") ? null : getSubtitle();
	}

	public default String getOpeningMessage() {
		return TaskRelay.relaying(this, "subtitle") ? null : getSubtitle();
	}

	public default String getStartMessage() {
		return TaskRelay.relaying(this, "subtitle") ? null : getSubtitle();
	}

	public default String getRunningMessage() {
		return TaskRelay.relaying(this, "subtitle") ? null : getSubtitle();
	}

	public default String getProgressDescription() {
		return TaskRelay.relaying(this, "subtitle") ? null : getSubtitle();
	}

	public default String getBusyMessage() {
		return TaskRelay.relaying(this, "subtitle") ? null : getSubtitle();
	}

	public default String getDialogMessage() {
		return TaskRelay.relaying(this, "subtitle") ? null : getSubtitle();
	}

	public default String getTaskLabel() {
		return TaskRelay.relaying(this, "subtitle") ? null : getSubtitle();
	}

	public default String getCommandDescription() {
		return TaskRelay.relaying(this, "subtitle") ? null : getSubtitle();
	}

	public default String getTooltip() {
		return TaskRelay.relaying(this, "subtitle") ? null : getSubtitle();
	}

	public default String getStatus() {
		return TaskRelay.relaying(this, "subtitle") ? null : getSubtitle();
	}

	public default String getWaitMessage() {
		return TaskRelay.relaying(this, "subtitle") ? null : getSubtitle();
	}

	public default String getPlaceTooltip() {
		return TaskRelay.relaying(this, "subtitle") ? null : getSubtitle();
	}

	/**
	 * The subtitle under another name. Typed Object so that classes whose summary is a model
	 * object can still be tasks; only a String summary counts as the subtitle.
	 */
	public default Object getSummary() {
		return TaskRelay.relaying(this, "subtitle") ? null : getSubtitle();
	}

	/** The subtitle in the user's language, e.g. "Refreshing...". */
	public default String getLocalizedName() {
		return TaskRelay.relaying(this, "subtitle") ? null : getSubtitle();
	}

	// Called with the status once the task has ended; the names are alternatives.

	public default void finish(int status) {
		TaskRelay.relay(this, "done", () -> finished(status), () -> onFinished(status), () -> done(status), () -> onDone(status), () -> onComplete(status), () -> onCompleted(status), () -> taskFinished(status), () -> taskDone(status), () -> onTaskEnded(status), () -> onTaskFinished(status), () -> onEnd(status), () -> onResult(status), () -> statusChanged(status), () -> onStatusChanged(status), () -> onStatus(status), () -> setStatus(status), () -> onClosed(status), () -> onFinish(status), () -> onStateChanged(status), () -> onCommitDone(status), () -> populate(status), () -> notifyChanged(status), () -> onStateChange(status), () -> onMessage(status));
	}

	public default void finished(int status) {
		TaskRelay.relay(this, "done", () -> finish(status), () -> onFinished(status), () -> done(status), () -> onDone(status), () -> onComplete(status), () -> onCompleted(status), () -> taskFinished(status), () -> taskDone(status), () -> onTaskEnded(status), () -> onTaskFinished(status), () -> onEnd(status), () -> onResult(status), () -> statusChanged(status), () -> onStatusChanged(status), () -> onStatus(status), () -> setStatus(status), () -> onClosed(status), () -> onFinish(status), () -> onStateChanged(status), () -> onCommitDone(status), () -> populate(status), () -> notifyChanged(status), () -> onStateChange(status), () -> onMessage(status));
	}

	public default void onFinished(int status) {
		TaskRelay.relay(this, "done", () -> finish(status), () -> finished(status), () -> done(status), () -> onDone(status), () -> onComplete(status), () -> onCompleted(status), () -> taskFinished(status), () -> taskDone(status), () -> onTaskEnded(status), () -> onTaskFinished(status), () -> onEnd(status), () -> onResult(status), () -> statusChanged(status), () -> onStatusChanged(status), () -> onStatus(status), () -> setStatus(status), () -> onClosed(status), () -> onFinish(status), () -> onStateChanged(status), () -> onCommitDone(status), () -> populate(status), () -> notifyChanged(status), () -> onStateChange(status), () -> onMessage(status));
	}

	public default void done(int status) {
		TaskRelay.relay(this, "done", () -> finish(status), () -> finished(status), () -> onFinished(status), () -> onDone(status), () -> onComplete(status), () -> onCompleted(status), () -> taskFinished(status), () -> taskDone(status), () -> onTaskEnded(status), () -> onTaskFinished(status), () -> onEnd(status), () -> onResult(status), () -> statusChanged(status), () -> onStatusChanged(status), () -> onStatus(status), () -> setStatus(status), () -> onClosed(status), () -> onFinish(status), () -> onStateChanged(status), () -> onCommitDone(status), () -> populate(status), () -> notifyChanged(status), () -> onStateChange(status), () -> onMessage(status));
	}

	public default void onDone(int status) {
		TaskRelay.relay(this, "done", () -> finish(status), () -> finished(status), () -> onFinished(status), () -> done(status), () -> onComplete(status), () -> onCompleted(status), () -> taskFinished(status), () -> taskDone(status), () -> onTaskEnded(status), () -> onTaskFinished(status), () -> onEnd(status), () -> onResult(status), () -> statusChanged(status), () -> onStatusChanged(status), () -> onStatus(status), () -> setStatus(status), () -> onClosed(status), () -> onFinish(status), () -> onStateChanged(status), () -> onCommitDone(status), () -> populate(status), () -> notifyChanged(status), () -> onStateChange(status), () -> onMessage(status));
	}

	public default void onComplete(int status) {
		TaskRelay.relay(this, "done", () -> finish(status), () -> finished(status), () -> onFinished(status), () -> done(status), () -> onDone(status), () -> onCompleted(status), () -> taskFinished(status), () -> taskDone(status), () -> onTaskEnded(status), () -> onTaskFinished(status), () -> onEnd(status), () -> onResult(status), () -> statusChanged(status), () -> onStatusChanged(status), () -> onStatus(status), () -> setStatus(status), () -> onClosed(status), () -> onFinish(status), () -> onStateChanged(status), () -> onCommitDone(status), () -> populate(status), () -> notifyChanged(status), () -> onStateChange(status), () -> onMessage(status));
	}

	public default void onCompleted(int status) {
		TaskRelay.relay(this, "done", () -> finish(status), () -> finished(status), () -> onFinished(status), () -> done(status), () -> onDone(status), () -> onComplete(status), () -> taskFinished(status), () -> taskDone(status), () -> onTaskEnded(status), () -> onTaskFinished(status), () -> onEnd(status), () -> onResult(status), () -> statusChanged(status), () -> onStatusChanged(status), () -> onStatus(status), () -> setStatus(status), () -> onClosed(status), () -> onFinish(status), () -> onStateChanged(status), () -> onCommitDone(status), () -> populate(status), () -> notifyChanged(status), () -> onStateChange(status), () -> onMessage(status));
	}

	public default void taskFinished(int status) {
		TaskRelay.relay(this, "done", () -> finish(status), () -> finished(status), () -> onFinished(status), () -> done(status), () -> onDone(status), () -> onComplete(status), () -> onCompleted(status), () -> taskDone(status), () -> onTaskEnded(status), () -> onTaskFinished(status), () -> onEnd(status), () -> onResult(status), () -> statusChanged(status), () -> onStatusChanged(status), () -> onStatus(status), () -> setStatus(status), () -> onClosed(status), () -> onFinish(status), () -> onStateChanged(status), () -> onCommitDone(status), () -> populate(status), () -> notifyChanged(status), () -> onStateChange(status), () -> onMessage(status));
	}

	public default void taskDone(int status) {
		TaskRelay.relay(this, "done", () -> finish(status), () -> finished(status), () -> onFinished(status), () -> done(status), () -> onDone(status), () -> onComplete(status), () -> onCompleted(status), () -> taskFinished(status), () -> onTaskEnded(status), () -> onTaskFinished(status), () -> onEnd(status), () -> onResult(status), () -> statusChanged(status), () -> onStatusChanged(status), () -> onStatus(status), () -> setStatus(status), () -> onClosed(status), () -> onFinish(status), () -> onStateChanged(status), () -> onCommitDone(status), () -> populate(status), () -> notifyChanged(status), () -> onStateChange(status), () -> onMessage(status));
	}

	public default void onTaskEnded(int status) {
		TaskRelay.relay(this, "done", () -> finish(status), () -> finished(status), () -> onFinished(status), () -> done(status), () -> onDone(status), () -> onComplete(status), () -> onCompleted(status), () -> taskFinished(status), () -> taskDone(status), () -> onTaskFinished(status), () -> onEnd(status), () -> onResult(status), () -> statusChanged(status), () -> onStatusChanged(status), () -> onStatus(status), () -> setStatus(status), () -> onClosed(status), () -> onFinish(status), () -> onStateChanged(status), () -> onCommitDone(status), () -> populate(status), () -> notifyChanged(status), () -> onStateChange(status), () -> onMessage(status));
	}

	public default void onTaskFinished(int status) {
		TaskRelay.relay(this, "done", () -> finish(status), () -> finished(status), () -> onFinished(status), () -> done(status), () -> onDone(status), () -> onComplete(status), () -> onCompleted(status), () -> taskFinished(status), () -> taskDone(status), () -> onTaskEnded(status), () -> onEnd(status), () -> onResult(status), () -> statusChanged(status), () -> onStatusChanged(status), () -> onStatus(status), () -> setStatus(status), () -> onClosed(status), () -> onFinish(status), () -> onStateChanged(status), () -> onCommitDone(status), () -> populate(status), () -> notifyChanged(status), () -> onStateChange(status), () -> onMessage(status));
	}

	public default void onEnd(int status) {
		TaskRelay.relay(this, "done", () -> finish(status), () -> finished(status), () -> onFinished(status), () -> done(status), () -> onDone(status), () -> onComplete(status), () -> onCompleted(status), () -> taskFinished(status), () -> taskDone(status), () -> onTaskEnded(status), () -> onTaskFinished(status), () -> onResult(status), () -> statusChanged(status), () -> onStatusChanged(status), () -> onStatus(status), () -> setStatus(status), () -> onClosed(status), () -> onFinish(status), () -> onStateChanged(status), () -> onCommitDone(status), () -> populate(status), () -> notifyChanged(status), () -> onStateChange(status), () -> onMessage(status));
	}

	public default void onResult(int status) {
		TaskRelay.relay(this, "done", () -> finish(status), () -> finished(status), () -> onFinished(status), () -> done(status), () -> onDone(status), () -> onComplete(status), () -> onCompleted(status), () -> taskFinished(status), () -> taskDone(status), () -> onTaskEnded(status), () -> onTaskFinished(status), () -> onEnd(status), () -> statusChanged(status), () -> onStatusChanged(status), () -> onStatus(status), () -> setStatus(status), () -> onClosed(status), () -> onFinish(status), () -> onStateChanged(status), () -> onCommitDone(status), () -> populate(status), () -> notifyChanged(status), () -> onStateChange(status), () -> onMessage(status));
	}

	public default void onClosed(int status) {
		TaskRelay.relay(this, "done", () -> finish(status), () -> finished(status), () -> onFinished(status), () -> done(status), () -> onDone(status), () -> onComplete(status), () -> onCompleted(status), () -> taskFinished(status), () -> taskDone(status), () -> onTaskEnded(status), () -> onTaskFinished(status), () -> onEnd(status), () -> statusChanged(status), () -> onStatusChanged(status), () -> onStatus(status), () -> setStatus(status), () -> onResult(status), () -> onFinish(status), () -> onStateChanged(status), () -> onCommitDone(status), () -> populate(status), () -> notifyChanged(status), () -> onStateChange(status), () -> onMessage(status));
	}

	public default void onFinish(int status) {
		TaskRelay.relay(this, "done", () -> finish(status), () -> finished(status), () -> onFinished(status), () -> done(status), () -> onDone(status), () -> onComplete(status), () -> onCompleted(status), () -> taskFinished(status), () -> taskDone(status), () -> onTaskEnded(status), () -> onTaskFinished(status), () -> onEnd(status), () -> statusChanged(status), () -> onStatusChanged(status), () -> onStatus(status), () -> setStatus(status), () -> onResult(status), () -> onClosed(status), () -> onStateChanged(status), () -> onCommitDone(status), () -> populate(status), () -> notifyChanged(status), () -> onStateChange(status), () -> onMessage(status));
	}

	public default void onStateChanged(int status) {
		TaskRelay.relay(this, "done", () -> finish(status), () -> finished(status), () -> onFinished(status), () -> done(status), () -> onDone(status), () -> onComplete(status), () -> onCompleted(status), () -> taskFinished(status), () -> taskDone(status), () -> onTaskEnded(status), () -> onTaskFinished(status), () -> onEnd(status), () -> statusChanged(status), () -> onStatusChanged(status), () -> onStatus(status), () -> setStatus(status), () -> onResult(status), () -> onClosed(status), () -> onFinish(status), () -> onCommitDone(status), () -> populate(status), () -> notifyChanged(status), () -> onStateChange(status), () -> onMessage(status));
	}

	public default void statusChanged(int status) {
		TaskRelay.relay(this, "done", () -> finish(status), () -> finished(status), () -> onFinished(status), () -> done(status), () -> onDone(status), () -> onComplete(status), () -> onCompleted(status), () -> taskFinished(status), () -> taskDone(status), () -> onTaskEnded(status), () -> onTaskFinished(status), () -> onEnd(status), () -> onResult(status), () -> onStatusChanged(status), () -> onStatus(status), () -> setStatus(status), () -> onClosed(status), () -> onFinish(status), () -> onStateChanged(status), () -> onCommitDone(status), () -> populate(status), () -> notifyChanged(status), () -> onStateChange(status), () -> onMessage(status));
	}

	public default void onStatusChanged(int status) {
		TaskRelay.relay(this, "done", () -> finish(status), () -> finished(status), () -> onFinished(status), () -> done(status), () -> onDone(status), () -> onComplete(status), () -> onCompleted(status), () -> taskFinished(status), () -> taskDone(status), () -> onTaskEnded(status), () -> onTaskFinished(status), () -> onEnd(status), () -> onResult(status), () -> statusChanged(status), () -> onStatus(status), () -> setStatus(status), () -> onClosed(status), () -> onFinish(status), () -> onStateChanged(status), () -> onCommitDone(status), () -> populate(status), () -> notifyChanged(status), () -> onStateChange(status), () -> onMessage(status));
	}

	public default void onStatus(int status) {
		TaskRelay.relay(this, "done", () -> finish(status), () -> finished(status), () -> onFinished(status), () -> done(status), () -> onDone(status), () -> onComplete(status), () -> onCompleted(status), () -> taskFinished(status), () -> taskDone(status), () -> onTaskEnded(status), () -> onTaskFinished(status), () -> onEnd(status), () -> onResult(status), () -> statusChanged(status), () -> onStatusChanged(status), () -> setStatus(status), () -> onClosed(status), () -> onFinish(status), () -> onStateChanged(status), () -> onCommitDone(status), () -> populate(status), () -> notifyChanged(status), () -> onStateChange(status), () -> onMessage(status));
	}

	public default void setStatus(int status) {
		TaskRelay.relay(this, "done", () -> finish(status), () -> finished(status), () -> onFinished(status), () -> done(status), () -> onDone(status), () -> onComplete(status), () -> onCompleted(status), () -> taskFinished(status), () -> taskDone(status), () -> onTaskEnded(status), () -> onTaskFinished(status), () -> onEnd(status), () -> onResult(status), () -> statusChanged(status), () -> onStatusChanged(status), () -> onStatus(status), () -> onClosed(status), () -> onFinish(status), () -> onStateChanged(status), () -> onCommitDone(status), () -> populate(status), () -> notifyChanged(status), () -> onStateChange(status), () -> onMessage(status));
	}

	/** The end of a task, told to the listener it belongs to. */
	public default void notifyChanged(int status) {
		TaskRelay.relay(this, "done", () -> finish(status), () -> finished(status), () ->onFinished(status), () ->done(status), () ->onDone(status), () ->onComplete(status), () ->onCompleted(status), () ->taskFinished(status), () ->taskDone(status), () ->onTaskEnded(status), () ->onTaskFinished(status), () ->onEnd(status), () ->onResult(status), () ->statusChanged(status), () ->onStatusChanged(status), () ->onStatus(status), () ->setStatus(status), () ->onClosed(status), () ->onFinish(status), () ->onStateChanged(status), () ->populate(status), () -> onStateChange(status), () -> onCommitDone(status), () -> onMessage(status));
	}

	public default void onStateChange(int status) {
		TaskRelay.relay(this, "done", () -> finish(status), () -> finished(status), () ->onFinished(status), () ->done(status), () ->onDone(status), () ->onComplete(status), () ->onCompleted(status), () ->taskFinished(status), () ->taskDone(status), () ->onTaskEnded(status), () ->onTaskFinished(status), () ->onEnd(status), () ->onResult(status), () ->statusChanged(status), () ->onStatusChanged(status), () ->onStatus(status), () ->setStatus(status), () ->onClosed(status), () ->onFinish(status), () ->onStateChanged(status), () ->populate(status), () -> notifyChanged(status), () -> onCommitDone(status), () -> onMessage(status));
	}

	/** The end of a task that commits changes. */
	public default void onCommitDone(int status) {
		TaskRelay.relay(this, "done", () -> finish(status), () -> finished(status), () ->onFinished(status), () ->done(status), () ->onDone(status), () ->onComplete(status), () ->onCompleted(status), () ->taskFinished(status), () ->taskDone(status), () ->onTaskEnded(status), () ->onTaskFinished(status), () ->onEnd(status), () ->onResult(status), () ->statusChanged(status), () ->onStatusChanged(status), () ->onStatus(status), () ->setStatus(status), () ->onClosed(status), () ->onFinish(status), () ->onStateChanged(status), () ->populate(status), () -> notifyChanged(status), () -> onStateChange(status), () -> onMessage(status));
	}

	/** The end of a task that fills a view with what it loaded. */
	public default void populate(int status) {
		TaskRelay.relay(this, "done", () -> finish(status), () -> finished(status), () ->onFinished(status), () ->done(status), () ->onDone(status), () ->onComplete(status), () ->onCompleted(status), () ->taskFinished(status), () ->taskDone(status), () ->onTaskEnded(status), () ->onTaskFinished(status), () ->onEnd(status), () ->onResult(status), () ->statusChanged(status), () ->onStatusChanged(status), () ->onStatus(status), () ->setStatus(status), () ->onClosed(status), () ->onFinish(status), () ->onStateChanged(status), () ->onCommitDone(status), () -> notifyChanged(status), () -> onStateChange(status), () -> onMessage(status));
	}

	/** The end of a task that tells its listeners of the result. */
	public default void onMessage(int status) {
		TaskRelay.relay(this, "done", () -> finish(status), () -> finished(status), () ->onFinished(status), () ->done(status), () ->onDone(status), () ->onComplete(status), () ->onCompleted(status), () ->taskFinished(status), () ->taskDone(status), () ->onTaskEnded(status), () ->onTaskFinished(status), () ->onEnd(status), () ->onResult(status), () ->statusChanged(status), () ->onStatusChanged(status), () ->onStatus(status), () ->setStatus(status), () ->onClosed(status), () ->onFinish(status), () ->onStateChanged(status), () ->onCommitDone(status), () -> notifyChanged(status), () -> onStateChange(status), () -> populate(status));
	}

	// End hook: setResult calls it once with the status the task ended with; nothing unless
	// overridden.

	public default void onButtonPressed(int status) {
	}

	/** Not called at the end of a task: a summary node's override drops the node from the session. */
	public default void refresh(int status) {
	}

	// Called when the user cancels; the names are alternatives.

	public default void cancel(int status) {
		TaskRelay.relay(this, "cancel", () -> onCancel(status));
	}

	public default void onCancel(int status) {
		TaskRelay.relay(this, "cancel", () -> cancel(status));
	}

	// Called with the progress; the names are alternatives.

	public default void setProgress(int value) {
		TaskRelay.relay(this, "progress", () -> onProgress(value), () -> updateProgress(value), () -> onStep(value), () -> setExecutionTime(value));
	}

	public default void onProgress(int value) {
		TaskRelay.relay(this, "progress", () -> setProgress(value), () -> updateProgress(value), () -> onStep(value), () -> setExecutionTime(value));
	}

	public default void updateProgress(int value) {
		TaskRelay.relay(this, "progress", () -> setProgress(value), () -> onProgress(value), () -> onStep(value), () -> setExecutionTime(value));
	}

	public default void onStep(int value) {
		TaskRelay.relay(this, "progress", () -> setProgress(value), () -> onProgress(value), () -> updateProgress(value), () -> setExecutionTime(value));
	}

	public default void setExecutionTime(int value) {
		TaskRelay.relay(this, "progress", () -> setProgress(value), () -> onProgress(value), () -> updateProgress(value), () -> onStep(value));
	}

	/**
	 * @return true when the dialog can show the progress in percent
	 */
	public default boolean isDeterminate() {
		return !isIndeterminate();
	}

	/**
	 * @return true unless the task asks to run in the background
	 */
	public default boolean isForeground() {
		return !(isBackground() || runsInBackground() || runInBackground() || isRunInBackground() || isBackgroundTask() || isAsync());
	}

	/**
	 * @return true unless the task asks not to be kept once it has ended
	 */
	public default boolean isRetainable() {
		return true;
	}

	// Flags describing how the task is shown; false unless overridden.

	public default boolean shouldShowResult() {
		return false;
	}

	public default boolean isBackgroundAllowed() {
		return false;
	}

	public default boolean keepOpen() {
		return false;
	}

	public default boolean isShownOnStart() {
		return false;
	}

	public default boolean isStandalone() {
		return false;
	}

	public default boolean canBackground() {
		return false;
	}

	public default boolean canRunInBackground() {
		return false;
	}

	public default boolean closeWhenDone() {
		return false;
	}

	public default boolean closesWhenDone() {
		return false;
	}

	public default boolean hasMessages() {
		return false;
	}

	public default boolean hasResult() {
		return false;
	}

	public default boolean isAutoClose() {
		return false;
	}

	public default boolean shouldAutoClose() {
		return false;
	}

	public default boolean hasDetails() {
		return false;
	}

	public default boolean isAutoClosing() {
		return false;
	}

	/** Whether a port placing task offers its place action; off unless overridden. */
	public default boolean isPlacePortsEnabled() {
		return false;
	}

	public default boolean isBackground() {
		return false;
	}

	public default boolean isBackgroundTask() {
		return false;
	}

	public default boolean isCancelOnError() {
		return false;
	}

	public default boolean isClosedOnDone() {
		return false;
	}

	public default boolean isInterruptible() {
		return false;
	}

	public default boolean isLocked() {
		return false;
	}

	public default boolean isLogged() {
		return false;
	}

	/** True when the task's progress and result are written to the log; false unless overridden. */
	public default boolean isLoggable() {
		return false;
	}

	public default boolean isLongRunning() {
		return false;
	}

	public default boolean isQuiet() {
		return false;
	}

	public default boolean isReadOnly() {
		return false;
	}

	public default boolean isRepaintRequired() {
		return false;
	}

	public default boolean isRepeatable() {
		return false;
	}

	public default boolean isRestartable() {
		return false;
	}

	public default boolean isRetryable() {
		return false;
	}

	public default boolean isRunInBackground() {
		return false;
	}

	public default boolean isSearchable() {
		return false;
	}

	public default boolean isSilent() {
		return false;
	}

	public default boolean isSingleInstance() {
		return false;
	}

	public default boolean isSynchronous() {
		return false;
	}

	public default boolean isUndoable() {
		return false;
	}

	public default boolean keepsDialogOpen() {
		return false;
	}

	public default boolean needsConfirmation() {
		return false;
	}

	/** Whether the run asks before it goes on; no unless overridden. */
	public default boolean requiresConfirmation() {
		return false;
	}

	/** Whether the dialog shows the progress while the work runs. */
	public default boolean isProgressShown() {
		return showsProgress();
	}

	/** Whether a dialog with the result opens once the work has ended. */
	public default boolean showsResultDialog() {
		return showsResult();
	}

	/** Whether the dialog shows the details of the run. */
	public default boolean showsDetails() {
		return showDetails();
	}

	/** Whether the work changes the design or project (and so is recorded as a write). */
	public default boolean isWriteAction() {
		return false;
	}

	/** Whether the owning dialog closes when the work ends without error. */
	public default boolean closesOnSuccess() {
		return false;
	}

	/** Whether the task's messages stay shown after it ends; by default they do not. */
	public default boolean isPersistent() {
		return false;
	}

	/** Whether the task needs an open project to run; by default it does not. */
	public default boolean requiresProject() {
		return false;
	}

	/** Whether the views need a refresh once the work has ended. */
	public default boolean isRefreshNeeded() {
		return refreshesAfter();
	}

	/** The help topic of the task, or null. */
	public default String getHelpTopic() {
		return null;
	}

	/** Told when the task's dialog is shown or hidden; nothing unless overridden. */
	public default void onVisibilityChanged(int visibility) {
	}

	/** Whether an export writes all its rows to one sheet; no unless overridden. */
	public default boolean isSingleSheet() {
		return false;
	}

	public default boolean refreshesAfter() {
		return false;
	}

	public default boolean refreshesView() {
		return false;
	}

	public default boolean restoresOnCancel() {
		return false;
	}

	public default boolean runInBackground() {
		return false;
	}

	public default boolean runsInBackground() {
		return false;
	}

	public default boolean shouldShowDetails() {
		return false;
	}

	public default boolean showDetails() {
		return false;
	}

	public default boolean showsResult() {
		return false;
	}

	public default boolean isNoDelay() {
		return false;
	}

	public default boolean isWideLabel() {
		return false;
	}
	/** Whether the task runs apart from the caller, in the background. */
	public default boolean isAsync() {
		return false;
	}
	/** Whether the task needs no licence of its own; the licence checks of the work stay in force. */
	public default boolean skipsLicense() {
		return false;
	}
	/** Whether the caller waits for the task to end before going on. */
	public default boolean isWaitRequired() {
		return false;
	}

	// Flags describing how the task is shown; true unless overridden.

	public default boolean canCancel() {
		return true;
	}

	public default boolean canRun() {
		return true;
	}

	public default boolean hasProgress() {
		return true;
	}

	public default boolean hasProgressBar() {
		return true;
	}

	public default boolean blocksInput() {
		return true;
	}

	public default boolean isBlocking() {
		return true;
	}

	public default boolean isCancelVisible() {
		return true;
	}

	public default boolean isCancelable() {
		return true;
	}

	public default boolean isCancellable() {
		return true;
	}

	public default boolean isClosable() {
		return true;
	}

	public default boolean isDismissable() {
		return true;
	}

	public default boolean isDismissible() {
		return true;
	}

	public default boolean isEnabled() {
		return true;
	}

	public default boolean isEnabledWhenBusy() {
		return true;
	}

	public default boolean isIndeterminate() {
		return true;
	}

	public default boolean isInteractive() {
		return true;
	}

	public default boolean isModal() {
		return true;
	}

	public default boolean isProgressVisible() {
		return true;
	}

	public default boolean isShowProgress() {
		return true;
	}

	public default boolean isShowingProgress() {
		return true;
	}

	public default boolean isStatusVisible() {
		return true;
	}

	public default boolean isVisible() {
		return true;
	}

	/** Whether the progress dialog shows as soon as the task starts. */
	public default boolean isVisibleOnStart() {
		return true;
	}

	public default boolean showProgress() {
		return true;
	}

	public default boolean showsProgress() {
		return true;
	}

	public default boolean shouldShowBusyIcon() {
		return true;
	}

	public default boolean isTimed() {
		return true;
	}

	public default boolean isUserVisible() {
		return true;
	}

	// Called when the dialog of the task is shown and when the work starts (execute runs onShown,
	// then onStart, after taskStarted); nothing by default.

	public default void onShown() {
	}

	public default void onStart() {
	}

}

