/*
 * Resets the activity state of the selected VIO cores on hardware behind a modal, non-cancelable
 * progress dialog. run first checks that VIO cores exist and shows a warning if none do. It then
 * marks the probes view busy and starts the dialog, whose runTask passes the selected HwVio
 * objects to HwCommands.resetActivity and whose taskFinished clears the busy flag.
 */
package ui.views.vio.commands;

import ui.bdcmd.HwCommands;
import ui.data.common.TaskStatus;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;

public class ResetVioActivityCommand extends VioCommand {

    public ResetVioActivityCommand(ProjectDesignWindow prjView) {
        super(prjView);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void run() {
        if (checkVioCoresDetected()) {
            ResetVioActivityTask resetActivity = new ResetVioActivityTask();
            ProgressDialog pbDlg = new ProgressDialog(frame, resetActivity);
            // Busy is set just before start so the view stays locked until taskFinished releases
            // it.
            projectView.getProbesView().setBusy(true);
            pbDlg.start();
        }
    }

    @Override
    public String getHandlerName() {
        return "ResetVioActivity";
    }
    
    private class ResetVioActivityTask extends MessageDialogBase {
        private static final String TASK_MESSAGE = "Resetting VIO activity...";

        @Override
        public String getTitle() {
            return CommandId.RESET_VIO_ACTIVITY.getDisplayName(true);
        }

        @Override
        public String getMessage() {
            return TASK_MESSAGE;
        }

        @Override
        public boolean isCancelable() {
            return false;
        }

        @Override
        public void runTask() {
            new TaskStatus(TASK_MESSAGE).setDeterminate(false);
            // collectVioInputs drops every selection that is not an HwVio; an empty selection
            // yields an empty list, which is passed on as is.
            HwCommands.resetActivity(collectVioInputs(projectView.getSelection().getSelectedObjects()));
        }
        
        @Override
        public void taskFinished(int result) {
            projectView.getProbesView().setBusy(false);
        }

        @Override
        public boolean isRepeatable() {
            return false;
        }
        
        @Override
        public boolean canRunInBackground() {
            return false;
        }
    }

}
