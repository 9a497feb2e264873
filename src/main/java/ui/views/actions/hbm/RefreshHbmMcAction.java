/*
 * Sends a refresh to the HBM memory core device of the design window, shown in a progress dialog
 * that cannot be cancelled and is neither logged nor timed. The device is looked up in isAvailable
 * and again in runTask, so the task uses the device present when it runs and may pass null if it
 * has gone by then.
 */
package ui.views.actions.hbm;

import ui.bdcmd.HwCommands;
import ui.data.common.TaskStatus;
import ui.data.labtools.DeviceUtils;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.messages.MessageDialogBase;

public class RefreshHbmMcAction extends ProjectAwareCommand {

    public RefreshHbmMcAction( ProjectDesignWindow window ) {
        super( window );
    }

    @Override
    protected boolean isAvailable() {
        return DeviceUtils.getHbmMcDevice( designWindow ) != null;
    }

    @Override
    public String getHandlerName() {
        return "RefreshHBMMc"; //$NON-NLS-1$
    }

    @Override
    public void run() {
        if( !isAvailable() ) {
            // Returns without opening a dialog when the window has no HBM memory core device.
            return;
        }

        RefreshHbmMcTask task = new RefreshHbmMcTask();
        // There is no onDone override, so no view is updated after the refresh.
        new ProgressDialog( frame, task ).start();
    }

    private class RefreshHbmMcTask extends MessageDialogBase {
        static final String TITLE = "Refreshing HBM Memory Core..."; //$NON-NLS-1$

        @Override
        public String getTitle() {
            return CommandId.REFRESH_HBM_MC.getDisplayName(true);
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
            HwCommands.refreshHbmMc( DeviceUtils.getHbmMcDevice( designWindow ) );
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
