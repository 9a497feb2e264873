/*
 * Shows, as check icons, which HBM channels and pseudo channels are selected in a MonitorSettings
 * model, plus the average and temperature options, and lets the user change them through a
 * Settings button. The layout is built once in the constructor. refreshState later syncs the icons
 * from the current model, or blanks them and disables the button when the device or model is
 * missing. Pressing Settings opens AmonSetupDialog and then either restores the old model or
 * applies the new one. Applying runs a SettingsTask under a progress dialog to add and remove
 * channel selectors on the device.
 */
package ui.views.hbm;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.TclCommandManager;
import ui.bdcmd.HwCommands;
import ui.data.common.TaskStatus;
import ui.data.labtools.hbm.HbmDevice;
import ui.data.labtools.hbm.MonitorSettings;
import ui.data.labtools.hbm.MonitorSettingsListener;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.monitor.AmonSetupDialog;
import ui.dlg.monitor.ChannelModel;
import ui.frmwork.Task;
import ui.resources.PAResource;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.components.TextPanel;
import ui.views.PlanaheadTab;
import ui.views.messages.MessageDialogBase;
import ui.e.icon.Icons;

public class HbmSettingsPanel extends StatisticsTablePanel implements ActionListener, MonitorSettingsListener {
    /**
     * Channel-name labels in row order; refreshState uses each label's position as the channel
     * number.
     */
    private ArrayList<CheckItem> channelItems;
    private FormPanel channelPanel;
    /**
     * Pseudo-channel item pairs keyed by channel name, so enabled slots that share a name also
     * share one pair.
     */
    private HashMap<String, Pair2<CheckItem, CheckItem>> channelPairs;
    private ToolbarButton settingsButton;
    private PlanaheadTab owner;
    private HbmDevice hbmCore;
    private MonitorSettings settingsModel;
    private CheckItem temperatureItem;
    private CheckItem averageItem;
    /**
     * The same pairs keyed by the name label, which lets refreshState go from a row label to its
     * PC_0 and PC_1 items.
     */
    private HashMap<CheckItem, Pair2<CheckItem, CheckItem>> itemPairs;
    private String[] channelNames;
    private ChannelModel channelInfo;
    private int channelCount;

    /**
     * A read-only check indicator: a label whose icon shows a checkmark, an empty box, or a blank
     * square in the panel's background color.
     */
    private class CheckItem extends RecordableLabel {
        private static final int ICON_SIZE = 14;
        private boolean useCheckIcon;

        public CheckItem(String name) {
            this(name, false);
        }

        /**
         * The second argument chooses the unchecked look, not the starting state. True shows an
         * empty box at once; false keeps the blank background-colored square, so the item looks
         * unmarked.
         */
        public CheckItem(String name, boolean checked) {
            super(name, Icons.createFilledIcon(14, 14, HbmSettingsPanel.this.getBackground()));
            this.useCheckIcon = checked;
            if (checked) {
                setChecked(false);
            }
        }

        public void setChecked(boolean v) {
            if (v) {
                setIcon(Icons.CHECKMARK_BLACK.getIcon());
            } else if (this.useCheckIcon) {
                // The unchecked box is scaled to the checkmark's width so that checked and
                // unchecked items line up.
                setIcon(Icons.scaleToWidth((ImageIcon) Icons.getUncheckedIcon(), Icons.CHECKMARK_BLACK.getIcon().getIconWidth()));
            } else {
                setIcon(Icons.createFilledIcon(14, 14, getBackground()));
            }
        }
    }

    public HbmSettingsPanel(PlanaheadTab pc, HbmDevice hbmCore, MonitorSettings settingsModel, boolean showTable) {
        this.owner = pc;
        this.hbmCore = hbmCore;
        this.settingsModel = settingsModel;
        // The channel count and names are read once here, and layoutContent sizes the grid from
        // them.
        this.channelInfo = settingsModel.getChannelModel();
        this.channelCount = this.channelInfo.getChannelCount();
        this.channelNames = this.channelInfo.getChannelNames();
        this.channelItems = new ArrayList<>();
        this.itemPairs = new HashMap<>();
        this.channelPairs = new HashMap<>();
        layoutContent();
    }

