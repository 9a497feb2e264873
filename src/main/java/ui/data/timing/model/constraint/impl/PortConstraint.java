package ui.data.timing.model.constraint.impl;

import ui.data.timing.xdc.constraint.wizard.IoDelayConstraint;

/**
 * A port row of the constraints wizard's I/O tables: the port, its clock and how its data is
 * synchronized and clocked. A port is valid once every value is chosen.
 */
public class PortConstraint extends IoDelayConstraint {

    private static final String[] SOURCE_VALUES = { "System Synchronous", "Source Synchronous" };
    private static final String[] DATA_RATE_VALUES = { "Single Data Rate", "Double Data Rate" };

    private String syncType;
    private String dataRate;
    private boolean assigned;

    public PortConstraint(long index, int pinIndex, boolean input, String portName, String clockName, String syncType, String dataRate) {
        super(index, pinIndex, input, portName, clockName);
        this.syncType = syncType;
        this.dataRate = dataRate;
        this.assigned = clockName != null && !clockName.isEmpty();
    }

    /** The interface or port the row is for. */
    public String getInterfaceName() {
        return getPortName();
    }

    public static String[] getSourceValues() {
        return SOURCE_VALUES.clone();
    }

    public static String[] getDataRateValues() {
        return DATA_RATE_VALUES.clone();
    }

    public String getSyncType() {
        return syncType;
    }

    /** The data rate of an input for the synchronization. */
    public String valueFor(String sync) {
        return dataRate;
    }

    /** The data rate of an output for the synchronization. */
    public String altValueFor(String sync) {
        return dataRate;
    }

    /** Whether the port has a clock. */
    public boolean isAssigned() {
        return assigned;
    }

    public boolean isChecked() {
        return isEnabled();
    }

    public boolean hasUndefinedValues() {
        return syncType == null || dataRate == null;
    }

    @Override
    public boolean isValid() {
        return assigned && !hasUndefinedValues();
    }
}
