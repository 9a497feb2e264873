/*
 * Action over the report tabs of the current workspace. It applies when the session is writable
 * and the workspace root holds any view, and run queues a workspace refresh followed by a save and
 * refresh of preferences.
 */
package ui.handlers.close;

import javax.swing.SwingUtilities;

import ui.report.actions.AnalyzerPreferences;
import ui.report.actions.ReportActions;
import ui.analyzer.handlers.base.ActionHandler;
import ui.utils.GuiActions;
import ui.utils.collections.CollectionUtils;
import ui.views.PlanaheadTab;

public class CloseAllReportTabs extends ActionHandler {

    public CloseAllReportTabs( PlanaheadTab context ) {
        super( context );
    }

    @Override
    public boolean isApplicable() {
        return !ReportActions.isReadOnly() &&
                CollectionUtils.isNotEmpty( ReportActions.getWorkspaceRoot().getAllViews() );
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

    @Override
    public void run() {
        // Both steps share one queued task, so the preferences are saved only after the refresh,
        // on the event thread.
        SwingUtilities.invokeLater( () -> {
            ReportActions.refreshCurrentWorkspace();
            AnalyzerPreferences.saveAndRefresh( true );
        } );
    }

    @Override
    public String getHandlerName() {
        return "CloseAllReportTabs";
    }
}
