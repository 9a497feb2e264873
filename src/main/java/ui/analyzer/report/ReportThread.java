package ui.analyzer.report;

import ui.PlanAhead;
import ui.utils.AppEnvironment;

/**
 * Background thread of the analyzer session that runs the queued report tasks one after the
 * other. A task that fails is logged and the thread goes on with the next one.
 */
public class ReportThread extends Thread {

    public ReportThread() {
        super("Report Thread");
        setDaemon(true);
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            Runnable task;
            try {
                task = PlanAhead.getInstance().getTaskQueue().take();
            } catch (InterruptedException e) {
                return;
            }
            try {
                task.run();
            } catch (RuntimeException e) {
                AppEnvironment.log("Report task failed: " + e);
            }
        }
    }
}
