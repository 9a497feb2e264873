package ui.data.timing.xdc.constraint;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.model.BoardItem;

/**
 * Clocks the constraints wizard proposes to make exclusive of each other; the index is the
 * group's place in the wizard's group table. Each clock forms its own -group.
 */
public class ClockGroups extends BaseConstraint {

    private final long index;
    private final String[] clockNames;
    private final BoardItem kind;

    public ClockGroups(long index, String[] clockNames, BoardItem kind) {
        this.index = index;
        this.clockNames = clockNames == null ? new String[0] : clockNames;
        this.kind = kind == null ? BoardItem.ASYNCHRONOUS : kind;
    }

    @Override
    public int getTypeId() {
        return ConstraintType2.SET_CLOCK_GROUPS.getId();
    }

    /** The entry's place in the wizard's table. */
    @Override
    public int getIndex() {
        return (int) index;
    }

    public String[] getClockNames() {
        return clockNames.clone();
    }

    /** The clock at a position, or null past the end. */
    public String getClockName(int position) {
        return position >= 0 && position < clockNames.length ? clockNames[position] : null;
    }

    /** Whether the group is to be applied. */
    public boolean isChecked() {
        return isEnabled();
    }

    /**
     * Takes a Boolean or the text "true" as the checked state; returns whether it changed.
     */
    public boolean applyValue(Object data) {
        boolean value = toBoolean(data);
        if (value == isEnabled()) {
            return false;
        }
        setEnabled(value);
        return true;
    }

    /**
     * set_clock_groups -<kind> -group {clock} ...
     */
    @Override
    public String getCmdStr() {
        StringBuilder cmd = new StringBuilder(getType().getCmdStr());
        appendSwitch(cmd, true, kind.getOption());
        for (String clock : clockNames) {
            appendOption(cmd, "-group", "[get_clocks {" + clock + "}]");
        }
        return cmd.toString();
    }
}
