/*
 * Holds the editable fields of one set_external_delay row and writes them back as the command.
 * Table edits go through the Object setters, which refuse changes on a locked row, convert the
 * input, and return false for an unchanged value. Otherwise they store the value and call
 * markEdited with the caller's flag. The plain setters store directly. copyFrom copies all five
 * fields from any ExternalDelay. getCmdStr emits the output port as -from and the input port as
 * -to, since the delay runs from the output back to the input.
 */
package ui.data.timing.constraint;

import ui.utils.StringUtils2;

/**
 * Editable set_external_delay: the board delay from an output port back to an input port.
 */
public class ExternalDelayConstraint extends BaseConstraint implements ExternalDelay {

    /**
     * Null means no delay has been entered.
     */
    private Double delay;
    private DelayType delayType = DelayType.DEFAULT;
    private String inputPort = "";
    private String outputPort = "";
    private boolean addToExisting = false;

    public ExternalDelayConstraint() {
    }

    @Override
    public int getTypeId() {
        return ConstraintType2.SET_EXTERNAL_DELAY.getId();
    }

    public Double getDelay() {
        return delay;
    }

    public boolean setDelayValue(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        // The input is converted to a Float and then widened to Double, so the stored delay
        // carries only float precision; a null conversion stays null.
        Double value = (toFloat(data) == null ? null : Double.valueOf(toFloat(data).doubleValue()));
        // ConstraintEquality.equalDouble decides equality, so a widened value equal to the current
        // delay counts as no change.
        if (ConstraintEquality.equalDouble(delay, value)) {
            return false;
        }
        delay = value;
        markEdited(edit);
        return true;
    }

    public DelayType getDelayType() {
        return delayType;
    }

    public boolean setMinMax(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        DelayType value = DelayType.fromString(data);
        if (delayType == value) {
            return false;
        }
        delayType = value;
        markEdited(edit);
        return true;
    }

    public void setDelayType(DelayType value) {
        delayType = value;
    }

    public String getInputPortString() {
        return inputPort;
    }

    public boolean setInputPort(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        String value = toText(data);
        if (StringUtils2.isEqual(inputPort, value)) {
            return false;
        }
        inputPort = value;
        markEdited(edit);
        return true;
    }

    public void setInputPort(String value) {
        inputPort = value;
    }

    public String getOutputPortString() {
        return outputPort;
    }

    public boolean setOutputPort(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        String value = toText(data);
        if (StringUtils2.isEqual(outputPort, value)) {
            return false;
        }
        outputPort = value;
        markEdited(edit);
        return true;
    }

    public void setOutputPort(String value) {
        outputPort = value;
    }

    public boolean isAddToExisting() {
        return addToExisting;
    }

    /**
     * addDelay, isAddToExisting and the interface default getAddExternalDelay all read this one
     * flag.
     */
    public boolean addDelay() {
        return addToExisting;
    }

    public void setAddToExisting(boolean value) {
        addToExisting = value;
    }

    /**
     * Widens the float directly, with no lock check and no call to markEdited.
     */
    public void setDelay(float value) {
        delay = Double.valueOf(value);
    }

    /**
     * Returns whether the flag changed; a null value clears it.
     */
    public boolean setAddExternalDelay(Boolean value) {
        // Null counts as false, so null clears a set flag. Unlike the Object setters, this one
        // always passes true to markEdited.
        boolean add = value != null && value.booleanValue();
        if (isLocked() || add == addToExisting) {
            return false;
        }
        addToExisting = add;
        markEdited(true);
        return true;
    }

    @Override
    protected void copyFrom(Constraint src) {
        super.copyFrom(src);
        if (src instanceof ExternalDelay) {
            ExternalDelay c = (ExternalDelay) src;
            delay = c.getDelay();
            delayType = c.getDelayType();
            inputPort = c.getInputPortString();
            outputPort = c.getOutputPortString();
            addToExisting = c.addDelay();
        }
    }

    /**
     * set_external_delay -from output_port -to input_port [-min|-max] [-add_delay] delay
     */
    @Override
    public String getCmdStr() {
        StringBuilder cmd = new StringBuilder(getType().getCmdStr());
        appendOption(cmd, "-from", outputPort);
        appendOption(cmd, "-to", inputPort);
        // The qualifier switch comes after both ports. -add_delay follows only when the flag is
        // set, and the delay, formatted by formatNumber, goes last.
        appendSwitch(cmd, true, delayType.getOption());
        appendSwitch(cmd, addToExisting, "-add_delay");
        appendArg(cmd, formatNumber(delay));
        return cmd.toString();
    }
}
