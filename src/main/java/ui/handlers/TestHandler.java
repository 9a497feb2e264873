/*
 * Runs a regression test over the report files under a directory. startTest gets the directory
 * from a folder prompt or the constructor, checks that it exists, refreshes the workspace and
 * queues a SearchDialogTask that is given summaryFiles and this handler. When onEvent sees that
 * task as its source, it queues openAllReports, which closes views, opens the found files as
 * report holders and then opens the reports of each summary node and binary container through
 * runTest. A failed holder open calls DebugLog.setSuppressed(true), and the pass or fail verdict
 * is read from DebugLog.isReportingSuppressed(). In flag-R mode the run ends by closing the
 * project and exiting with the verdict as status.
 */
package ui.handlers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import ui.report.actions.AnalyzerConstants;
import ui.report.actions.ReportActions;
import ui.analyzer.handlers.base.ActionHandler;
import ui.core.actions.ids.ActionId;
import ui.report.open.ReportOpener;
import ui.waveform.report.ReportBase;
import ui.c.j.e.menu.ReportHelper;
import ui.c.j.e.panel.FileItem;
import ui.aiengine.session.BinaryContainer2;
import ui.aiengine.session.SummaryNode;
import ui.data.common.FeatureFlags;
import ui.dlg.base.ProgressDialog;
import ui.dlg.chooser.FileDialogs;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.ToolUtils;
import ui.utils.callback.CallbackHandler;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.check.SearchDialogTask;
import ui.utils.collections.CollectionUtils;
import ui.utils.debug.DebugLog;
import ui.utils.timer.ActionTimer;
import ui.views.PlanaheadTab;

/**
 * Serves as its own CallbackHandler: both SearchDialogTask and ReportOpener are given this
 * instance, and onEvent tells their callbacks apart by the source's type.
 */
public class TestHandler extends ActionHandler implements CallbackHandler {

    // The summary and xclbin files found in the regression dir
    private List<File> summaryFiles = new ArrayList<>();

    // The Test Title and running message used by the progress dialog
    private static final String testTitle = AppEnvironment.getProductName() + " Test";
    private static final String runningMessage = "Running test...";

    // True if the caller is supposed to pop up a dialog to choose the test location
    private boolean promptForLocation = true;

    // The report holder currently being opened
    private FileItem currentReport;

    // The dir containing the regression files
    private File regressionDir = StringUtils2.hasText( FeatureFlags.getRegressionPath() )
            ? new File( FeatureFlags.getRegressionPath() )
            : new File( AnalyzerConstants.PROJ_ROOT_PATH );

    // True if the test is available
    private static final boolean frankAvailable = AppEnvironment.isVitisHlsOrUi();

    /**
     * Constructor
     *
     * @param context the context
     */
    public TestHandler( PlanaheadTab context ) {
        super( context );
    }

