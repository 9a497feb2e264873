/*
 * Builds a form for forcing a simulation signal either to a constant value or to a clock, and
 * fills it from an RSDForceSettings message. The constructor stores the mode, target id and
 * settings before init(). The form built by createBodyComponent and buildFields holds only the
 * fields that belong to the chosen mode. On submit or apply, submitSettings copies the settings
 * into a builder, overwrites them with whichever fields exist, and passes the result with the
 * target id to the simulation's setForceMessage. A non-empty error string from that call is shown
 * to the user and keeps the dialog open.
 */
package ui.views.simulation.dialogs;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JOptionPane;

import ui.data.simulation.executive.protobuf.RSDDialogs;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.simulation.SimulationTab;

public class ForceDialog extends StandardDialog2 {
    /**
     * Id passed with the built settings to setForceMessage; it is not read anywhere else in this
     * class.
     */
    private long targetId;
    /**
     * Starting values for the form and the base message for the builder, so any fields the dialog
     * does not edit, such as the object name, carry through unchanged.
     */
    private RSDDialogs.RSDForceSettings settings;
    private SimulationTab view;
    private ResourceComboBox radixCombo;
    private ResourceTextField forceValueField;
    private ResourceTextField leadingEdgeField;
    private ResourceTextField trailingEdgeField;
    private ResourceTextField startOffsetField;
    private ResourceTextField cancelOffsetField;
    private ResourceTextField periodField;
    private ResourceSpinner dutyCycleField;

    /**
     * Chooses the field set: in clock mode forceValueField stays null; otherwise leadingEdgeField,
     * trailingEdgeField, dutyCycleField and periodField stay null. submitSettings relies on these
     * nulls.
     */
    private boolean clockMode;
    /**
     * Used with its colon in the window title and without it in getDialogTitle.
     */
    private static final String clockLabel = "Force Clock: ";
    private static final String constantLabel = "Force Constant: ";

    public ForceDialog(SimulationTab view,
                       long targetId,
                       boolean clockMode,
                       RSDDialogs.RSDForceSettings settings) {
        // Settings must be non-null here, since the name is read before any field is set. The
        // labels already end in a space, so a signal named clk gives "Force Clock:  clk", with two
        // spaces.
        super(view.getWindow(), (clockMode ? clockLabel : constantLabel) + " " + settings.getObjectName(), BaseDialog.OptionType.OK_CANCEL_OPTION);
        this.clockMode = clockMode;
        this.targetId = targetId;
        this.view = view;
        this.settings = settings;
        // Runs after every field is assigned, because building the body reads settings and
        // clockMode.
        init();
        setPreferredWidth(ComponentUtils.scaleFloat(425.0F));
        setEnterKeyEnabled(true);
    }

    @Override
    public String getDialogTitle() {
        // For example, "Force Clock: " with ": " removed gives "Force Clock".
        return clockMode ? clockLabel.replace(": ", "") : constantLabel.replace(": ", "");
    }

    @Override
    protected String getTitleText() {
        return clockMode ?
                "Enter parameters below to force the signal to a constant value. Assignments made from within HDL code or any previously applied constant or clock force will be overridden." :
                "Enter parameters below to force the signal to a constant value. Assignments made from within HDL code or any previously applied constant or clock force will be overridden.";
    }

    @Override
    protected Component createBodyComponent() {
        FormPanel form = new FormPanel();
        buildFields(form);
        return form;
    }

