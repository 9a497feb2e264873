/*
 * Builds the profile summary section that shows run settings as rows of labels. createContent
 * wraps a statistics table panel with a white viewport and stacks up to two sub-forms in it: a
 * report form of general run details, then an XRT configuration form of ini settings under a
 * header row. Both builders read the same Settings message through getSettingsFromSummary, which
 * casts the section's user object. Each builder returns null when the settings are absent or its
 * own has-check fails. Every row goes through addStyledRow, which places two or three labels and
 * can underline them, and hasSettingsData offers the combined check as a static test on a summary.
 */
package ui.profile.summary;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.c.j.e.section.SectionPanelBase;
import ui.data.vitis.protobuf.Profile;
import ui.data.vitis.protobuf.VitisObject;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.navigation.ReportEntry;

/**
 * A panel that displays the input settings summary information:
 * generated, target, devices etc.
 */
class ProfileSummaryPanel3 extends SectionPanelBase {

    public ProfileSummaryPanel3(ReportEntry entry) {
        super(null, entry);
    }

    @Override
    protected Component createContent() {

        JPanel panel = new JPanel(new BorderLayout());

        StatisticsTablePanel stPanel = new StatisticsTablePanel();
        // The viewport and form are made white and the scroll pane's borders are cleared, so the
        // sub-forms sit on one plain white surface; the form is set non-opaque, so the white
        // viewport shows through it.
        stPanel.getScrollPane().getViewport().setBackground(Color.white);
        ComponentUtils.clearBordersRecursive(stPanel.getScrollPane());
        FormPanel formPanel = stPanel.getTable();
        formPanel.setOpaque(false);
        formPanel.setBackground(Color.WHITE);

        // The report form always takes row 0, so the XRT form, when present, goes to row 1
        // directly below it.
        int row = 0;

        FormPanel gpanel = buildReportSection();
        formPanel.placeComponentX(0, row++, 1, 17, 3, 1.0, gpanel);

        gpanel = buildXrtConfigSection();
        // The XRT form is left out when the summary has no Settings message or the settings hold
        // no ini entries.
        if (gpanel != null) {
            formPanel.placeComponentX(0, row++, 1, 17, 3, 1.0, gpanel);
        }

        panel.add(stPanel, BorderLayout.CENTER);

        return panel;
    }

    private FormPanel buildReportSection() {

        Profile.Settings settings = getSettingsFromSummary();
        // A null here means the section's summary is null or carries no Settings message, so no
        // form is built.
        if (settings == null) {
            return null;
        }
        // hasReportData tests more fields than this method renders, so a form can come back with
        // no rows when only one of those extra fields is set.
        if (!hasReportData(settings)) {
            return null;
        }

        FormPanel formPanel = ComponentUtils.createDefaultLabel("Report");
        // row advances only for fields that are actually shown, so skipped fields leave no gaps:
        // with only the application and tool version set, they land in rows 0 and 1.
        int row = 0;

        // generated
        {
            // Each block below renders one string field as a caption/value row and skips it when
            // the string is empty.
            String val = settings.getGeneratedDate();
            if (!val.isEmpty()) {
                addSimpleRow(formPanel, row++, "Generated:", val);
            }
        }

        // application
        {
            String val = settings.getApplication();
            if (!val.isEmpty()) {
                addSimpleRow(formPanel, row++, "Application:", val);
            }
        }

        // target platform
        {
            String val = settings.getTargetPlatform();
            if (!val.isEmpty()) {
                addSimpleRow(formPanel, row++, "Target platform:", val);
            }
        }

        // tool version
        {
            String val = settings.getToolVersion();
            if (!val.isEmpty()) {
                addSimpleRow(formPanel, row++, "Tool version:", val);
            }
        }

        // xrt version
        {
            String val = settings.getXrtVersion();
            if (!val.isEmpty()) {
                addSimpleRow(formPanel, row++, "XRT build version", val);
            }
        }

        // build version branch
        {
            String val = settings.getBuildVersionBranch();
            if (!val.isEmpty()) {
                addSimpleRow(formPanel, row++, "Build version branch:", val);
            }
        }

        // BUILD_VERSION_DATE
        {
            String val = settings.getBuildVersionDate();
            if (!val.isEmpty()) {
                addSimpleRow(formPanel, row++, "Build version date:", val);
            }
        }

        // DEVICES
        {
            // The separator is added only before every name after the first, so devices A and B
            // give "A, B"; with no devices the builder stays empty and no row is added.
            StringBuilder sb = new StringBuilder();
            for (VitisObject.Device device : settings.getTargetDevicesList()) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(device.getName());
            }
            String val = sb.toString();
            if (sb.length() > 0) {
                addSimpleRow(formPanel, row++, "Devices used:", val);
            }
        }


        // target
        {
            Profile.VitisTarget target = settings.getTarget();
            // TARGET_UNKNOWN means no target was recorded; any other target is shown as its
            // toString text.
            if (!target.equals(Profile.VitisTarget.TARGET_UNKNOWN)) {
                addSimpleRow(formPanel, row++, "Target:", target.toString());
            }
        }

