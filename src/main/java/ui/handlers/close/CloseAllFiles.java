/*
 * Closes every open file in the session behind a progress dialog. run stops the search threads,
 * picks a display time from the number of open runs and calls confirmAndCloseProjects, returning
 * early when that call returns true. Otherwise a SleepAction queues a view refresh and sleeps,
 * while each progress update saves and refreshes preferences and stops the search threads again.
 */
package ui.handlers.close;

import javax.swing.SwingUtilities;

import ui.report.actions.AnalyzerPreferences;
import ui.report.actions.ReportActions;
import ui.analyzer.handlers.base.ActionHandler;
import ui.core.actions.ids.ActionId;
import ui.search.results.GlobalSearch;
import ui.dlg.base.ProgressDialog;
import ui.utils.GuiActions;
import ui.utils.SleepAction;
import ui.utils.ToolUtils;
import ui.views.PlanaheadTab;

/**
 * Action handler to close all open files for the current session.
 *
 */
public class CloseAllFiles extends ActionHandler {

    public CloseAllFiles( PlanaheadTab context ) {
        super( context );
    }

    @Override
    public boolean isApplicable() {
        // Offered only when the session is writable and at least one summary file, xclbin or
        // report file is open.
        return !ReportActions.isReadOnly() && ( ReportActions.getRunManager().hasSummaryFiles() ||
                ReportActions.getSummaryManager().hasXclBins() ||
                ReportActions.getSnapshotManager().hasReportFiles() );
    }

    @Override
    public boolean isEnabled() {
        // Adds a live session and a design model to the base class's enabled check.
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
        // make sure to stop the search threads
        GlobalSearch.stopThreads();

        // figure out how long to let the dialog display
        final int sleepFactor = ( ReportActions.countOpenRuns() < 8 ) ? 2 : 3;

        // A true result ends run here, so no dialog or refresh follows.
        if( ReportActions.confirmAndCloseProjects() ) return;

        SleepAction task = new SleepAction( ActionId.CLOSE_ALL_FILES.getDisplayName(true), "Closing all files...", 5 ) {
            @Override
            public void sleep() {
                SwingUtilities.invokeLater( () -> {
                    ReportActions.refreshAndShow( true, false, true );
                } );

                // Keeps the dialog up for 2 seconds with fewer than 8 open runs and 3 seconds
                // otherwise; for example, 5 open runs give 1000 * 2 = 2000 ms.
                ToolUtils.sleepMillis( 1000 * sleepFactor );
            }

            @Override
            public void onProgress( int percent ) {
                // Each progress update queues a preferences save and refresh and another stop of
                // the search threads on the event thread.
                SwingUtilities.invokeLater( () -> {
                    AnalyzerPreferences.saveAndRefresh( true );
                    GlobalSearch.stopThreads();
                } );
            }
        };

        new ProgressDialog( ReportActions.getParentWindow(), task, false, false ).start();
    }

    @Override
    public String getHandlerName() {
        return "CloseAllFilesHandler";
    }
}
