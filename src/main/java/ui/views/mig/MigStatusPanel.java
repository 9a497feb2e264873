/*
 * Shows a read-only form with the name, MIG status, MicroBlaze status, DQS gate status and message
 * of the MIG device held by a MigSlotModel. The fields are refreshed whenever a MIG change or
 * refresh event names the same device. The MIG status color is chosen from substrings of the
 * status text, and the MicroBlaze field is styled through MarginStyles.setPassFail, both when the
 * form is built and on each update.
 */
package ui.views.mig;

import java.awt.Dimension;

import javax.swing.ScrollPaneConstants;

import ui.data.labtools.mig.DataSample;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.MultilineBindingLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.bits.ListenerPanel;
import ui.views.bits.MarginStyles;

/**
 * Shows MIG summary calibration information. It is an inner view of the
 * MigDashboardView which manages overall MIG status and overview info.
 */
public class MigStatusPanel extends ListenerPanel<MigSlotModel> {

    ResourceTextField migStatusField;
    ResourceTextField microBlazeStatusField;
    ResourceTextField dqsStatusField;
    MultilineBindingLabel messageField;

    public MigStatusPanel(MigSlotModel content1) {
        super(content1);
        // The form is built before subscribing, so the fields exist before any event handler uses
        // them.
        buildPanel();
        EventBus eventBus = EventBus.getInstance();

        eventBus.subscribe(EventType.HW_MIG_CHANGE, null, this);
        eventBus.subscribe(EventType.HW_MIG_REFRESH, null, this);
    }

    private void updateStatusColor(String status) {
        // The status must not be null. The checks run in order, so text containing both "cal fail"
        // and "mb fail" gets the warning color, and any text matching none of them gets the pass
        // color.
        status = status.toLowerCase();
        if (status.contains("cal fail")) {
            migStatusField.setForeground(MarginStyles.WARNING_COLOR);
        } else if (status.contains("mb fail")) {
            migStatusField.setForeground(MarginStyles.FAIL_COLOR);
        } else if (status.contains("cal in-progress")) {
            migStatusField.setForeground(MarginStyles.IN_PROGRESS_COLOR);
        } else {
            migStatusField.setForeground(MarginStyles.PASS_COLOR);
        }
    }

    private void buildPanel() {
        StatisticsTablePanel wrapper = new StatisticsTablePanel(false);
        FormPanel table = wrapper.getTable();
        table.setScrollTracksWidth(true);
        wrapper.getScrollPane().setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // row++ gives the five fields consecutive rows 0 through 4.
        int row = 0;

        // The name field is not kept, so the name is not updated when events arrive.
        table.addTextFieldWithLabel(0, row++, "Name: ", content.getData().getName(), false).setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 0, 0));

        String status = content.getData().getStatus();
        migStatusField = table.addTextFieldWithLabel(0, row++, "MIG status: ", status, false);
        updateStatusColor(status);
        MarginStyles.styleResultLabel(migStatusField);

        microBlazeStatusField = table.addTextFieldWithLabel(0, row++, "MicroBlaze status: ", "", false);
        microBlazeStatusField.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 0, 0));
        MarginStyles.setPassFail(microBlazeStatusField, content.getData().getMicroBlazeStatus());
        MarginStyles.styleResultLabel(microBlazeStatusField);

        dqsStatusField = table.addTextFieldWithLabel(0, row++, "DQS gate status: ", "", false);
        dqsStatusField.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 0, 0));
        String dqs = content.getData().getDqsStatus();
        // DQS status is shown as plain text, with no pass or fail color.
        dqsStatusField.setText(dqs);

        messageField = table.addStaticText2(0, row++, "Message: ", content.getData().getMessage(), false);
        add(wrapper);
    }

    @Override
    public void handleTclEvent(TclEvent tclEvent) {
        EventType eventType = (EventType) tclEvent.getType();
        DataSample migDevice;

        switch (eventType) {
        case HW_MIG_REFRESH:
        case HW_MIG_CHANGE:
            migDevice = new DataSample(tclEvent.getFirstDataPtr());
            // The event's device is only used to match against the model's data; the values shown
            // are read again from the model's DataSample.
            if (content != null && migDevice != null && migDevice.equals(content.getData())) {
                String status = content.getData().getStatus();
                migStatusField.setText(status);
                updateStatusColor(status);
                MarginStyles.setPassFail(microBlazeStatusField, content.getData().getMicroBlazeStatus());
                dqsStatusField.setText(content.getData().getDqsStatus());
                messageField.setText(content.getData().getMessage());
            }
            break;
        default:
            break;
        }
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension preferredSize = super.getPreferredSize();
        // Reports a preferred width 10 pixels narrower than the superclass computes; the height is
        // unchanged.
        preferredSize.width -= 10;
        return preferredSize;
    }

}