    /**
     * Uses the given directory without prompting and starts the test at once, on the calling
     * thread, whereas run queues startTest on the event thread. regressionDir is assigned before
     * startTest, replacing the default set by the field initializer.
     */
    public TestHandler( File regressionDir ) {
        super( ReportActions.getSessionContext() );
        this.regressionDir = regressionDir;
        promptForLocation = false;
        startTest();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isApplicable() {
        return isEnabled();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEnabled() {
        // Computed once when the class loads, so a later change in the environment does not change
        // whether the handler is enabled.
        return frankAvailable;
    }

    @Override
    public void run() {
        SwingUtilities.invokeLater( () -> startTest() );
    }

    @Override
    public String getHandlerName() {
        return "FrankTestHandler";
    }

    @Override
    public void onEvent( Object source ) {

        // summaryFiles was passed to the SearchDialogTask and is read here as the search outcome;
        // if it is empty, an error naming the directory is shown and the test stops.
        if( source instanceof SearchDialogTask ) {
            if( !CollectionUtils.isNotEmpty( summaryFiles ) ) {
                ReportActions.showError( FileUtils3.formatMessage( "Summary and XclBin Files not found in: " + getRegressionDir() ),
                        "Missing Summary & XclBin Files" );
                return;
            }

            SwingUtilities.invokeLater( () -> openAllReports() );

        } else if( source instanceof ReportOpener ) {

            // Only refreshes once runTest has set currentReport; a ReportOpener event that arrives
            // while it is still null is ignored.
            if( currentReport != null ) {
                SwingUtilities.invokeLater( () -> {
                    ReportActions.refreshCurrentWorkspace();
                } );
            }
        }
    }

    private File getRegressionDir() {
        return regressionDir;
    }

    private void startTest() {

        DebugLog.setSuppressed( false );

        if( promptForLocation ) {
            String path = FileDialogs.selectFolder( ReportActions.getParentWindow(),
                    ActionId.CHOOSE_TEST_LOCATION.getLabel( true ), FileUtils3.getPathString( regressionDir ), false );

            // A blank or cancelled folder choice ends the test before any state or flag is
            // changed.
            if( !StringUtils2.hasText( path ) ) return;

            regressionDir = new File( path );
        }

        // Both entry paths reach this check, so a directory passed to the constructor is validated
        // too; on failure an error is shown and nothing further runs.
        if( !validateRegressionDir() ) return;

        AppEnvironment.setFlagS( true );
        ReportActions.refreshCurrentWorkspace();
        ReportActions.refreshAllManagers();

        SwingUtilities.invokeLater( () -> {
            // The task is not stored; this handler is passed as its last argument, and onEvent's
            // SearchDialogTask branch continues the test.
            new SearchDialogTask(
                    AppEnvironment.getProductName() + " Test",
                    "Searching " + getRegressionDir(),
                    Arrays.asList( getRegressionDir() ),
                    FileFilters.getReportFileFilter(),
                    summaryFiles,
                    true,
                    this
            );
        } );
    }

    private boolean validateRegressionDir() {
        if( FileUtils3.exists( getRegressionDir() ) ) return true;

        ReportActions.showError( FileUtils3.formatMessage( getRegressionDir() + " does not exist" ),
                "Missing " + AppEnvironment.getProductName() + " Regression Directory" );

        return false;
    }

    private void openAllReports() {
        ReportActions.setVerboseLogging( true );

        // From the timer's action, the three phases run in order, each later phase queued with
        // invokeLater so the view refresh and the holder opening are processed before reports are
        // opened.
        new ActionTimer( 500, true, false, "Open All Reports Timer" ) {
            @Override
            public void timerActionPerformed() {
                logTestMessage( "Closing All Views..." );
                ReportActions.refreshAllManagers();
                SwingUtilities.invokeLater( () -> {
                    logTestMessage( "Opening All Report Holders..." );
                    // A failed holder open is recorded with DebugLog.setSuppressed(true);
                    // openReports still runs and checks the suppressed state before each item and
                    // for the verdict.
                    if( !openReportHolders() ) DebugLog.setSuppressed( true );

                    SwingUtilities.invokeLater( () -> {
                        logTestMessage( "Opening All Reports..." );
                        openReports();
                    } );
                } );
            }
        };
    }

    /**
     * Returns false if any file fails to open; the caller then marks the test as failed.
     */
    private boolean openReportHolders() {

        // The caller logs a similar line just before, so this text appears twice in the output.
        logTestMessage( "Opening All Report Holders" );

        // Open all found summary and xclbin files
        if( !ReportActions.openFiles( FileUtils3.toFileArray( summaryFiles ), false ) ) return false;

        return true;
    }

    @SuppressWarnings( "unchecked" )
    private boolean openReports() {
        List<ReportBase> reports;

        // Open the reports of each summary file
        for( SummaryNode summaryNode : ReportActions.getRunManager().getSummaryNodes() ) {

            // Both loops stop at the first item once reporting is suppressed. Summary nodes
            // without reports are skipped, while binary containers are run even when their report
            // list is empty.
            if( DebugLog.isReportingSuppressed() ) break;

            reports = ReportHelper.getProjectReports( summaryNode, true );
            if( !CollectionUtils.isNotEmpty( reports ) ) {
                continue;
            }

            logTestMessage( "\nSummary File: " + summaryNode );
            // runTest waits for running tasks first, so the items are opened one after another.
            runTest( summaryNode, reports );
        }

        // Open the reports of each binary container
        for( BinaryContainer2 container : ReportActions.getSummaryManager().getBinaryContainers() ) {

            if( DebugLog.isReportingSuppressed() ) break;

            reports = ReportHelper.getReportsOf( container, true );

            logTestMessage( "\nBinary Container: " + container );
            runTest( container, reports );
        }

        // Wait for the last report to open.  Otherwise, it's too early to tell if
        // the last one opened or not.
        while( AppEnvironment.isTaskRunning() && !( DebugLog.isReportingSuppressed() ) ) {
            // Polls at 500 until no task is running or reporting is suppressed, so the verdict is
            // not taken while the last ReportOpener may still be working.
            ToolUtils.sleepMillis( 500 );
        }

        // Pass when reporting is still unsuppressed after all items; in flag-R mode the verdict is
        // only logged, not shown in a dialog.
        if( !DebugLog.isReportingSuppressed() ) {
            String msg = "Test Passed.\nMazel!";
            if( !AppEnvironment.isFlagR() ) ReportActions.showWarning( msg, testTitle );
            logTestMessage( StringUtils2.emphasize( "\n" + msg ) );
        } else {
            String msg = "Test Failed.\nSchlimazel!";
            if( !AppEnvironment.isFlagR() ) ReportActions.showWarning( msg, testTitle );
            logTestMessage( StringUtils2.emphasize( "\n" + msg ) );
        }

        // In flag-R mode the application shuts itself down: refresh, then close the project, then
        // exit with -1 on failure or 0 on pass, each step queued after the one before.
        if( AppEnvironment.isFlagR() ) {
            ReportActions.refreshAndShow( true, true, false );
            SwingUtilities.invokeLater( () -> {
                AppEnvironment.closeProject( true, false );

                SwingUtilities.invokeLater( () -> {
                    AppEnvironment.exitWithStatusAndFlag(
                            ( DebugLog.isReportingSuppressed() ) ? -1 : 0, true
                    );
                } );
            } );
        }

        // Always returns true; the outcome is carried by the messages and the exit status.
        return true;
    }

    private boolean runTest( FileItem reportHolder, List<ReportBase> reports ) {

        // Wait until other tasks are finished before proceeding
        while( AppEnvironment.isTaskRunning() && !( DebugLog.isReportingSuppressed() ) ) {
            // Blocks the calling thread until no task is running or reporting is suppressed, so
            // each ReportOpener starts only after the previous task has ended.
            ToolUtils.sleepMillis( 500 );
        }

        // Set before the opener starts, so the ReportOpener branch of onEvent sees a non-null
        // holder.
        currentReport = reportHolder;

        // Start opening the report
        ReportOpener reportOpener = new ReportOpener(
                reports, testTitle, runningMessage, false, this
        );

        new ProgressDialog( ReportActions.getParentWindow(), reportOpener, true, false ).start();

        return true;
    }

    public static void logTestMessage( String msg ) {
        // A leading newline becomes a separate empty line, and the rest is printed with the test
        // prefix; for example "\nSummary File: x" prints a blank line and then "< Test Msg >
        // Summary File: x". A message made only of a newline prints just the blank line.
        if( msg.startsWith( "\n" ) ) {
            AppEnvironment.printLine( "" );
            msg = msg.substring( 1 );
        }

        if( !StringUtils2.hasText( msg ) ) return;

        AppEnvironment.printLine( "< Test Msg >  " + msg );
    }
}
