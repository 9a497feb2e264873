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
}