    private void buildFields(FormPanel form) {
        // Row index increments after each field, so fields stack in creation order and the
        // mode-specific fields fall between the shared ones.
        int row = 0;
        form.addTextFieldWithLabel(0, row++, "Signal name: ", settings.getObjectName(),
            Strings2.SimulationForceSettingsDialog_SIGNAL_NAME, false, true);
        // Item order is the index contract used by selectRadix and getSelectedRadix; reordering
        // this list without changing both switches would save the wrong radix.
        ArrayList<String> items = new ArrayList<>(
                Arrays.asList("Binary", "Hexadecimal", "Octal", "Ascii", "Unsigned Decimal", "Signed Decimal", "Signed Magnitude"));

        radixCombo = form.addComboBoxWithLabel(0, row++, "Value radix: ", Strings2.SimulationForceSettingsDialog_VALUE_RADIX, items.iterator(), false, true);
        // Called only after radixCombo is assigned, because selectRadix writes to it.
        selectRadix();

        if (clockMode) {
            leadingEdgeField = form.addTextFieldWithLabel(0, row++, "Leading edge value: ", settings.getLeadingEdgeValue(),
                Strings2.SimulationForceSettingsDialog_LEADING_EDGE_VALUE, true, true);
            trailingEdgeField = form.addTextFieldWithLabel(0, row++, "Trailing edge value: ", settings.getTrailingEdgeValue(),
                Strings2.SimulationForceSettingsDialog_TRAILING_EDGE_VALUE, true, true);
        }
        else {
            // In constant mode, the force value is seeded from, and later written back to, the
            // leading edge slot of the settings.
            forceValueField = form.addTextFieldWithLabel(0, row++, "Force value: ", settings.getLeadingEdgeValue(),
                Strings2.SimulationForceSettingsDialog_FORCE_VALUE, true, true);
        }
        startOffsetField = form.addTextFieldWithLabel(0, row++, "Starting after time offset: ", settings.getStartTimeOffset(),
            Strings2.SimulationForceSettingsDialog_STARTING_AFTER_TIME_OFFSET, true, true);
        cancelOffsetField = form.addTextFieldWithLabel(0, row++, "Cancel after time offset: ", settings.getCancelTimeOffset(),
            Strings2.SimulationForceSettingsDialog_CANCEL_AFTER_TIME_OFFSET, true, true);

        if (clockMode) {
            // Spinner bounds are 0 to 100; the (int) cast drops any fractional part of the stored
            // duty cycle before it becomes the spinner's value.
            dutyCycleField = form.addSpinner(0, row++, "Duty cycle (%): ", null, Strings2.SimulationForceSettingsDialog_DUTY_CYCLE,
                0, 100, (int)settings.getDutyCycle(), true, true);
            // Last row, so row is not incremented.
            periodField = form.addTextFieldWithLabel(0, row, "Period: ", settings.getPeriod(),
                Strings2.SimulationForceSettingsDialog_PERIOD, true, true);
        }
    }

    private void selectRadix() {
        // If the stored radix matches no case, the combo keeps whatever selection it already has.
        switch (settings.getRadix()) {
            case Binary: radixCombo.setSelectedIndex(0); break;
            case Hexadecimal: radixCombo.setSelectedIndex(1); break;
            case Octal: radixCombo.setSelectedIndex(2); break;
            case Ascii: radixCombo.setSelectedIndex(3); break;
            case UnsignedDecimal: radixCombo.setSelectedIndex(4); break;
            case SignedDecimal: radixCombo.setSelectedIndex(5); break;
            case SignedMagnitude: radixCombo.setSelectedIndex(6); break;
        }
    }

    private RSDDialogs.RSDForceSettings.Radix getSelectedRadix() {
        // Index -1 (nothing selected) or any index outside 0 to 6 falls through to Binary.
        switch (radixCombo.getSelectedIndex()) {
            case 0: return RSDDialogs.RSDForceSettings.Radix.Binary;
            case 1: return RSDDialogs.RSDForceSettings.Radix.Hexadecimal;
            case 2: return RSDDialogs.RSDForceSettings.Radix.Octal;
            case 3: return RSDDialogs.RSDForceSettings.Radix.Ascii;
            case 4: return RSDDialogs.RSDForceSettings.Radix.UnsignedDecimal;
            case 5: return RSDDialogs.RSDForceSettings.Radix.SignedDecimal;
            case 6: return RSDDialogs.RSDForceSettings.Radix.SignedMagnitude;
        }
        return RSDDialogs.RSDForceSettings.Radix.Binary;
    }

    private boolean submitSettings() {
        // Starts from a copy of the original settings so that values not shown in the form are
        // resent unchanged.
        RSDDialogs.RSDForceSettings.Builder builder = RSDDialogs.RSDForceSettings.newBuilder(settings);
        builder.setRadix(getSelectedRadix());

        if (leadingEdgeField != null) {
            builder.setLeadingEdgeValue(leadingEdgeField.getText());
        }
        if (trailingEdgeField != null) {
            builder.setTrailingEdgeValue(trailingEdgeField.getText());
        }
        if (forceValueField != null) {
            // Constant mode shares the leading edge field of the message.
            builder.setLeadingEdgeValue(forceValueField.getText());
        }
        builder.setStartTimeOffset(startOffsetField.getText())
            .setCancelTimeOffset(cancelOffsetField.getText());
        if (dutyCycleField != null) {
            builder.setDutyCycle(dutyCycleField.getIntValue());
        }
        if (periodField != null) {
            builder.setPeriod(periodField.getText());
        }
        // A null or empty return means the simulation accepted the force; any other text is an
        // error message for the user.
        String error = view.simulation.setForceMessage(builder.build(), targetId);
        if(StringUtils2.isNotEmpty(error)){
            HOptionPane.showTranslated(view.getWindow(), error, getTitle(), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    @Override
    protected void onApply() {
        // On rejection, returns before super.onApply so the user can correct the values.
        if (!submitSettings()) return;
        super.onApply();
    }

    @Override
    public void submit() {
        // Same rule as onApply: the dialog only completes after the simulation accepts the
        // settings.
        if (!submitSettings()) return;
        super.submit();
    }

    @Override
    public void cancel() {
        super.cancel();
    }
}
