package ui.analyzer.report;

import ui.frmwork.events.GuiEventDispatcher;

/**
 * Run manager of the analyzer session: keeps the summary files that are open and tells its
 * listeners when summaries and their reports come and go.
 */
public class ReportVisitor extends GuiEventDispatcher {

    public ReportVisitor() {
    }
}
