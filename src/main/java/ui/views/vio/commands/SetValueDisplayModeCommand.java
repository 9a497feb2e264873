/*
 * Changes how selected VIO probe bits are shown. LED mode assigns low and high colors; other modes
 * set a display mode and, for outputs, adjust the driven bit to match. In LED mode run first opens
 * LedColorDialog preset from the first selected item and goes on only if the dialog finishes. The
 * task's constructor updates probe settings on the calling thread and queues output bits; runTask
 * writes the changed outputs, commits them and refreshes every touched probe. The chosen colors
 * are kept in fields that the task constructor reads.
 */
package ui.views.vio.commands;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ui.bdcmd.HwCommands;
import ui.data.SelectableObject;
import ui.data.chipscope.ProbeList;
import ui.data.common.TaskStatus;
import ui.data.labtools.HwTarget;
import ui.data.labtools.vio.DisplayMode;
import ui.data.labtools.vio.HwVioList;
import ui.data.labtools.vio.LedColor;
import ui.data.labtools.vio.VioProbe;
import ui.dlg.base.ProgressDialog;
import ui.dlg.clockdomain.NetBit;
import ui.icons.LedIcon;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;

public class SetValueDisplayModeCommand extends VioCommand {
    private DisplayMode displayMode;
    /**
     * Set in run from the dialog in LED mode; the task reads them only in that mode.
     */
    private LedColor ledLowColor;
    private LedColor ledHighColor;
    
