/*
 * Sets the display radix of every selected VIO probe on hardware, choosing the input or output
 * command from the probe's direction. run locks the probes view and starts a modal progress dialog
 * without checking for detected cores. runTask walks the current selection, and taskFinished
 * unlocks the view for any result.
 */
package ui.views.vio.commands;

import ui.bdcmd.HwCommands;
import ui.data.SelectableObject;
import ui.data.common.TaskStatus;
import ui.data.labtools.vio.Radix;
import ui.data.labtools.vio.VioProbe;
import ui.dlg.base.ProgressDialog;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;

public class SetValueRadixCommand extends VioCommand {
    /**
     * Fixed by the constructor; its toString text is what each hardware call receives.
     */
    private Radix radix;
    
    public SetValueRadixCommand(ProjectDesignWindow prjView, Radix radix) {
        super(prjView);
        this.radix = radix;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void run() {
        SetValueRadixTask task = new SetValueRadixTask();
        ProgressDialog pbDlg = new ProgressDialog(frame, task);
        projectView.getProbesView().setBusy(true);
        pbDlg.start();
    }

    @Override
    public String getHandlerName() {
        return "SetVioValueRadix";
    }
    
    private class SetValueRadixTask extends MessageDialogBase {
        private static final String TASK_MESSAGE = "Setting VIO value radix type...";

        @Override
        public String getTitle() {
            return "Set VIO Value Radix Type";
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
            for (SelectableObject obj : projectView.getSelection().getSelectedObjects()) {
                // Only VioProbe selections are handled, so NetBit and other items are ignored;
                // each selected probe gets one call for its direction.
                if (obj instanceof VioProbe) {
                    VioProbe vio = (VioProbe)obj;
                    if (vio.isInput()) {
                        HwCommands.setVIOInputValueRadix((VioProbe)obj, radix.toString());
                    } else {
                        HwCommands.setVIOOutputValueRadix((VioProbe)obj, radix.toString());
                    }
                }
            }
        }
        
        @Override
        public void taskFinished(int result) {
            // The result is ignored, so the view is unlocked whether the radix calls succeeded or
            // not.
            projectView.getProbesView().setBusy(false);
        }

        @Override
        public boolean isRepeatable() {
            return false;
        }
    }

}
