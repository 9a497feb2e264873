/*
 * Extends the scan action to create serial I/O sweeps. run refuses while a scan is in progress. It
 * then opens SioSweepDialog for the single link found, or for none, and on a finished dialog
 * starts a CreateSioSweepTask in a ProgressDialog. The task copies every dialog value in its
 * constructor and passes them to HwCommands.createSweep. When the task is done it refreshes the
 * scans view. designWindow, frame and findSingleLink come from the parent action.
 */
package ui.views.actions.sio.scan;

import java.util.ArrayList;

import ui.bdcmd.HwCommands;
import ui.data.common.TaskStatus;
import ui.data.labtools.sio.FilterSettings;
import ui.data.labtools.sio.Link;
import ui.dlg.base.ProgressDialog;
import ui.dlg.gtprops.SioSweepDialog;
import ui.frmwork.CommandId;
import ui.views.ProjectDesignWindow;
import ui.views.actions.sio.CreateSioScanAction;
import ui.views.hardware2.HardwareSioUtils;
import ui.views.messages.MessageDialogBase;

/**
 * Creates a serial I/O sweep for one link: a series of scans over the link's settings. The sweep
 * dialog asks for the scan properties and the swept properties and values, and the sweep can start
 * at once.
 */
public class CreateSioSweepAction extends CreateSioScanAction {

    public CreateSioSweepAction(ProjectDesignWindow parent) {
        super(parent);
    }

    @Override
    public void run() {
        // The check comes before any dialog opens, so the user sees only the warning.
        if (FilterSettings.isScanInProgress()) {
            HardwareSioUtils.showScanInProgressWarning(designWindow);
            return;
        }

        Link link = findSingleLink();
        // Without a link, the dialog opens only if FilterSettings allows creating a scan.
        // Otherwise run ends and shows no message.
        if (link != null || FilterSettings.canCreateScan()) {
            SioSweepDialog dialog = new SioSweepDialog(designWindow, link);
            dialog.showCentered();
            if (dialog.isFinished()) {
                CreateSioSweepTask task = new CreateSioSweepTask(dialog);
                // The scans view is marked as scanning before the task starts, and only when the
                // sweep is to run at once.
                if (dialog.isRunSweep()) {
                    designWindow.getHardwareSioScansView().setScanning(true);
                }
                new ProgressDialog(frame, task).start();
            }
        }
    }

    @Override
    public String getHandlerName() {
        return "CreateSioSweep"; //$NON-NLS-1$
    }

    /**
     * A non-cancellable, unlogged progress task that uses TITLE as its message.
     */
    private class CreateSioSweepTask extends MessageDialogBase {

        static final String TITLE = "Creating sweep..."; //$NON-NLS-1$
        private final int scanType;
        private final boolean runSweep;
        private final Link link;
        private final String description;
        private final String horizontalIncrement;
        private final String horizontalRange;
        private final String verticalIncrement;
        private final String verticalRange;
        private final boolean berMode;
        private final String dwellBer;
        private final int dwellTime;
        /**
         * Holds the list exactly as the dialog returned it; the constructor makes no copy.
         */
        private final ArrayList<String> sweptProperties;
        private final boolean resetRx;

        CreateSioSweepTask(SioSweepDialog dialog) {
            // Every dialog value is read before the task starts.
            this.scanType = dialog.getScanType();
            this.runSweep = dialog.isRunSweep();
            this.link = dialog.getLink();
            this.description = dialog.getDescription();
            this.horizontalIncrement = dialog.getHorizontalIncrement();
            this.horizontalRange = dialog.getHorizontalRange();
            this.verticalIncrement = dialog.getVerticalIncrement();
            this.verticalRange = dialog.getVerticalRange();
            this.berMode = dialog.isBerMode();
            this.dwellBer = dialog.getDwellBer();
            this.dwellTime = dialog.getDwellTime();
            this.sweptProperties = dialog.getSweptProperties();
            this.resetRx = dialog.isResetRx();
        }

        @Override
        public String getTitle() {
            return CommandId.CREATE_SIO_SWEEP.getDisplayName(true);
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
            TaskStatus status = new TaskStatus(TITLE);
            status.setDeterminate(false);
            // One scan for each combination of the swept property values (NAME=value,...).
            HwCommands.createSweep(scanType, runSweep, link, description, horizontalRange, horizontalIncrement,
                    verticalRange, verticalIncrement, berMode, dwellBer, dwellTime, sweptProperties, resetRx);
        }

        @Override
        public void onDone(int returnStatus) {
            // The scans view is refreshed whatever the return status.
            designWindow.getHardwareSioScansView().refresh();
        }

        @Override
        public boolean isLogged() {
            return false;
        }
    }
}
