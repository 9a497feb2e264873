/*
 * Sets the activity persistence type of every selected VIO input probe on hardware. The command is
 * available and visible only while the selection holds at least one input VioProbe. run then locks
 * the probes view and starts a progress dialog whose runTask sends the chosen type's label to
 * HwCommands.setActivityPersistence once per selected input probe, and taskFinished unlocks the
 * view. run does not call checkVioCoresDetected before starting.
 */
package ui.views.vio.commands;

import ui.bdcmd.HwCommands;
import ui.data.SelectableObject;
import ui.data.common.TaskStatus;
import ui.data.labtools.vio.VioProbe;
import ui.dlg.base.ProgressDialog;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;

public class SetActivityPersistenceCommand extends VioCommand {
    /**
     * Set once by the constructor; its label is the text sent to hardware.
     */
    private PersistenceType persistenceType;
    
    /**
     * Each label equals its constant's name, so toString yields "INFINITE", "LONG" or "SHORT".
     */
    public enum PersistenceType {
        INFINITE ("INFINITE"),
        LONG ("LONG"),
        SHORT ("SHORT");
        
        private String label;
        
        public static PersistenceType fromName(String label) {
            // Enum.valueOf matches the constant name exactly and throws IllegalArgumentException
            // for any other string, so "long" fails here while isLong("long") returns true.
            return Enum.valueOf(PersistenceType.class, label);
        }
        
        private PersistenceType(String label) {
            this.label = label;
        }
        
        @Override
        public String toString() {
            return label;
        }
        
        public static boolean isInfinite(String label) {
            // The comparison ignores case, so isInfinite("Infinite") is true.
            return INFINITE.label.compareToIgnoreCase(label) == 0;
        }
        
        public static boolean isLong(String label) {
            return LONG.label.compareToIgnoreCase(label) == 0;
        }
        
        public static boolean isShort(String label) {
            return SHORT.label.compareToIgnoreCase(label) == 0;
        }
    }
    
    public SetActivityPersistenceCommand(ProjectDesignWindow prjView, PersistenceType persistenceType) {
        super(prjView);
        this.persistenceType = persistenceType;
    }

    @Override
    public boolean isAvailable() {
        return hasVioInputs();
    }
    
    @Override
    public boolean isVisibleDefault() {
        return hasVioInputs();
    }
    
    @Override
    public void run() {
        SetActivityPersistenceCommand.SetActivityPersistenceTask task = new SetActivityPersistenceCommand.SetActivityPersistenceTask();
        ProgressDialog pbDlg = new ProgressDialog(frame, task);
        projectView.getProbesView().setBusy(true);
        pbDlg.start();
    }

    /**
     * Returns at the first selected VioProbe that is an input. An empty selection, or one holding
     * only outputs and non-probe objects, gives false.
     */
    private boolean hasVioInputs() {
        for (SelectableObject obj : projectView.getSelection().getSelectedObjects()) {
            if (obj instanceof VioProbe) {
                if (((VioProbe)obj).isInput()) return true;
            }
        }
        return false;
    }
    
    @Override
    public String getHandlerName() {
        return "SetVioActivityPersistenceType";
    }
    
    private class SetActivityPersistenceTask extends MessageDialogBase {
        private static final String TASK_MESSAGE = "Setting VIO inputs activity persistence type...";

        @Override
        public String getTitle() {
            return "Set VIO Inputs Activity Persistence Type";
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
                if (obj instanceof VioProbe) {
                    VioProbe vio = (VioProbe)obj;
                    // Output probes in the selection are skipped, matching the test in
                    // hasVioInputs.
                    if (vio.isInput()) {
                        HwCommands.setActivityPersistence((VioProbe)obj, persistenceType.label);
                    }
                }
            }
        }
        
        @Override
        public void taskFinished(int result) {
            projectView.getProbesView().setBusy(false);
        }

        @Override
        public boolean isRepeatable() {
            return false;
        }
    }
}
