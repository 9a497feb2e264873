/*
 * Creates a serial I/O scan, and optionally runs it, from the values entered in a scan dialog. run
 * refuses while a scan is in progress, picks a link from the project items, shows the dialog, and
 * on finish copies every dialog value into a task started under a progress dialog. When the scan
 * is to run, the scans view is set to scanning before the task starts, and onDone refreshes that
 * view. The command is enabled when an active SIO link exists or FilterSettings.canCreateScan
 * holds.
 */
package ui.views.actions.sio;

import javax.swing.JOptionPane;

import ui.bdcmd.HwCommands;
import ui.data.SelectableObject;
import ui.data.common.TaskStatus;
import ui.data.labtools.sio.FilterSettings;
import ui.data.labtools.sio.Link;
import ui.dlg.base.ProgressDialog;
import ui.dlg.gtprops.CreateSioScanDialog;
import ui.frmwork.CommandId;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.messages.MessageDialogBase;
import ui.views.hardware2.HardwareSioUtils;

public class CreateSioScanAction extends ProjectAwareCommand {


    public CreateSioScanAction( ProjectDesignWindow parent ) {
        super( parent );
    }

    @Override
    public boolean isAvailable() {
        return ( HardwareSioUtils.hasActiveSioLink( designWindow.getProjectDataJ() ) || FilterSettings.canCreateScan() );
    }

    @Override
    public boolean isVisibleDefault() {
        return true;
    }

    @Override
    public void run() {

        // prevent dialog if scan is in progress
        if ( FilterSettings.isScanInProgress() ) {
            // Warns and returns before any link lookup or dialog, so no second scan is set up
            // while one is in progress.
            HardwareSioUtils.showScanInProgressWarning( designWindow );
            return;
        }

        // May itself show a warning when more than one candidate link exists.
        Link link = findSingleLink();

        // Without a link, the dialog opens only if canCreateScan holds, and then receives a null
        // link; if neither holds, nothing happens.
        if ( link != null || FilterSettings.canCreateScan() ) {
            CreateSioScanDialog dialog = new CreateSioScanDialog( designWindow, link, null );
            dialog.showCentered();
            if ( dialog.isFinished() ) {
                // The link is read back from the dialog, so the task uses the link chosen there,
                // not necessarily the one found above.
                CreateSioScanTask task = new CreateSioScanTask( dialog.getScanType(), dialog.isRunScan(), dialog.getLink(),
                        dialog.getDescription(), dialog.getHorizontalIncrement(),
                        dialog.getHorizontalRange(), dialog.getVerticalIncrement(),
                        dialog.getVerticalRange(), dialog.isBerMode(),
                        dialog.getDwellBer(), dialog.getDwellTime() );

                if ( dialog.isRunScan() ) {
                    // Set only when the scan will run, and before start so the view is already
                    // scanning while the task runs.
                    designWindow.getHardwareSioScansView().setScanning( true );
                }
                new ProgressDialog( frame, task ).start();
            }
        }
    }

    /**
     * Finds the single link for the created scan.
     * @return the associated link if it can be found
     */
    protected Link findSingleLink() {
        Link link = null;
        boolean multiple = false;
        // Only links with an Rx GT count, and the first in item order wins; the loop stops at a
        // second, so items A, B and C that all have Rx GTs give A plus a warning, and no match
        // gives null.
        for ( SelectableObject object : designWindow.getProjectDataJ().getItems() ) {
            if ( object instanceof Link ) {
                Link linkCandidate = (Link)object;
                if ( linkCandidate.getRxGt() != null ) {
                    if ( link == null ) {
                        link = linkCandidate;
                    } else {
                        multiple = true;
                        break;
                    }
                }
            }
        }

        if ( multiple ) {
            // multiple is set only after link was assigned, so link is never null here.
            warnMultipleLinks( link );
        }

        return link;
    }

    /**
     * Warns that the dialog will use the specified link for the scan but multiple
     * links were selected.
     * @param link the link to use
     */
    protected void warnMultipleLinks( Link link ) {
        String message = "Multiple links are selected. A scan will only be created for the first link '" +
                link.getDescription() + "'.";
        HOptionPane.showTranslated( designWindow.getWindow(), message, "Multiple Links Selected", JOptionPane.INFORMATION_MESSAGE );
    }

    @Override
    public String getHandlerName() {
        return "CreateSioScan"; //$NON-NLS-1$
    }

    /**
     * Holds the dialog values read when it closed, so later dialog changes do not reach the task.
     */
    private class CreateSioScanTask extends MessageDialogBase {

        static final String TITLE = "Creating scan..."; //$NON-NLS-1$
        private int scanType;
        private boolean runScan;
        private Link link;
        private String description;
        private String horizontalIncrement;
        private String horizontalRange;
        private String verticalIncrement;
        private String verticalRange;
        private boolean berMode;
        private String dwellBer;
        private int dwellTime;

        public CreateSioScanTask( int scanType, boolean runScan, Link link,
        String description, String horizontalIncrement, String horizontalRange,
        String verticalIncrement, String verticalRange, boolean berMode, String dwellBer, int dwellTime ) {
            this.scanType = scanType;
            this.runScan = runScan;
            this.link = link;
            this.description = description;
            this.horizontalIncrement = horizontalIncrement;
            this.horizontalRange = horizontalRange;
            this.verticalIncrement = verticalIncrement;
            this.verticalRange = verticalRange;
            this.berMode = berMode;
            this.dwellBer = dwellBer;
            this.dwellTime = dwellTime;
        }

        @Override
        public String getTitle() {
            return CommandId.CREATE_SIO_SCAN.getDisplayName(true);
        }

        @Override
        public String getMessage() {
            return TITLE;
        }

        @Override
        public boolean isCancellable() {
            return false;
        }

        @Override
        public void runTask() {
            TaskStatus status = new TaskStatus( TITLE );
            status.setDeterminate( false );
            HwCommands.createScan( scanType, runScan, link, description, horizontalIncrement,
                    horizontalRange, verticalIncrement, verticalRange, berMode, dwellBer, dwellTime );
        }

        /**
         * Runs whatever the return status, so the scans view is refreshed even after a failed
         * create.
         */
        @Override
        public void onDone( int returnStatus ) {
            // refresh views
            designWindow.getHardwareSioScansView().refresh();
        }

        @Override
        public boolean isLogged() {
            return false;
        }
    }
}
