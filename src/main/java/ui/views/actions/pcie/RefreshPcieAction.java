/*
 * Refreshes the PCIe device of the design window through a progress dialog that cannot be
 * cancelled and is neither logged nor timed. Visibility and availability are one test: that a PCIe
 * device exists. runTask looks the device up again, so it uses the device present when the task
 * runs and may pass null if it has gone.
 */
package ui.views.actions.pcie;

import ui.bdcmd.HwCommands;
import ui.data.common.TaskStatus;
import ui.data.labtools.DeviceUtils;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.messages.MessageDialogBase;

public class RefreshPcieAction extends ProjectAwareCommand {

    public RefreshPcieAction( ProjectDesignWindow window ) {
        super( window );
    }

    @Override
    protected boolean isAvailable() {
        // Delegates so the command is shown and enabled under the same condition.
        return isVisibleDefault();
    }

    @Override
    public boolean isVisibleDefault() {
        return DeviceUtils.getPcieDevice( designWindow ) != null;
    }

    @Override
    public String getHandlerName() {
        return "RefreshPcie"; //$NON-NLS-1$
    }

    @Override
    public void run() {
        if( !isAvailable() ) {
            // Returns without a dialog when no PCIe device is present.
            return;
        }

        RefreshPcieTask task = new RefreshPcieTask();
        // There is no onDone override, so no view is updated after the refresh.
        new ProgressDialog( frame, task ).start();
    }

    private class RefreshPcieTask extends MessageDialogBase {
        static final String TITLE = "Refreshing PCIe..."; //$NON-NLS-1$

        @Override
        public String getTitle() {
            return CommandId.REFRESH_PCIE.getDisplayName(true);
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
            HwCommands.refreshPcie( DeviceUtils.getPcieDevice( designWindow ) );
        }

        @Override
        public boolean isLogged() {
            return false;
        }

        @Override
        public boolean isTimed() {
            return false;
        }

    }
}
