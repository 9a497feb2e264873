package ui.data.timing.xdc.constraint.wizard;

import ui.data.SelectableObject;
import ui.data.timing.constraint.model.impl.ClockDefinition;

/**
 * A primary clock the constraints wizard proposes; the index is its place in the wizard's clock
 * table.
 */
public class PrimaryClockConstraint extends ClockDefinition {

    private final long index;

    public PrimaryClockConstraint(long index, SelectableObject sourceObject, boolean generated) {
        super(sourceObject, generated);
        this.index = index;
    }

    /** The entry's place in the wizard's table. */
    @Override
    public int getIndex() {
        return (int) index;
    }

    public Float getRiseTime() {
        return getWaveformRise();
    }

    public Float getFallTime() {
        return getWaveformFall();
    }
}