    private TextPanel createAverageOptions() {
        FormPanel panel = new FormPanel(ComponentUtils.createEmptyInsetsBorder(5, 0, 5, 0));
        int y = 0;
        this.averageItem = new CheckItem("Show Average of Selected Channels", true);
        panel.addComponentRow(0, y++, this.averageItem, false);
        this.temperatureItem = new CheckItem("Show Temperature", true);
        panel.addComponentRow(0, y++, this.temperatureItem, false);
        return panel;
    }

    private TextPanel createChannelPanel() {
        this.channelPanel = new FormPanel(ComponentUtils.createEmptyInsetsBorder(7, 10, 10, 10));
        this.channelPairs.clear();
        this.channelItems.clear();
        int y = 0;
        // Walks all eight slots and gives each enabled one a row in columns 0 to 4: blank, name
        // label, blank, then the PC_0 and PC_1 items.
        for (int i = 0; i < 8; i++) {
            if (this.channelInfo.isChannelEnabled(i)) {
                Pair2<CheckItem, CheckItem> pairs = this.channelPairs.get(this.channelNames[i]);
                // Reuses the pair when a name repeats, so those rows show the same two items.
                if (pairs == null) {
                    String prefix = ChannelUtils.PC_PREFIX + "_";
                    CheckItem pc0 = new CheckItem(prefix + 0);
                    CheckItem pc1 = new CheckItem(prefix + 1);
                    pairs = new Pair2<>(pc0, pc1);
                    this.channelPairs.put(this.channelNames[i], pairs);
                }
                int x = 0;
                this.channelPanel.addBlankLine(x++, y, false);
                CheckItem chName = new CheckItem(this.channelNames[i] + " : ");
                this.channelPanel.addComponentRow(x++, y, chName, false);
                this.channelItems.add(chName);
                this.channelPanel.addBlankLine(x++, y, false);
                this.channelPanel.addComponentRow(x++, y, pairs.getFirst(), false);
                this.channelPanel.addComponentRow(x++, y++, pairs.getSecond(), false);
                this.itemPairs.put(chName, pairs);
            }
        }
        return this.channelPanel;
    }

    private void buildHeader() {
        JPanel topPanel = new JPanel(new BorderLayout(5, 0));
        JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        // The tooltip is worked out each time it is requested, so it follows the current device
        // and monitor state.
        this.settingsButton = new ToolbarButton("Settings...", PAResource.HbmSelectorPanel_SETTINGS) {
            @Override
            public String getToolTipText() {
                if (HbmSettingsPanel.this.hbmCore == null) {
                    return "Can't Change when HBM core is not available.";
                }
                if (HbmSettingsPanel.this.hbmCore.isMonitorRunning()) {
                    return "Can't Change when Activity Monitor is on.";
                }
                return "Change plot selections";
            }
        };
        this.settingsButton.addActionListener(this);
        leftPanel.add(this.settingsButton);
        leftPanel.add(new JLabel("   "));
        topPanel.add(leftPanel, BorderLayout.EAST);
        JLabel label = new JLabel("Activity Monitor");
        Font origFont = label.getFont();
        label.setFont(new Font(origFont.getName(), Font.BOLD, origFont.getSize()));
        topPanel.add(label, BorderLayout.WEST);
        add(topPanel, BorderLayout.NORTH);
    }

    /**
     * Row plan: "Channels" at row 0, the channel panel spanning channelCount rows from row 1, a
     * spacer, the four-row option block, then another spacer. createChannelPanel must run before
     * the border is set because it assigns channelPanel. buildHeader creates settingsButton, which
     * refreshState needs.
     */
    private void layoutContent() {
        FormPanel table = getTable();
        int y = 0;
        table.addLabel(0, y++, "Channels", false);
        createChannelPanel();
        this.channelPanel.setBorder(ComponentUtils.createTopLineBorder());
        table.placeComponentY(0, y, this.channelCount, 18, 0, 1.0d, this.channelPanel);
        int y2 = y + this.channelCount;
        table.addSpacerRow(0, y2++);
        table.placeComponentY(0, y2++, 4, 18, 0, 1.0d, createAverageOptions());
        table.addSpacerRow(0, y2++);
        buildHeader();
    }

    public void setHbmCore(HbmDevice hbmCore) {
        this.hbmCore = hbmCore;
    }

