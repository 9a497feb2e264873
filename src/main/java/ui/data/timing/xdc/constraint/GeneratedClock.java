package ui.data.timing.xdc.constraint;

import ui.data.SelectableObject;
import ui.data.timing.constraint.model.ClockConstraint;

/**
 * A generated or forwarded clock the constraints wizard proposes; the index is its place in the
 * wizard's clock table.
 */
public class GeneratedClock extends ClockConstraint {

    private long index;
    private String sourcePin;

    public GeneratedClock() {
    }

    public GeneratedClock(long index, String sourcePin, SelectableObject clockObject, Object hierItem) {
        super(clockObject, hierItem);
        this.index = index;
        this.sourcePin = sourcePin;
    }

    /** The entry's place in the wizard's table. */
    @Override
    public int getIndex() {
        return (int) index;
    }

    /** The divide factor; null when none is given. */
    public Integer getFactor() {
        return getDivideBy();
    }

    public String getSourcePin() {
        return sourcePin;
    }
}
