package ui.data.timing.constraint.model;

import ui.data.timing.xdc.constraint.ClockGroups;

/**
 * A physically exclusive clock group row of the constraints wizard.
 */
public class ClockGroupsEntry extends ClockGroups {

    public ClockGroupsEntry(long index, String[] clockNames) {
        super(index, clockNames, BoardItem.PHYSICALLY_EXCLUSIVE);
    }

    public String getClock(int position) {
        return getClockName(position);
    }

    /** The checked state of the row. */
    public Boolean getTarget() {
        return Boolean.valueOf(isChecked());
    }

    public boolean setTarget(Object value) {
        return applyValue(value);
    }
}