    public void setSettingsModel(MonitorSettings settingsModel) {
        this.settingsModel = settingsModel;
        // A newly set model is refreshed at once; a null model is stored without a refresh.
        MonitorSettings monitorSettings = this.settingsModel;
        if (monitorSettings != null) {
            monitorSettings.refresh();
        }
    }

    /**
     * Callers that swap sources get the icons and button state redrawn right away.
     */
    public void updateSources(HbmDevice hbmCore, MonitorSettings settingsModel) {
        setHbmCore(hbmCore);
        setSettingsModel(settingsModel);
        refreshState();
    }

    /**
     * Unregisters from the model and drops both references, so any later refreshState takes the
     * blank-and-disable path.
     */
    public void cleanup() {
        if (this.settingsModel != null) {
            this.settingsModel.removeListener(this);
        }
        this.hbmCore = null;
        this.settingsModel = null;
    }

    @Override
    public void refreshState() {
        HbmDevice hbmDevice = this.hbmCore;
        if (hbmDevice != null && this.settingsModel != null) {
            // The channel model is re-read because the settings model may now hold a different
            // one.
            this.channelInfo = this.settingsModel.getChannelModel();
            int channelCount = this.channelInfo.getChannelCount();
            if (this.channelCount != channelCount) {
            }
            CheckItem checkItem = this.temperatureItem;
            if (checkItem != null) {
                checkItem.setChecked(this.settingsModel.isTemperatureShown());
            }
            CheckItem checkItem2 = this.averageItem;
            if (checkItem2 != null) {
                checkItem2.setChecked(this.settingsModel.isAverageShown());
            }
            // i counts label rows, not slot numbers. Disabled slots have no row, so the nth label
            // reads the pseudo-channel selection for channel n.
            int i = 0;
            for (CheckItem item : this.channelItems) {
                boolean strain0Chkd = this.channelInfo.isPseudoChannelSelected(i, 0);
                boolean strain1Chkd = this.channelInfo.isPseudoChannelSelected(i, 1);
                i++;
                Pair2<CheckItem, CheckItem> pair = this.itemPairs.get(item);
                if (pair != null) {
                    CheckItem strain0Item = pair.getFirst();
                    CheckItem strain1Item = pair.getSecond();
                    strain0Item.setChecked(strain0Chkd);
                    strain1Item.setChecked(strain1Chkd);
                }
            }
            this.settingsButton.setEnabled(true);
            return;
        }
        // Without a device or model, the option items show empty boxes, every channel item goes
        // blank and Settings is disabled.
        CheckItem checkItem3 = this.temperatureItem;
        if (checkItem3 != null) {
            checkItem3.setIcon(Icons.scaleToWidth((ImageIcon) Icons.getUncheckedIcon(), Icons.CHECKMARK_BLACK.getIcon().getIconWidth()));
        }
        CheckItem checkItem4 = this.averageItem;
        if (checkItem4 != null) {
            checkItem4.setIcon(Icons.scaleToWidth((ImageIcon) Icons.getUncheckedIcon(), Icons.CHECKMARK_BLACK.getIcon().getIconWidth()));
        }
        for (CheckItem item2 : this.channelItems) {
            item2.setChecked(false);
        }
        for (Pair2<CheckItem, CheckItem> pairs : this.channelPairs.values()) {
            pairs.getFirst().setChecked(false);
            pairs.getSecond().setChecked(false);
        }
        this.settingsButton.setEnabled(false);
    }

