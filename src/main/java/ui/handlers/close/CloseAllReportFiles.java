/*
 * Closes all report files held by the snapshot manager. The action applies only when the session
 * is writable and that manager has report files, and it is enabled only with an active session and
 * a design model.
 */
package ui.handlers.close;

import ui.report.actions.ReportActions;
import ui.analyzer.handlers.base.ActionHandler;
import ui.utils.GuiActions;
import ui.views.PlanaheadTab;

/**
 * Action handler to close all report files for the current session.
 *
 */
public class CloseAllReportFiles extends ActionHandler {

    public CloseAllReportFiles( PlanaheadTab context ) {
        super( context );
    }

    @Override
    protected boolean isApplicable() {
        return !ReportActions.isReadOnly() && ReportActions.getSnapshotManager().hasReportFiles();
    }

    @Override
    protected void run() {
        // The snapshot manager does all the closing, on the calling thread.
        ReportActions.getSnapshotManager().closeAllReportFiles();
    }

    @Override
    public String getHandlerName() {
        return "CloseAllReportFiles";
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled()
                &&
                ReportActions.getActiveSession() != null &&
                GuiActions.getDesignModel() != null;
    }

    @Override
    public boolean isCheckable() {
        return false;
    }
}
