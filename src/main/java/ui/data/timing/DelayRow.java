/*
 * Exposes an engine report_exceptions result, held by handle, as counts looked up per
 * ExceptionType. Each count getter passes the constant's ordinal as the engine's type index. The
 * order of the ExceptionType constants is therefore the index contract: FALSE_PATH is 0 and
 * DISABLE_TIMING is 7. The command text, the header flag and the BankEvent entries come from the
 * same handle.
 */
package ui.data.timing;

import java.util.Arrays;
import java.util.List;
import ui.data.common.OwnedWrapper;

/**
 * The path exceptions of a report_exceptions run, counted per exception type.
 */
public class DelayRow extends OwnedWrapper implements BankEvent {

    public DelayRow(long handle) {
        super(handle, false, false);
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    public String getCmdStr() {
        return timingi.DelayRow_getCmdStr(handle);
    }

    public boolean hasHeader() {
        return timingi.DelayRow_hasHeader(handle);
    }

    public int getClockGroupCount() {
        return timingi.DelayRow_getClockGroupCount(handle);
    }

    public int getExceptionCount(ExceptionType type) {
        // Uses ordinal(). Reordering or inserting constants in ExceptionType would make this and
        // every sibling getter return counts for a different type. A null type throws before the
        // engine is called.
        return timingi.DelayRow_getExceptionCount(handle, type.ordinal());
    }

    public int getIgnoredExceptionCount(ExceptionType type) {
        return timingi.DelayRow_getIgnoredExceptionCount(handle, type.ordinal());
    }

    public int getSetupEndpointCount(ExceptionType type) {
        return timingi.DelayRow_getSetupEndpointCount(handle, type.ordinal());
    }

    public int getHoldEndpointCount(ExceptionType type) {
        return timingi.DelayRow_getHoldEndpointCount(handle, type.ordinal());
    }

    public int getValidConstraintCount(ExceptionType type) {
        return timingi.DelayRow_getValidConstraintCount(handle, type.ordinal());
    }

    public int getIgnoredConstraintCount(ExceptionType type) {
        return timingi.DelayRow_getIgnoredConstraintCount(handle, type.ordinal());
    }

    public int getIgnoredObjectCount(ExceptionType type) {
        return timingi.DelayRow_getIgnoredObjectCount(handle, type.ordinal());
    }

    /** The kinds of timing exception a report counts, in report order. */
    public enum ExceptionType {
        /**
         * The declaration order here is the index the engine is queried with, so new constants go
         * only where the engine expects them.
         */
        FALSE_PATH("False Path"), MULTICYCLE_PATH("Multicycle Path"), MAX_DELAY("Max Delay"),
        MIN_DELAY("Min Delay"), DATAPATH_ONLY("Max Delay Datapath Only"), CLOCK_GROUPS("Clock Groups"),
        CASE_ANALYSIS("Case Analysis"), DISABLE_TIMING("Disable Timing");

        private final String name;

        private ExceptionType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Arrays.asList wraps a fresh copy of values(), so changes to the list do not touch the
         * enum. The list is fixed-size: add and remove throw UnsupportedOperationException.
         */
        public static List<ExceptionType> getTypes() {
            return Arrays.asList(values());
        }
    }

    @Override
    public int getEntryCount() {
        return timingi.DelayRow_getEntryCount(handle);
    }

    @Override
    public String getEntryName(int index) {
        return timingi.DelayRow_getEntryName(handle, index);
    }

    @Override
    public String getEntryValue(int index) {
        return timingi.DelayRow_getEntryValue(handle, index);
    }
}
