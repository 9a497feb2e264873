/*
 * Refreshes the selected VIO cores from hardware behind a modal progress dialog, either inputs
 * only or inputs and outputs together. run checks that VIO cores exist, marks the probes view busy
 * and starts the dialog. runTask picks the hardware command from refreshBoth, and taskFinished
 * clears the busy flag.
 */
package ui.views.vio.commands;

import ui.bdcmd.HwCommands;
import ui.data.common.TaskStatus;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;

public class RefreshVioInputsCommand extends VioCommand {
    /**
     * Fixed at construction: false with the one-argument constructor, otherwise the caller's
     * choice. It selects which HwCommands call runTask makes.
     */
    private boolean refreshBoth;

    public RefreshVioInputsCommand(ProjectDesignWindow prjView) {
        super(prjView);
        refreshBoth = false;
    }

    public RefreshVioInputsCommand(ProjectDesignWindow prjView, boolean refreshBoth) {
        super(prjView);
        this.refreshBoth = refreshBoth;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void run() {
        if (checkVioCoresDetected()) {
            RefreshVioInputsTask refreshInputs = new RefreshVioInputsTask();
            ProgressDialog pbDlg = new ProgressDialog(frame, refreshInputs);
            projectView.getProbesView().setBusy(true);
            pbDlg.start();
        }
    }
    
    @Override
    public String getHandlerName() {
        return "RefreshVioInputs";
    }

    private class RefreshVioInputsTask extends MessageDialogBase {
        private static final String TASK_MESSAGE = "Refreshing VIO inputs...";

        @Override
        public String getTitle() {
            return CommandId.REFRESH_VIO_INPUTS.getDisplayName(true);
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
            // The selection is read here, when the task runs, so it reflects what is selected at
            // that moment; both branches pass only the HwVio objects taken from it.
            if (refreshBoth) {
                HwCommands.refreshBothInputsOutputs(
                    collectVioInputs(projectView.getSelection().getSelectedObjects()));
            } else {
                HwCommands.refreshInputs(
                    collectVioInputs(projectView.getSelection().getSelectedObjects()));
            }
        }
        
        @Override
        public void taskFinished(int result) {
            // The result is ignored, so the busy flag set in run is cleared for any outcome
            // reported here.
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
