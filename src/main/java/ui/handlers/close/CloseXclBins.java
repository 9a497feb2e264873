/*
 * Closes all xclbin files through the summary manager. The action applies when the session is
 * writable and the manager has xclbins, and it is enabled with an active session and a design
 * model.
 */
package ui.handlers.close;

import ui.report.actions.ReportActions;
import ui.analyzer.handlers.base.ActionHandler;
import ui.utils.GuiActions;
import ui.views.PlanaheadTab;

/**
 * Action handler to close the xclBins files for the current session.
 *
 *
 */
public class CloseXclBins extends ActionHandler {

    public CloseXclBins( PlanaheadTab context ) {
        super( context );
    }

    @Override
    protected boolean isApplicable() {
        return !ReportActions.isReadOnly() && ReportActions.getSummaryManager().hasXclBins();
    }

    @Override
    protected void run() {
        // The summary manager does the closing on the calling thread; nothing is queued.
        ReportActions.getSummaryManager().closeAllXclBins();
    }

    @Override
    public String getHandlerName() {
        return "CloseXclBins";
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled() && ReportActions.getActiveSession() != null &&
                GuiActions.getDesignModel() != null;
    }

    @Override
    public boolean isCheckable() {
        return false;
    }
}
