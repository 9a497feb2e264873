/*
 * Wraps one check_timing result: a title, warnings reached by index, and for each warning a list
 * of objects reached by a second index. Each object maps to a hierarchy item, plus a fallback
 * item, and it may carry a clock set or a pin set whose members the view can show. Severity ranks
 * from the engine become CheckSeverity constants by ordinal, so the order of the constants is the
 * rank scale.
 */
package ui.data.timing;

import java.util.Vector;
import ui.data.ahier.HierFactory;
import ui.data.ahier.HierItem;
import ui.data.common.OwnedWrapper;
import ui.data.netlist.InstTerm;
import ui.e.icon.Icons;

/**
 * The result of one check_timing check: its warnings, each with the objects it was found on.
 */
public class TimingCheckResult extends OwnedWrapper {

    public TimingCheckResult(long handle) {
        super(handle, false, false);
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    public String getTitle() {
        return timingi.TimingCheckResult_getTitle(handle);
    }

    public String getName() {
        return getTitle();
    }

    public int getWarningCount() {
        return timingi.TimingCheckResult_getWarningCount(handle);
    }

    public String getWarningCode(int warning) {
        return timingi.TimingCheckResult_getWarningCode(handle, warning);
    }

    /**
     * The engine's rank goes through fromRank, so a rank outside the known range reads as UNKNOWN
     * instead of throwing.
     */
    public CheckSeverity getWarningSeverity(int warning) {
        return CheckSeverity.fromRank(timingi.TimingCheckResult_getWarningSeverityRank(handle, warning));
    }

    public int getObjectCount(int warning) {
        return timingi.TimingCheckResult_getObjectCount(handle, warning);
    }

    /**
     * A warning's violation count is the same number as its object count.
     */
    public int getViolationCount(int warning) {
        return getObjectCount(warning);
    }

    public HierItem getHierItem(int warning, int object) {
        return HierFactory.createItem(timingi.TimingCheckResult_getHierItemHandle(handle, warning, object));
    }

    /**
     * The fallback item comes from a separate engine handle for the same warning and object pair.
     */
    public HierItem getFallbackHierItem(int warning, int object) {
        return HierFactory.createItem(timingi.TimingCheckResult_getFallbackHierItemHandle(handle, warning, object));
    }

    public boolean showClockSetMembers(int warning, int object) {
        return timingi.TimingCheckResult_showClockSetMembers(handle, warning, object);
    }

    public boolean showPinSetMembers(int warning, int object) {
        return timingi.TimingCheckResult_showPinSetMembers(handle, warning, object);
    }

    public Vector<ClockSet> getClockSets(int warning, int object) {
        Vector<ClockSet> sets = new Vector<ClockSet>();
        for (String name : timingi.TimingCheckResult_getClockSetNames(handle, warning, object)) {
            // Only the name comes from the engine. Each set gets zero for both numbers and an
            // empty string for its last argument.
            sets.add(new ClockSet(name, 0.0d, 0.0d, ""));
        }
        return sets;
    }

    public Vector<InstTerm> getPinSet(int warning, int object) {
        Vector<InstTerm> pins = new Vector<InstTerm>();
        for (long pin : timingi.TimingCheckResult_getPinSetHandles(handle, warning, object)) {
            InstTerm it = HierFactory.createInstTerm(pin);
            // Handles the factory cannot turn into an InstTerm are dropped, so the vector can be
            // shorter than the engine's handle array.
            if (it != null) {
                pins.add(it);
            }
        }
        return pins;
    }

    /**
     * How serious a check result is; a higher rank is worse.
     */
    public enum CheckSeverity {
        /**
         * Declaration order sets the rank: UNKNOWN 0, PASSED 1, INFO 2, WARNING 3,
         * CRITICAL_WARNING 4, ERROR 5. Inserting or moving a constant changes how engine ranks map
         * onto severities.
         */
        UNKNOWN(Icons.INFORMATION), PASSED(Icons.CHECKMARK_GREEN), INFO(Icons.INFORMATION), WARNING(Icons.WARNING),
        CRITICAL_WARNING(Icons.CRITICAL_WARNING), ERROR(Icons.ERROR);

        private final Icons icon;

        private CheckSeverity(Icons icon) {
            this.icon = icon;
        }

        public int getRank() {
            return ordinal();
        }

        public Icons getIconKey() {
            return icon;
        }

        public Icons getSeverityIcon() {
            return icon;
        }

        /**
         * The icon of a result node: a folder shows the severity of its worst child the same way.
         */
        public Icons getStatusIcon(boolean folder) {
            return icon;
        }

        /** An unknown rank is UNKNOWN. */
        public static CheckSeverity fromRank(int rank) {
            // For example, rank 3 gives WARNING, while rank 6 or rank -1 gives UNKNOWN.
            return rank >= 0 && rank < values().length ? values()[rank] : UNKNOWN;
        }
    }

    /**
     * A result with no warnings counts as empty, whatever its title.
     */
    public boolean isEmpty() {
        return getWarningCount() == 0;
    }
}
