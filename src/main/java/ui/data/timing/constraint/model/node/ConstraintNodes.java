package ui.data.timing.constraint.model.node;

import ui.data.ahier.HierFactory;
import ui.data.common.NativeWrapper;
import ui.data.constr.sconstr_i;
import ui.data.netlist.InstTerm;
import ui.data.timing.TimingClock;

/**
 * The clocks of a design's timing constraints, found by name, with the pins they are defined on
 * and the clocks generated from them.
 */
public class ConstraintNodes extends NativeWrapper {

    public ConstraintNodes(long handle) {
        super(handle);
    }

    /** The clock of a name, or null when there is none. */
    public TimingClock findClock(String name) {
        long clock = sconstr_i.SdcClockNodes_findClock(handle, name);
        return clock == 0 ? null : new TimingClock(clock);
    }

    /** Whether the clock is defined by a clock constraint rather than only named. */
    public boolean isRealClock(TimingClock clock) {
        return clock != null && sconstr_i.SdcClockNodes_isRealClock(handle, clock.getHandle());
    }

    /** Whether the name is one the timer gave a generated clock. */
    public boolean isGeneratedName(String name) {
        return sconstr_i.SdcClockNodes_isGeneratedName(handle, name);
    }

    public boolean hasGeneratedClocks(TimingClock clock) {
        return clock != null && sconstr_i.SdcClockNodes_hasGeneratedClocks(handle, clock.getHandle());
    }

    public String getMasterClockName(TimingClock clock) {
        return clock == null ? "" : sconstr_i.SdcClockNodes_getMasterClockName(handle, clock.getHandle());
    }

    /** A pin the clock is defined on, or null past the last. */
    public InstTerm getPin(TimingClock clock, int index) {
        return clock == null ? null : HierFactory.createInstTerm(sconstr_i.SdcClockNodes_getPin(handle, clock.getHandle(), index));
    }
}
