package ui.aiengine.run.task;

import ui.aiengine.session.SummaryNode;
import ui.analyzer.report.ReportVisitor;

/**
 * Loads one summary node for the run manager that scheduled it.
 */
public class SummaryTaskImpl implements SummaryTask {

    private final ReportVisitor manager;
    private final SummaryNode node;
    private volatile boolean cancelled;

    public SummaryTaskImpl(ReportVisitor manager, SummaryNode node) {
        this.manager = manager;
        this.node = node;
    }

    public ReportVisitor getManager() {
        return manager;
    }

    public SummaryNode getNode() {
        return node;
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        // Opening the node reads the summary and hands its events to the run manager.
        node.isFolder();
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}
