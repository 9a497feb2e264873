/*
 * Resets the outputs of the selected VIO cores on hardware through a modal progress dialog. After
 * checkVioCoresDetected passes, run locks the probes view and starts the dialog. runTask sends the
 * HwVio objects in the current selection to HwCommands.resetOutputs, and taskFinished unlocks the
 * view for any result.
 */
package ui.views.vio.commands;

import ui.bdcmd.HwCommands;
import ui.data.common.TaskStatus;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;

public class ResetVioOutputsCommand extends VioCommand {
    private static final String TITLE = "Reset VIO Outputs";

    public ResetVioOutputsCommand(ProjectDesignWindow prjView) {
        super(prjView);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void run() {
        // With no cores detected the user sees a warning and nothing else happens, so the busy
        // flag is not set.
        if (checkVioCoresDetected()) {
            ResetVioOutputsTask resetOutputs = new ResetVioOutputsTask();
            ProgressDialog pbDlg = new ProgressDialog(frame, resetOutputs);
            projectView.getProbesView().setBusy(true);
            pbDlg.start();
        }
    }
    
    @Override
    public String getHandlerName() {
        return "ResetVioOutputs";
    }
    
    private class ResetVioOutputsTask extends MessageDialogBase {
        private static final String TASK_MESSAGE = "Resetting VIO outputs...";

        @Override
        public String getTitle() {
            return CommandId.RESET_VIO_OUTPUTS.getDisplayName(true);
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
            // The selection is read when the task runs, not when the command was built, and
            // collectVioInputs keeps only its HwVio objects.
            HwCommands.resetOutputs(collectVioInputs(projectView.getSelection().getSelectedObjects()));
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
