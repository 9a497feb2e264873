/*
 * Builds a two-column form of captions and values: one row for the application run time, then one
 * row per device execution time listed in the summary message. The form is placed at the top of a
 * border layout so it keeps its natural height.
 */
package ui.profile.summary;

import java.awt.BorderLayout;
import java.awt.Insets;

import ui.data.vitis.protobuf.Profile;
import ui.data.vitis.protobuf.VitisProtobufUtils;
import ui.dlg.base.FormPanel;
import ui.utils.swing.components.TextPanel;

/**
 * The Summary section of a profile summary: the application run time and, for each device, the
 * time it spent executing.
 */
public class SummaryPanel extends TextPanel {

    private final Profile.ProfileSummary profileSummary;
    private final Profile.Summary summary;

    public SummaryPanel(Profile.ProfileSummary profileSummary, Profile.Summary summary) {
        super(new BorderLayout());
        this.profileSummary = profileSummary;
        this.summary = summary;
        // Both fields must be assigned before this call, because buildForm reads them.
        add(buildForm(), BorderLayout.NORTH);
    }

    /**
     * True when the summary lists at least one device execution time.
     */
    public static boolean hasSummaryData(Profile.ProfileSummary profileSummary) {
        // The null check comes first, so a missing summary gives false instead of failing.
        return profileSummary != null && profileSummary.hasSummary()
                && profileSummary.getSummary().getDeviceExecutionTimesCount() > 0;
    }

    private FormPanel buildForm() {
        FormPanel form = new FormPanel(false, new Insets(2, 2, 2, 2));
        form.setOpaque(false);
        // The row index advances after each value, so with two devices the rows are 0, 1 and 2.
        int y = 0;
        form.addCaption(0, y, "Application run time:");
        form.addLabel(1, y++, ProfileSummaryUtils.getApplicationRunTimeText(profileSummary), true);
        for (Profile.DeviceExecutionTime entry : summary.getDeviceExecutionTimesList()) {
            form.addCaption(0, y, "Device " + entry.getDevice().getName() + " execution time:");
            form.addLabel(1, y++, ExportableProfileTable.fourDecimalFormat.format(entry.getTime().getValue())
                    + " " + VitisProtobufUtils.getString(entry.getTime().getUnit()), true);
        }
        return form;
    }
}
