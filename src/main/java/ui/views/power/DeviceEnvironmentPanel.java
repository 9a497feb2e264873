/*
 * Shows the report's settings section as two side-by-side form tables, one for device choices and
 * one for environment values, with each field's background tinted by the color of its power
 * category. createContent resets the category flags and marks CALCULATED. It then builds both
 * tables, and each tinted field calls markUsed for its category. Only after both tables exist does
 * it turn the marked categories into a legend appended to the toolbar. This order means the legend
 * lists exactly the categories shown in the tables, plus CALCULATED.
 */
package ui.views.power;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.util.ArrayList;

import javax.swing.JPanel;

import ui.data.ComponentDisplay;
import ui.data.power.PowerData;
import ui.data.power.PowerSource;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource3;
import ui.utils.NumberUtils;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;
import ui.views.powertree.PowerInstTreeModel;
import ui.resources.help.Descriptions;

class DeviceEnvironmentPanel extends PowerTreePanelBase {

    /**
     * One flag per category id, with the array sized one past the number of PowerCategory values;
     * a set flag means the category appears in the legend.
     */
    private boolean[] selectedFlags;

    public DeviceEnvironmentPanel(FloorplanView parent, String heading, String title, PowerInstTreeModel context) {
        super(parent, heading, title, context);
    }

    @Override
    protected Component createContent() {
        // A fresh array on every build, so categories from an earlier build never leak into this
        // legend; CALCULATED is preset so it is listed even when no field uses it.
        selectedFlags = new boolean[PowerData.PowerCategory.values().length + 1];
        selectedFlags[PowerData.PowerCategory.CALCULATED.getId()] = true;
        JPanel contents = new JPanel(new BorderLayout());
        StatisticsTablePanel statsPanel = new StatisticsTablePanel();
        statsPanel.getScrollPane().getViewport().setBackground(Color.white);
        ComponentUtils.clearBordersRecursive(statsPanel.getScrollPane());
        FormPanel tablePanel = statsPanel.getTable();
        tablePanel.setOpaque(false);
        tablePanel.setBackground(Color.WHITE);
        // The device table sits in the first grid position and the environment table in the
        // second, both with fill BOTH and weight 1.0 so they share the width.
        tablePanel.placeComponentX(0, 0, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, 1.0, buildDeviceTable());
        tablePanel.placeComponentX(1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, 1.0, buildEnvironmentTable());
        contents.add(statsPanel, BorderLayout.CENTER);
        // Must run after both tables are built, because building them is what sets the flags;
        // built earlier, the legend would hold only CALCULATED.
        ToolBarPanel legend = createLegend(getSelectedParts());
        // Without a toolbar the legend is still built, but it is never shown.
        if (toolBar != null) {
            toolBar.getLastBar().addExpansion();
            toolBar.getLastBar().add(legend.getLeadingBar());
        }
        return contents;
    }

    /**
     * Negative category ids are skipped, while an id at or past the array length would throw
     * ArrayIndexOutOfBoundsException.
     */
    private void markUsed(int indx) {
        if (indx < 0) {
            return; // negative indices have no flag slot
        }
        selectedFlags[indx] = true;
    }

    /**
     * Walks the flags in ascending index order and maps each set index back through
     * PowerCategory.ofIndex, so the legend follows index order rather than the order the fields
     * appear.
     */
    public ArrayList<PowerData.PowerCategory> getSelectedParts() {
        ArrayList<PowerData.PowerCategory> result = new ArrayList<PowerData.PowerCategory>();
        for (int indx = 0; indx < selectedFlags.length; ++indx) {
            if (selectedFlags[indx]) {
                result.add(PowerData.PowerCategory.ofIndex(indx));
            }
        }
        return result;
    }

