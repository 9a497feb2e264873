package ui.analyzer.report;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Queue of report loading tasks of the analyzer session. The report thread takes the tasks off
 * the queue in the order they were added and runs them one at a time.
 */
public class ReportTaskQueue extends LinkedBlockingQueue<Runnable> {

    private static final long serialVersionUID = 1L;
}
