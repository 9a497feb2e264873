/*
 * Commits the selected VIO outputs to hardware behind a modal progress dialog. run first checks
 * that VIO cores exist, then builds the task, marks the probes view busy and starts the dialog.
 * The task's runTask reads the current selection and passes its cores and VIO_OUTPUT probes to
 * HwCommands.commitOutputs, and taskFinished clears the busy flag.
 */
package ui.views.vio.commands;

import java.util.Collection;

import ui.bdcmd.HwCommands;
import ui.data.SelectableObject;
import ui.data.common.TaskStatus;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;

public class CommitVioOutputsCommand extends VioCommand {
    private static final String TITLE = "Commit VIO Outputs";

    public CommitVioOutputsCommand(ProjectDesignWindow prjView) {
        super(prjView);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void run() {
        if (checkVioCoresDetected()) {
            CommitVioOutputsTask commitOutputs = new CommitVioOutputsTask();
            ProgressDialog pbDlg = new ProgressDialog(frame, commitOutputs);
            // Busy is set before start so the view stays locked for the whole run; taskFinished
            // ignores its status, so the view is released for any result reported there.
            projectView.getProbesView().setBusy(true);
            pbDlg.start();
        }
    }

    @Override
    public String getHandlerName() {
        return "CommitVioOutputs";
    }

    private class CommitVioOutputsTask extends MessageDialogBase {
        private static final String TASK_MESSAGE = "Committing VIO outputs...";

        @Override
        public String getTitle() {
            return CommandId.COMMIT_VIO_OUTPUTS.getDisplayName(true);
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
            // Reading the selection once keeps the core list and the output list built from the
            // same snapshot.
            Collection<SelectableObject> selection = projectView.getSelection().getSelectedObjects();
            HwCommands.commitOutputs(collectVioInputs(selection), collectVioOutputs(selection));
        }

        @Override
        public void taskFinished(int status) {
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