    public SetValueDisplayModeCommand(ProjectDesignWindow prjView, DisplayMode displayMode) {
        super(prjView);
        this.displayMode = displayMode;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
    
    /**
     * Finds the position in LedColor.values() of the LED icon currently assigned to the item,
     * which is what the dialog's set...Index methods expect. A VioProbe is looked up at bit 1, a
     * NetBit at its own bit index. If the third constant's icon matches, the result is 2; null,
     * other types or no match all give 0.
     */
    private int findColorIndex(Object selectionObj, boolean isLowColor) {
        if (selectionObj == null) {
            return 0;
        }
        VioProbe selectedVio = null;
        LedIcon selectedColorIcon = null;
        int idx = 0;
        if (selectionObj instanceof VioProbe) {
            selectedColorIcon = ((VioProbe) selectionObj).getLedIcon(1, isLowColor);
        } else if (selectionObj instanceof NetBit) {
            NetBit netBit = (NetBit)selectionObj;
            selectedColorIcon = netBit.getProbe().getLedIcon(netBit.getBitIndex(), isLowColor);
        }
        if (selectedColorIcon != null) {
            LedColor[] colorList = LedColor.values();
            for (LedColor ledColor : colorList) {
                if (selectedColorIcon.equals(ledColor.getLedIcon())) {
                    return idx;
                }
                idx++;
            }
        }
        return 0;
    }
    
    @Override
    public void run() {

        // Stays true for non-LED modes so the task runs at once; in LED mode it becomes true only
        // if the color dialog finishes, so cancelling leaves every probe unchanged.
        boolean resetDefaultColors = true;
        int selectionIdx = 0;
        if (displayMode == DisplayMode.LED) {
            resetDefaultColors = false;
            
            // Only the first selected item presets the dialog and supplies its target; if it is
            // neither a VioProbe nor a NetBit the target is null and both combos start at index 0.
            Object selectionObj = projectView.getSelection().getSelectedItem(selectionIdx);
            
            HwTarget selectedTarget = null;
            if (selectionObj instanceof VioProbe) {
                selectedTarget = ((VioProbe) selectionObj).getTarget();
            } else
            if (selectionObj instanceof NetBit) {
                selectedTarget = ((NetBit) selectionObj).getProbe().getTarget();
            }
            
            LedColorDialog dlg = new LedColorDialog(this.projectView, selectedTarget);
            
            dlg.setLowValueIndex(findColorIndex(selectionObj, true));
            dlg.setHighValueIndex(findColorIndex(selectionObj, false));
            dlg.showCentered();
            if (dlg.isFinished()) {
                resetDefaultColors = true;
                ledLowColor = dlg.getLowValueColor();
                ledHighColor = dlg.getHighValueColor();
            }
        }
        if (resetDefaultColors) {
            // The task is built only after the colors are read, because its constructor applies
            // them to the probes.
            SetValueDisplayModeTask task = new SetValueDisplayModeTask();
            ProgressDialog pbDlg = new ProgressDialog(frame, task);
            projectView.getProbesView().setBusy(true);
            pbDlg.start();
        }
    }

    @Override
    public String getHandlerName() {
        return "SetVioValueDisplayMode";
    }
    
    private class SetValueDisplayModeTask extends MessageDialogBase {
        private static final String TASK_MESSAGE = "Setting VIO outputs value display mode...";

        private HwVioList sourceCollection = new HwVioList();
        private ProbeList outputSet = new ProbeList();
        private ArrayList<VioProbe> singleBitOutputs = new ArrayList<VioProbe>();
        private ArrayList<NetBit> multiBitOutputs = new ArrayList<NetBit>();
        /**
         * Records each touched probe once, numbered from 1 in first-seen order; runTask walks its
         * keys to refresh their display.
         */
        private HashMap<VioProbe, Integer> outputIndexMap = new HashMap<VioProbe, Integer>();

        public SetValueDisplayModeTask() {
            int j = 0;
            for (SelectableObject obj : projectView.getSelection().getSelectedObjects()) {
                Object commandTarget = null;
                if (obj instanceof VioProbe) {
                    VioProbe vio = (VioProbe)obj;
                    // A multi-bit probe selected as a whole is skipped; its bits are handled only
                    // when selected as NetBit items.
                    if (vio.getWidth() == 1) {
                        if (this.outputIndexMap.get(vio) == null) {
                            this.outputIndexMap.put(vio, ++j);
                        }
                        if (displayMode == DisplayMode.LED) {
                            vio.setLedColors(1, ledLowColor, ledHighColor);
                        } else {
                            // Only outputs are queued for a value change, but inputs still get the
                            // new display mode below.
                            if (!vio.isInput()) {
                                singleBitOutputs.add(vio);
                            }
                            vio.setDisplayMode(1, displayMode, vio.isInput());
                        }
                    }
                } else if (obj instanceof NetBit) {
                    VioProbe vio = ((NetBit) obj).getProbe();
                    int bitIndex = ((NetBit) obj).getBitIndex();

                    // The check gives a probe reached through several NetBits a single entry.
                    if (outputIndexMap.get(vio) == null) {
                        outputIndexMap.put(vio, ++j);
                    }
                    if (displayMode == DisplayMode.LED) {
                        vio.setLedColors(bitIndex, ledLowColor, ledHighColor);
                    } else {
                        if (!vio.isInput()) {
                            multiBitOutputs.add((NetBit)obj);
                        }
                        vio.setDisplayMode(((NetBit)obj).getBitIndex(), displayMode, vio.isInput());
                    }
                }
            }
        }

        @Override
        public String getTitle() {
            return "Set VIO Outputs Value Display Mode";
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
            // Queued bits are flipped first, the commit follows only if at least one value
            // changed, and the display refresh runs last for every recorded probe, including
            // inputs and LED-only changes.
            super.runTask();

            new TaskStatus(TASK_MESSAGE).setDeterminate(false);

            for (VioProbe vio : singleBitOutputs) {
                if (applyDisplayMode(vio, displayMode, 0)) {
                    outputSet.add(vio);
                }
            }
            
            for (NetBit netBit : multiBitOutputs) {
                VioProbe vio = netBit.getProbe();
                if (applyDisplayMode(vio, displayMode, netBit.getBitIndex())) {
                    outputSet.add(vio);
                }
            }
            
            if (outputSet.size() > 0) {
                HwCommands.commitOutputs(sourceCollection, outputSet);
            }
            for (Map.Entry<VioProbe, Integer> me : outputIndexMap.entrySet()) {
                me.getKey().updateDisplay();
            }
        }
        
        // Flips the affected bit of an output so that its value matches the new display mode.
        private boolean applyDisplayMode(VioProbe vio, DisplayMode displayMode, int bitIndex) {
            // Width 1 reads bit 0 and writes a whole "0" or "1"; wider probes write the value from
            // withBitValue with only bitIndex changed. A 1-bit output reading '0' switched to
            // ACTIVE_LOW gets "1" and returns true; if it already reads '1', nothing is written
            // and the result is false.
            if (vio.getWidth() == 1) {
                if (displayMode == DisplayMode.ACTIVE_LOW) {
                    if (vio.getBitValue(0) == '0') {
                        HwCommands.setVIOOutputValue(vio, "1");
                        return true;
                    }
                } else {
                    if (vio.getBitValue(0) == '1') {
                        HwCommands.setVIOOutputValue(vio, "0");
                        return true;
                    }
                }
            } else {
                if (displayMode == DisplayMode.ACTIVE_LOW) {
                    if (vio.getBitValue(bitIndex) == '0') {
                        HwCommands.setVIOOutputValue(vio, vio.withBitValue(bitIndex, '1'));
                        return true;
                    }
                } else {
                    if (vio.getBitValue(bitIndex) == '1') {
                        HwCommands.setVIOOutputValue(vio, vio.withBitValue(bitIndex, '0'));
                        return true;
                    }
                }
            }
            return false;
        }
        
        @Override
        public boolean isRepeatable() {
            return false;
        }
        
        @Override
        public void taskFinished(int result) {
            // The base handler runs before the busy flag is cleared.
            super.taskFinished(result);
            projectView.getProbesView().setBusy(false);
        }
    }
}
