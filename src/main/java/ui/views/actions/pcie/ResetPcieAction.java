/*
 * Sends a reset to the PCIe device of the design window through a progress dialog that cannot be
 * cancelled and is neither logged nor timed. The command is visible and enabled only while a PCIe
 * device exists. runTask fetches the device again, so it resets whichever device is present when
 * the task runs and may pass null if there is none by then.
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

public class ResetPcieAction extends ProjectAwareCommand {

    public ResetPcieAction( ProjectDesignWindow window ) {
        super( window );
    }

    @Override
    protected boolean isAvailable() {
        // Same call as the visibility check, so the command is shown and enabled under one
        // condition.
        return isVisibleDefault();
    }

    @Override
    public boolean isVisibleDefault() {
        return DeviceUtils.getPcieDevice( designWindow ) != null;
    }

    @Override
    public String getHandlerName() {
        return "ResetPcie"; //$NON-NLS-1$
    }

    @Override
    public void run() {
        if( !isAvailable() ) {
            // Returns without a dialog when no PCIe device is present.
            return;
        }

        ResetPcieTask task = new ResetPcieTask();
        // There is no onDone override, so no view is updated after the reset.
        new ProgressDialog( frame, task ).start();
    }

    private class ResetPcieTask extends MessageDialogBase {
        static final String TITLE = "Reseting PCIe..."; //$NON-NLS-1$

        @Override
        public String getTitle() {
            return CommandId.RESET_PCIE.getDisplayName(true);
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
            HwCommands.resetPcie( DeviceUtils.getPcieDevice( designWindow ) );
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
