package ui.data.timing.constraint.model.node;

import ui.data.common.NativeWrapper;
import ui.data.constr.sconstr_i;
import ui.data.timing.TimingClock;

/**
 * The root of a design's timing constraints as the engine holds them. Constraint events are sent
 * from it, and it answers clock queries.
 */
public class ConstraintNode extends NativeWrapper {

    public ConstraintNode(long handle) {
        super(handle);
    }

    /** The master clock of a generated clock, "" for a primary clock. */
    public String getMasterClockName(TimingClock clock) {
        return sconstr_i.SdcConstrMgr_getMasterClockName(handle, clock == null ? 0 : clock.getHandle());
    }
}
