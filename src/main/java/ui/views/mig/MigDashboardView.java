/*
 * Dashboard gadget for one MIG device (a DataSample) that shows a MigSlotModel chart, a detail
 * banner and an auto-update toggle on its toolbar. initComponents keeps the device, and
 * createChart builds the model from it. Events from the bus clear or reset the model when the
 * event's device equals the model's data. The toggle flips the device's auto-refresh flag and runs
 * the start or stop auto refresh command with the device selected. Undo, redo and copy go to the
 * selected result of the chart's tab model, and cleanup unsubscribes and releases the model.
 */
package ui.views.mig;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JPanel;

import ui.data.labtools.mig.DataSample;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.cmd.CommandHandler;
import ui.resources.PAResource2;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.RecordableLabel;
import ui.views.ActionItem;
import ui.views.BannerPanel2;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.bits.AbstractMarginPanel;
import ui.views.bits.GadgetBitView;
import ui.e.icon.Icons;

public class MigDashboardView extends GadgetBitView {

    /**
     * Null until createChart runs, and again after cleanup; every method that uses it checks for
     * null first.
     */
    private MigSlotModel dataModel;
    /**
     * Stays null when the device given to the constructor is not a DataSample, in which case no
     * chart is built.
     */
    private DataSample migDevice;

    public MigDashboardView(ProjectDesignWindow parent, DataSample device) {
        super(ViewType2.MIG, parent, device, "_mig_dashboard_view");
    }

    @Override
    protected void initComponents() {
        if (device != null && device instanceof DataSample) {
            migDevice = (DataSample) device;
        }
    }

    @Override
    protected void registerListeners() {
        EventBus eventBus = EventBus.getInstance();

        eventBus.subscribe(EventType.HW_SERVER_CLOSE, null, this);
        eventBus.subscribe(EventType.HW_DEVICE_UPDATE, null, this);
        eventBus.subscribe(EventType.HW_MIG_DELETE, null, this);
        eventBus.subscribe(EventType.HW_MIG_CHANGE, null, this);
        eventBus.subscribe(EventType.HW_MIG_REFRESH, null, this);
    }

    @Override
    protected AbstractMarginPanel createChart() {
        if (migDevice != null) {
            // The model is built from the window held by the superclass, this device and the
            // view's resource.
            dataModel = new MigSlotModel(host12, migDevice, getResource());
            return dataModel;
        }
        return null;
    }