    /**
     * Rows are filled top to bottom: the part, then one row per option group, then the voltage-ID
     * row when the device has one, and the characterization row last; row counts up so each field
     * gets its own grid row.
     */
    private FormPanel buildDeviceTable() {
        final FormPanel entryTable = ComponentUtils.createDefaultLabel("Device");
        entryTable.setOpaque(false);
        int row = 0;

        String caption = "Part used for calculations";
        createField(entryTable, "Part: ", ComponentDisplay.getDisplayText(getDeviceInfo()), PAResource3.PowerResultSettingsPanel_PART_USED_FOR_CALCULATIONS, row++, true);

        for (PowerSource.PowerOption option : getPowerData().listGroups()) {
            ResourceTextField tf = createField(entryTable, getPowerData().getOptionLabel(option.getId()) + ": ", getPowerData().getOptionValue(option.getId(), true),
                    getPowerData().getOptionIcon(option.getId()), row++, true);
            // The option's category index becomes a PowerCategory; its color tints the field, and
            // setOpaque(true) is what makes that background actually paint.
            PowerData.PowerCategory cat = PowerData.PowerCategory.ofIndex(getPowerData().getOptionCategory(option.getId(), true));
            markUsed(cat.getId());
            tf.setOpaque(true);
            tf.setBackground(cat.getColor());
        }

        // Only devices with a voltage ID get this row; when it is absent, the characterization row
        // moves up one.
        if (getPowerData().hasVoltageId()) {
            createField(entryTable, "Voltage ID Used: ", (getPowerData().isVoltageIdUsed() ? "Yes" : "No"), PAResource3.PowerResultSettingsPanel_VOLTAGE_ID_USED, row++, true);
        }

        String txt = getPowerData().getCharacterization();
        // The shared description text for the three characterization levels is assigned just
        // before the characterization field is created.
        Descriptions.tooltipText =
            "<html><b>Advance</b><br>" +
                "These specifications are based on simulations only and<br>" +
                "are typically available soon after the device design specifications<br>" +
                "are frozen.<br><br>" +
                "<b>Preliminary</b><br>" +
                "These specifications are based on complete ES (engineering sample)<br>" +
                "silicon characterization. Devices with this designation are intended<br>" +
                "to give a better indication of the expected performance of production<br>" +
                "silicon.<br><br>" +
                "<b>Production</b><br>" +
                "These specifications are released after enough production silicon of a<br>" +
                "particular device family member has been characterized to provide full<br>" +
                "power correlation over numerous production lots.</html>";
        // row is used without incrementing because this is the last field.
        createField(entryTable, "Characterization: ", txt, PAResource3.PowerResultSettingsPanel_CHARACTERIZATION, row, true);
        return entryTable;
    }

    /**
     * Adds one tinted row per power source. The load source reads its label, value, icon and
     * category through the load accessors, and every other source reads them through the option
     * accessors.
     */
    private FormPanel buildEnvironmentTable() {
        final FormPanel entryTable = ComponentUtils.createDefaultLabel("Environment");
        entryTable.setOpaque(false);
        int row = 0;

        for (PowerSource.PowerOption option : getPowerData().listSources()) {
            String lbl, user;
            Resource2 icon;
            int category;

            if (option.equals(PowerData.PowerLoadTypes.LOAD)) {
                lbl = getPowerData().getLoadLabel(option.getId()) + ": ";
                user = getPowerData().getLoadUnits(option.getId());
                // Units get a leading space only when they contain text. For example, value 25
                // with units C gives "25 C", and empty units leave just "25".
                if (StringUtils2.hasText(user)) {
                    user = " " + user;
                } else {
                    user = "";
                }
                // The load value is its percentage formatted with NumberUtils.getDecimalFormat(2),
                // followed by the units suffix.
                user = NumberUtils.getDecimalFormat(2).format(getPowerData().getLoadPercent(true)) + user;
                icon = getPowerData().getLoadIcon(option.getId());
                category = getPowerData().getLoadCategory(option.getId());
            } else {
                lbl = getPowerData().getOptionLabel(option.getId()) + ": ";
                user = getPowerData().getOptionUnits(option.getId());
                if (StringUtils2.hasText(user)) {
                    user = " " + user;
                } else {
                    user = "";
                }
                user = getPowerData().getOptionValue(option.getId(), true) + user;
                icon = getPowerData().getOptionIcon(option.getId());
                category = getPowerData().getOptionCategory(option.getId(), true);
            }
            ResourceTextField tf = createField(entryTable, lbl, user, icon, row++, true);
            PowerData.PowerCategory cat = PowerData.PowerCategory.ofIndex(category);
            markUsed(cat.getId());
            tf.setOpaque(true);
            tf.setBackground(cat.getColor());
        }

        return entryTable;
    }

    /**
     * This panel builds its content without a row, so the row-based variant returns null.
     */
    @Override
    protected Component createContent(int selectedRow) {
        return null;
    }

    @Override
    public void cleanup() {
        super.cleanup();
    }
}