        return formPanel;
    }

    /**
     * Get the input settings summary from the section object.
     *
     * @return the input settings summary
     */
    private Profile.Settings getSettingsFromSummary() {
        // The cast assumes the section's user object is a ProfileSummary; a null object, or a
        // summary without settings, yields null.
        Profile.ProfileSummary summary = (Profile.ProfileSummary) getSection().getUserObject();
        Profile.Settings settings = (summary != null && summary.hasSettings()) ? summary.getSettings() : null;
        return settings;
    }

    private FormPanel buildXrtConfigSection() {
        Profile.Settings settings = getSettingsFromSummary();
        if (settings == null) {
            return null;
        }
        if (!hasXrtSettings(settings)) {
            return null;
        }

        FormPanel formPanel = ComponentUtils.createDefaultLabel("XRT Configuration");
        int row = 0;

        // header
        addStyledRow(formPanel, row++, "Name", "Key", "Value", true);

        Profile.VitisTarget target = settings.getTarget();

        // XRT ini settings; the waveform setting only applies to hardware emulation
        for (VitisObject.Setting setting : settings.getXrtIniSettingsList()) {
            String name = setting.getName();

            // launch_waveform is listed only for a HARDWARE_EMULATION target; a skipped setting
            // takes no row, and all other settings keep their list order.
            if (name.equals("launch_waveform")
                    && !target.equals(Profile.VitisTarget.HARDWARE_EMULATION)) {
                continue;
            }
            // addRow's parameters are named name, key and description, but here they receive the
            // setting's description, name and value, which land in columns 0, 1 and 2.
            addRow(formPanel, row++,
                    setting.getDescription(),
                    name,
                    setting.getValue());
        }

        return formPanel;
    }

    private static void addSimpleRow(FormPanel formPanel, int row, String name, String key) {
        // Passing an empty description makes addStyledRow skip column 2, so a simple row holds
        // only a caption and a value.
        addStyledRow(formPanel, row, name, key, "", false);
    }

    private static void addRow(FormPanel formPanel, int row, String name, String key, String description) {
        addStyledRow(formPanel, row, name, key, description, false);
    }

    private static void addStyledRow(FormPanel formPanel, int row, String name, String key, String description, boolean underlined) {

        // Columns 0 and 1 always get a label, even for empty text; column 2 gets one only for
        // non-empty text, so descLabel can be null and is checked before styling.
        JLabel keyLabel = formPanel.addLabel(0, row, name);
        JLabel labelLabel = formPanel.addLabel(1, row, key);
        JLabel descLabel = StringUtils2.isNotEmpty(description) ? formPanel.addLabel(2, row, description) : null;

        if (underlined) {
            // The underline is applied by copying the current font's attribute map, adding
            // UNDERLINE_ON and deriving a new font; that one font is then set on every label of
            // the row.
            Font f = keyLabel.getFont();
            Map attributes = new HashMap(f.getAttributes());
            attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
            f = f.deriveFont(attributes);
            keyLabel.setFont(f);
            labelLabel.setFont(f);
            if (descLabel != null) {
                descLabel.setFont(f);
            }
        }
    }

    /**
     * Indicates whether non-empty setting data exists in the summary.
     */
    static public boolean hasSettingsData(Profile.ProfileSummary summary) {

        // Returns true only when the summary has a Settings message and at least one of the two
        // sections would have data; a null summary gives false.
        boolean bret = false;

        if (summary != null && summary.hasSettings()) {
            Profile.Settings settings = summary.getSettings();
            if (hasReportData(settings) || hasXrtSettings(settings)) {
                bret = true;
            }
        }

        return bret;
    }

    /**
     * Indicates whether the data exists for the "Report" section.
     */
    static private boolean hasReportData(Profile.Settings settings) {
        // Any non-empty string, a positive epoch time, at least one device or a known target is
        // enough. The name, epoch time and build hash count here even though the report form shows
        // no row for them.
        return (StringUtils2.isNotEmpty(settings.getName())
                || StringUtils2.isNotEmpty(settings.getGeneratedDate())
                || settings.getEpochTime() > 0
                || StringUtils2.isNotEmpty(settings.getApplication())
                || StringUtils2.isNotEmpty(settings.getTargetPlatform())
                || StringUtils2.isNotEmpty(settings.getToolVersion())
                || StringUtils2.isNotEmpty(settings.getXrtVersion())
                || StringUtils2.isNotEmpty(settings.getBuildVersionBranch())
                || StringUtils2.isNotEmpty(settings.getBuildVersionHash())
                || StringUtils2.isNotEmpty(settings.getBuildVersionDate())
                || settings.getTargetDevicesCount() > 0
                || !settings.getTarget().equals(Profile.VitisTarget.TARGET_UNKNOWN));
    }

    /**
     * Indicates whether the data exists for the "XRT Configuration" section.
     */
    static private boolean hasXrtSettings(Profile.Settings settings) {
        // Only the number of ini entries matters. A list holding just launch_waveform on a
        // non-emulation target still passes, and the form then holds only its header.
        return settings.getXrtIniSettingsCount() > 0;
    }

    @Override
    public void cleanup() {
        super.cleanup();
    }

}