    public void showAutoUpdateDisabledNotice() {
        // The banner switches to the warning style and its current content is replaced with the
        // notice below.
        detailPanel.setStyle(BannerPanel2.BannerStyleKind.WARNING);

        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        panel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 7, 0, 0));
        panel.setOpaque(false);

        // The sentence is split over two labels around an icon button, and that button simulates a
        // press of the toolbar toggle.
        panel.add(new RecordableLabel("MIG auto-update has been disabled. Press the "));

        String message = "MIG auto-update has been disabled. Press auto-update button to refresh MIG dashboard.";
        ActionListener listener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                statusBar.doClick();
            }
        };

        panel.add(OverlayPanel.createIconButtonPanel(Icons.REFRESH, statusBar.getName(), PAResource2.MigDashboardView_MIG_AUTO_UPDATE_HAS_BEEN_DISABLED_PRESS, listener));

        panel.add(new RecordableLabel(" button to enable."));

        JPanel mainPanel = detailPanel.getContentPanel();
        // Old content is removed first so earlier banner items do not stay; revalidate and repaint
        // then show the new panel.
        mainPanel.removeAll();
        mainPanel.add(panel, BorderLayout.CENTER);
        mainPanel.revalidate();
        mainPanel.repaint();
        detailPanel.setVisible(true);
    }

    @Override
    protected void onDetailShown() {
        if (detailPanel != null) {

            ArrayList<ActionItem> elements = new ArrayList();
            // Replaces the banner with the busy style and a single calibration-in-progress item.
            detailPanel.setStyle(BannerPanel2.BannerStyleKind.BUSY);
            String message = "Calibration of MIG core is in progress...";
            String shortMessage = "Calibrating MIG core";

            elements.add(new ActionItem(message, PAResource2.MigDashboardView_CALIBRATING_MIG_CORE));
            detailPanel.setItems(elements);
        }
    }

    @Override
    protected boolean isDetailShownByDefault() {
        if (migDevice != null) {
            return migDevice.isDetailShown();
        }
        // With no device the detail banner is shown by default.
        return true;
    }

    @Override
    protected void addMenuEntries() {
    }

    @Override
    protected void setupToolbar() {
        viewHelper.addSeparator();

        String text = "Auto Update MIG";
        String tooltip = "If current MIG refresh rate is zero, press this button will set refresh rate to non-zero, vice versa";

        // statusBar holds the toggle; its action key "auto_refresh" is the case handled in
        // actionPerformed.
        statusBar = viewHelper.addIconButton("auto_refresh", Icons.REFRESH, text, PAResource2.MigDashboardView_IF_CURRENT_MIG_REFRESH_RATE_ZERO, false);
    }

    @Override
    public void refreshToolbar() {
        if (migDevice != null) {
            // The toggle is pressed when auto-refresh is off or a refresh is running; for example,
            // auto-refresh on and not refreshing leaves it unpressed.
            statusBar.setSelected(!migDevice.isAutoRefresh() || migDevice.isRefreshing());
        }
    }

    /**
     * Shows the auto-update toggle in the given state; like refreshToolbar, the toggle is pressed
     * while auto-update is off.
     */
    public void setAutoRefresh(boolean enabled) {
        if (statusBar != null) {
            // Only the toggle's look changes here; the device flag is left alone.
            statusBar.setSelected(!enabled);
        }
    }

    public DataSample getMigDevice() {
        return migDevice;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        CommandHandler command;
        // A one-element list, so the selection holds exactly this device; it is set before
        // migDevice is checked for null.
        ArrayList<DataSample> migList = new ArrayList(1);
        migList.add(migDevice);

        String action = evt.getActionCommand();
        switch (action) {
            case "auto_refresh":
                host.getProjectData().getSelection().setSelection(migList, this);

                if (migDevice != null) {
                    // The flag is flipped before the command is looked up, and it stays flipped
                    // even when the command is not executable.
                    if (!migDevice.isAutoRefresh()) {
                        migDevice.setAutoRefresh(true);
                        command = host.findCommand(CommandId.START_AUTO_REFRESH);
                    } else {
                        migDevice.setAutoRefresh(false);
                        command = host.findCommand(CommandId.STOP_AUTO_REFRESH);
                    }

                    if (command.isExecutable()) {
                        command.execute();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void handleTclEvent(TclEvent tclEvent) {
        // The local migDevice hides the field; the field is reached through this.migDevice further
        // down.
        EventType eventType = (EventType) tclEvent.getType();
        DataSample migDevice;

        switch (eventType) {
            case HW_SERVER_CLOSE:
                if (dataModel != null) {
                    dataModel.removeAll();
                }
                break;
            case HW_MIG_DELETE:
                // A delete is handled only when isNotPostEvent is true for the event.
                if (tclEvent.isNotPostEvent()) {
                    // The event's data pointer is wrapped in a new DataSample and matched with
                    // equals, so only events for this dashboard's device affect it.
                    migDevice = new DataSample(tclEvent.getFirstDataPtr());
                    if (migDevice != null && dataModel != null && migDevice.equals(dataModel.getData())) {
                        dataModel.removeAll();
                    }
                }
                break;
            case HW_MIG_CHANGE:
            case HW_MIG_REFRESH:
                migDevice = new DataSample(tclEvent.getFirstDataPtr());
                if (migDevice != null && dataModel != null && migDevice.equals(dataModel.getData())) {
                    // After the reset, detail visibility is taken from the field device, not from
                    // the device built from the event.
                    dataModel.reset();
                    setDetailVisible(this.migDevice.isDetailShown());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void cleanup() {
        // Unsubscribing first keeps events from reaching a model that is being torn down.
        EventBus.getInstance().unsubscribe(this);
        this.removeGadget();
        if (dataModel != null) {
            dataModel.cleanup();
        }
        // With the model null, isBusy returns false and undo, redo and copy do nothing.
        dataModel = null;

        super.cleanup();
        removeAll();
    }

    @Override
    public boolean canUndo() {
        // Undo and redo are both available only while isBusy is true.
        return isBusy();
    }

    @Override
    public boolean canRedo() {
        return isBusy();
    }

    @Override
    public boolean isBusy() {
        if (dataModel != null && dataModel.model != null) {
            // Busy means a tab other than the first is selected in the chart's tab model.
            return !dataModel.model.isFirstTabSelected();
        }
        return false;
    }

    @Override
    public void undo() {
        if (dataModel != null && dataModel.model != null &&
            dataModel.model.getSelectedResult() != null) {
            dataModel.model.getSelectedResult().undo();
        }
    }

    @Override
    public void redo() {
        if (dataModel != null && dataModel.model != null &&
            dataModel.model.getSelectedResult() != null) {
            dataModel.model.getSelectedResult().redo();
        }
    }

    @Override
    public void copy() {
        if (dataModel != null && dataModel.model != null &&
            dataModel.model.getSelectedResult() != null) {
            dataModel.model.getSelectedResult().copy();
        }
    }

    @Override
    public void selectAll() {
    }

}
