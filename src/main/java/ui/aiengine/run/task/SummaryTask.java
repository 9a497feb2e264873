package ui.aiengine.run.task;

/**
 * A pending load of a summary that the run manager carries out in the background. A task that
 * was cancelled before it ran does nothing.
 */
public interface SummaryTask extends Runnable {

    /** Stops the task if it has not run yet. */
    void cancel();

    boolean isCancelled();
}