    /**
     * Runs the add and remove requests in the background under a ProgressDialog. When the task
     * ends without STATUS_FAILED and the parent is an HbmDashboardView, that view is refreshed.
     */
    static void runSettingsTask(ArrayList<Pair2<Integer, Integer>> requestAdd, ArrayList<Pair2<Integer, Integer>> requestRemove, HbmDevice hbmCore, MonitorSettings settingsModel, Component parent) {
        SettingsTask task = new SettingsTask(requestAdd, requestRemove, hbmCore, settingsModel);
        task.setTaskListener(new Task.TaskEndListener() {
            @Override
            public void taskEnded(int state) {
                if (state != TaskStatus.STATUS_FAILED && (parent instanceof HbmDashboardView)) {
                    ((HbmDashboardView) parent).refreshState();
                }
            }
        });
        new ProgressDialog(parent, task).start();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(this.settingsButton)) {
            AmonSetupDialog amonSetup = new AmonSetupDialog(this.owner, this.hbmCore, this.settingsModel);
            amonSetup.showCentered();
            // If the dialog was not finished or nothing differs from the saved state, the model is
            // reset to the dialog's original copy. The change event is then posted later on the
            // event thread.
            if (!amonSetup.isFinished() || !amonSetup.hasChangedFromSaved()) {
                this.settingsModel.restore(amonSetup.getOriginalModel());
                SwingUtilities.invokeLater(() -> this.settingsModel.fireSettingsChanged());
            } else if (this.hbmCore.isMonitorRunning()) {
                Object[] options = {"Stop Monitor", "Cancel"};
                String msg = "Activity Monitor is running. It must be stopped before changing settings.";
                if (HOptionPane.showChoice(amonSetup, msg, "Activity Monitor Running", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]) == 0) {
                    HbmDashboardView.showActionDialog(this.hbmCore, 13, amonSetup, new HbmDashboardView.ActionCallback() {
                        @Override
                        public void onActionResult(int result) {
                            // Follows the same apply-then-run steps as the path where the monitor
                            // is not running.
                            HbmSettingsPanel.this.settingsModel.applySettings(amonSetup.hasAnySelection(), amonSetup.buildSelectedRequests(), amonSetup.isTemperatureSelected(), amonSetup.isAverageSelected());
                            HbmSettingsPanel.runSettingsTask(amonSetup.getSavedPairs(), amonSetup.getSavedExtraPairs(), HbmSettingsPanel.this.hbmCore, HbmSettingsPanel.this.settingsModel, HbmSettingsPanel.this);
                        }
                    });
                }
            } else {
                // The model is updated before the task sends the saved and extra pair lists to the
                // device.
                this.settingsModel.applySettings(amonSetup.hasAnySelection(), amonSetup.buildSelectedRequests(), amonSetup.isTemperatureSelected(), amonSetup.isAverageSelected());
                runSettingsTask(amonSetup.getSavedPairs(), amonSetup.getSavedExtraPairs(), this.hbmCore, this.settingsModel, this);
            }
        }
    }

    /**
     * Fires actionPerformed through the button's listener, as if the user had clicked.
     */
    public void clickSettings() {
        this.settingsButton.doClick();
    }

    /**
     * The background job that runSettingsTask runs for one device, with fixed title and progress
     * text.
     */
    public static class SettingsTask extends MessageDialogBase {
        private final HbmDevice hbmCore;
        private final MonitorSettings settingsModel;
        private ArrayList<Pair2<Integer, Integer>> addPairs;
        private ArrayList<Pair2<Integer, Integer>> removePairs;

        public SettingsTask(ArrayList<Pair2<Integer, Integer>> addList, ArrayList<Pair2<Integer, Integer>> removeList, HbmDevice hbmCore, MonitorSettings settingsModel) {
            this.addPairs = addList;
            this.removePairs = removeList;
            this.hbmCore = hbmCore;
            this.settingsModel = settingsModel;
        }

        @Override
        public String getTitle() {
            return "Add and/or Remove HBM Channel";
        }

        @Override
        public String getProgressMessage() {
            return "Add and/or Remove HBM Channel...";
        }

        @Override
        public void execute() {
            // Progress is shown as indeterminate. All additions run before any removal, each as
            // one (pc, index) command, and a null list is skipped.
            TclCommandManager.getCurrentStatus().setDeterminate(false);
            if (this.addPairs != null) {
                for (Pair2<Integer, Integer> pair : this.addPairs) {
                    int pc = pair.getFirst();
                    int index = pair.getSecond();
                    HwCommands.addHbmChannelSelector(this.hbmCore, pc, index);
                }
            }
            if (this.removePairs != null) {
                for (Pair2<Integer, Integer> pair2 : this.removePairs) {
                    int i = pair2.getFirst();
                    int index2 = pair2.getSecond();
                    HwCommands.removeHbmChannelSelector(this.hbmCore, i, index2);
                }
            }
        }

        @Override
        public void onProgress(int perCent) {
            super.onProgress(perCent);
        }
    }
}
