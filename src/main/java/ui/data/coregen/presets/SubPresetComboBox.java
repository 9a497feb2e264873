/*
 * Combobox listing the sub-preset choices the customizer offers for one parameter. Picking an
 * entry applies that sub-preset through the customizer, after an optional confirmation; declining
 * puts the previous selection back. Values pass between the customizer and the list through
 * toUiValue and toStoredValue. lastValue keeps the stored form of the last accepted selection for
 * that revert.
 */
package ui.data.coregen.presets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JOptionPane;

import ui.customizerjni.HACGCCustomizer;
import ui.customizerjni.HACGCJModel;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.swing.combo.ResourceComboBox;

public class SubPresetComboBox extends ResourceComboBox implements ActionListener {
    private HACGCJModel model;
    private HACGCCustomizer customizer;
    private String paramName;
    private String groupName;
    private String lastValue;
    private static final String CUSTOM = "Custom";

    public SubPresetComboBox(String paramName, HACGCJModel model, Resource2 resource2) {
        this(paramName, "", model, resource2);
    }

    public SubPresetComboBox(String paramName, String groupName, HACGCJModel model, Resource2 resource2) {
        super(paramName, resource2);

        this.paramName = paramName;
        this.groupName = groupName;

        this.model = model;
        this.customizer = model.getCustomizer();

        reloadItems();
    }

    private void reloadItems() {
        // The listener is detached while items are replaced and the selection is set, so these
        // programmatic changes never reach actionPerformed and never apply a preset.
        removeActionListener(this);

        removeAllItems();

        for (String item : customizer.getComponent().getSubPresetChoicesForSubPresetParam(this.paramName)) {
            addItem(toUiValue(item));
        }

        // Custom is offered only while it is the current value
        if (customizer.getParamValue(this.paramName).equals(CUSTOM)) {

            addItem(CUSTOM);
        }

        setSelectedItem(customizer.getParamValue(this.paramName));

        // Read back through getSelectedText, so lastValue is kept in stored form.
        lastValue = getSelectedText();

        addActionListener(this);
    }

    public void refresh() {
        reloadItems();
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Custom is not a preset that can be applied
        if (getSelectedText().equals(CUSTOM)) {

            lastValue = CUSTOM;

            return;
        }

        // Stays true when the confirmation preference is off, so the preset is applied without
        // asking; the preference defaults to true.
        boolean apply = true;

        String msg = "Applying preset on a module will reset the parameters of that module to default. "
                + "Do you want to continue?";

        if (ColorScheme.getInstance().getBoolean("CIPS_SUBPRESETS_COFIRM", true)) {

            PreferenceConfirmDialog dlg = new PreferenceConfirmDialog(model.getParentDialog(), JOptionPane.QUESTION_MESSAGE,
                                                                      msg, "CIPS_SUBPRESETS_COFIRM", "Apply Preset",
                                                                      false, BaseDialog.OptionType.YES_NO_OPTION,
                                                                      (Resource2) null) {

                    @Override
                    public boolean hasBackgroundTask() {
                        return false;
                    }
            };

            dlg.showCentered();

            apply = dlg.isHalted();
        }

        if (apply) {

            customizer.setSubPreset(paramName, getSelectedText());

            lastValue = getSelectedText();

        } else {

            setSelectedItem(lastValue);
        }
    }

    /**
     * Set by the constructor and only returned here; nothing else in this class reads it.
     */
    public String getGroupName() {
        return groupName;
    }

    @Override
    public String getSelectedText() {
        return toStoredValue(super.getSelectedText());
    }

    @Override
    public void setSelectedItem(Object anObject) {
        super.setSelectedItem(toUiValue(anObject.toString()));
    }

    /**
     * Only for BOOT_MODE: the stored "JTAG Boot", in any case, is shown as "JTAG". toStoredValue
     * reverses this, so picking "JTAG" applies "JTAG Boot". Other parameters and values pass
     * through unchanged.
     */
    private String toUiValue(String value) {
        if (paramName.equals("BOOT_MODE")) {
            if (value.equalsIgnoreCase("JTAG Boot"))
                return "JTAG";
        }
        return value;
    }

    private String toStoredValue(String value) {
        if (paramName.equals("BOOT_MODE")) {
            // A null or empty value is returned unchanged.
            if (StringUtils2.isNotEmpty(value)) {
                if (value.equalsIgnoreCase("JTAG"))
                    return "JTAG Boot";
            }
        }
        return value;
    }
}
