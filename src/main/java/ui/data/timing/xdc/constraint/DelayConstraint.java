/*
 * Holds one port's delay settings, all fixed at construction, and builds its command line from
 * them. The type id is whatever the creator passes, so one class covers both input and output
 * delays. getCmdStr appends the clock, the min or max switch, the number and the port, in that
 * order.
 */
package ui.data.timing.xdc.constraint;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.DelayType;

/**
 * A min or max input or output delay the constraints wizard derives for one port of a
 * combinational path.
 */
public class DelayConstraint extends BaseConstraint {

    private final int typeId;
    private final String objectName;
    private final DelayType delayType;
    private final Float delayValue;
    private final String clockName;

    public DelayConstraint(int typeId, String objectName, String clockName, DelayType delayType, Float delayValue) {
        this.typeId = typeId;
        this.objectName = objectName;
        this.clockName = clockName;
        // A null type falls back to DelayType.DEFAULT, so getCmdStr can call getOption without a
        // null check.
        this.delayType = delayType == null ? DelayType.DEFAULT : delayType;
        this.delayValue = delayValue;
    }

    @Override
    public int getTypeId() {
        return typeId;
    }

    public String getObjectName() {
        return objectName;
    }

    public DelayType getDelayType() {
        return delayType;
    }

    public Float getDelayValue() {
        return delayValue;
    }

    /**
     * set_input_delay|set_output_delay -clock clock [-min|-max] delay [get_ports port]
     */
    @Override
    public String getCmdStr() {
        StringBuilder cmd = new StringBuilder(getType().getCmdStr());
        // Without a clock name, the option value passed on is null rather than the text
        // "[get_clocks null]".
        appendOption(cmd, "-clock", clockName == null ? null : "[get_clocks " + clockName + "]");
        appendSwitch(cmd, true, delayType.getOption());
        appendArg(cmd, formatNumber(delayValue));
        appendArg(cmd, "[get_ports " + objectName + "]");
        return cmd.toString();
    }
}
