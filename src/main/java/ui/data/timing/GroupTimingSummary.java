/*
 * Exposes one path group's timing summary, held by an engine handle, and formats its numbers for
 * display. Raw values, presence flags and endpoint counts come straight from timingi calls.
 * Pulse-width getters and several endpoint getters are aliases that delegate to the CSL and
 * setup/hold getters. The format methods pass those floats to the static formatValue. Path
 * iterators are created fresh on each call, with the caller's report attached.
 */
package ui.data.timing;

import ui.data.common.OwnedWrapper;

/**
 * Worst and total slack with endpoint counts of one path group: setup (WNS/TNS), hold (WHS/THS)
 * and pulse width (WPWS/TPWS, also kept as the clock skew limit CSL values).
 */
public class GroupTimingSummary extends OwnedWrapper {

    public GroupTimingSummary(long handle) {
        super(handle, false, false);
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    public String getGroupName() {
        return timingi.GroupTimingSummary_getGroupName(handle);
    }

    public String getFromName() {
        return timingi.GroupTimingSummary_getFromName(handle);
    }

    public String getToName() {
        return timingi.GroupTimingSummary_getToName(handle);
    }

    public String getFromClock() {
        return timingi.GroupTimingSummary_getFromClock(handle);
    }

    public String getToClock() {
        return timingi.GroupTimingSummary_getToClock(handle);
    }

    public String getSourceClockName() {
        return timingi.GroupTimingSummary_getSourceClockName(handle);
    }

    public String getDestinationClockName() {
        return timingi.GroupTimingSummary_getDestinationClockName(handle);
    }

    /**
     * hasWns and wnsExists are separate engine queries. Use whichever one a caller already relies
     * on, since this class does not relate the two.
     */
    public boolean hasWns() {
        return timingi.GroupTimingSummary_hasWns(handle);
    }

    public boolean hasWhs() {
        return timingi.GroupTimingSummary_hasWhs(handle);
    }

    public boolean hasCslWns() {
        return timingi.GroupTimingSummary_hasCslWns(handle);
    }

    public boolean wnsExists() {
        return timingi.GroupTimingSummary_wnsExists(handle);
    }

    public boolean tnsExists() {
        return timingi.GroupTimingSummary_tnsExists(handle);
    }

    public boolean whsExists() {
        return timingi.GroupTimingSummary_whsExists(handle);
    }

    public boolean thsExists() {
        return timingi.GroupTimingSummary_thsExists(handle);
    }

    public boolean cslWnsExists() {
        return timingi.GroupTimingSummary_cslWnsExists(handle);
    }

    public boolean cslTnsExists() {
        return timingi.GroupTimingSummary_cslTnsExists(handle);
    }

    /**
     * Returns the engine value whether or not wnsExists is set, so callers check the flag first
     * when absence matters.
     */
    public float getWns() {
        return timingi.GroupTimingSummary_getWns(handle);
    }

    public float getTns() {
        return timingi.GroupTimingSummary_getTns(handle);
    }

    public float getWhs() {
        return timingi.GroupTimingSummary_getWhs(handle);
    }

    public float getThs() {
        return timingi.GroupTimingSummary_getThs(handle);
    }

    public float getCslWns() {
        return timingi.GroupTimingSummary_getCslWns(handle);
    }

    public float getCslTns() {
        return timingi.GroupTimingSummary_getCslTns(handle);
    }

    /**
     * Pulse-width slack is read from the CSL fields. getWpws always equals getCslWns, and getTpws
     * always equals getCslTns.
     */
    public float getWpws() {
        return getCslWns();
    }

    public float getTpws() {
        return getCslTns();
    }

    /**
     * A separate engine query from getWpws. It is not derived from the CSL values.
     */
    public float getPulseWidthSlack() {
        return timingi.GroupTimingSummary_getPulseWidthSlack(handle);
    }

    public int getPulseIndex() {
        return timingi.GroupTimingSummary_getPulseIndex(handle);
    }

    public int getSetupFailingEndpoints() {
        return timingi.GroupTimingSummary_getSetupFailingEndpoints(handle);
    }

    public int getSetupTotalEndpoints() {
        return timingi.GroupTimingSummary_getSetupTotalEndpoints(handle);
    }

    public int getSetupAllEndpoints() {
        return timingi.GroupTimingSummary_getSetupAllEndpoints(handle);
    }

    public int getHoldFailingEndpoints() {
        return timingi.GroupTimingSummary_getHoldFailingEndpoints(handle);
    }

    public int getHoldTotalEndpoints() {
        return timingi.GroupTimingSummary_getHoldTotalEndpoints(handle);
    }

    public int getHoldAllEndpoints() {
        return timingi.GroupTimingSummary_getHoldAllEndpoints(handle);
    }

    public int getCslFailingEndpoints() {
        return timingi.GroupTimingSummary_getCslFailingEndpoints(handle);
    }

    public int getCslTotalEndpoints() {
        return timingi.GroupTimingSummary_getCslTotalEndpoints(handle);
    }

    /**
     * This alias and the five below only rename other getters. Failing and total pulse-width
     * endpoints come from the CSL counts.
     */
    public int getFailingSetupEndpoints() {
        return getSetupFailingEndpoints();
    }

    public int getTotalSetupEndpoints() {
        return getSetupTotalEndpoints();
    }

    public int getFailingHoldEndpoints() {
        return getHoldFailingEndpoints();
    }

    public int getTotalHoldEndpoints() {
        return getHoldTotalEndpoints();
    }

    public int getFailingPulseWidthEndpoints() {
        return getCslFailingEndpoints();
    }

    public int getTotalPulseWidthEndpoints() {
        return getCslTotalEndpoints();
    }

    public int getWnsEdgeCount() {
        return timingi.GroupTimingSummary_getWnsEdgeCount(handle);
    }

    public int getWhsEdgeCount() {
        return timingi.GroupTimingSummary_getWhsEdgeCount(handle);
    }

    public String getWnsEdge(int index) {
        return timingi.GroupTimingSummary_getWnsEdge(handle, index);
    }

    public String getWhsEdge(int index) {
        return timingi.GroupTimingSummary_getWhsEdge(handle, index);
    }

    public String formatSlot(int slot) {
        return timingi.GroupTimingSummary_formatSlot(handle, slot);
    }

    /**
     * Appends " rise" to the slot text. For example, if formatSlot(1) gives "clk", this gives "clk
     * rise"; formatFall gives "clk fall" in the same way.
     */
    public String formatRise(int slot) {
        return formatSlot(slot) + " rise";
    }

    public String formatFall(int slot) {
        return formatSlot(slot) + " fall";
    }

    /**
     * Every slack formatter below uses formatValue with isTime set, so each prints a plain number
     * with the given decimals and no unit.
     */
    public String formatWns(int precision) {
        return formatValue(true, getWns(), precision);
    }

    public String formatWhs(int precision) {
        return formatValue(true, getWhs(), precision);
    }

    public String formatThs(int precision) {
        return formatValue(true, getThs(), precision);
    }

    public String formatCslWns(int precision) {
        return formatValue(true, getCslWns(), precision);
    }

    public String formatCslTns(int precision) {
        return formatValue(true, getCslTns(), precision);
    }

    public String formatTns(int precision) {
        return formatValue(true, getTns(), precision);
    }

    /**
     * Each call asks the engine for a new iterator handle. Two calls give independent iterators
     * over the setup paths.
     */
    public TimingPathIterator getSetupPaths(TimingReport2 report) {
        return new TimingPathIterator(timingi.GroupTimingSummary_createSetupPathIter(handle), report);
    }

    public TimingPathIterator getHoldPaths(TimingReport2 report) {
        return new TimingPathIterator(timingi.GroupTimingSummary_createHoldPathIter(handle), report);
    }

    /**
     * A slack or delay with the given number of decimals; with isTime set it is a time in ns,
     * written without a unit.
     */
    public static String formatValue(boolean isTime, float value, int precision) {
        // A negative precision is clamped to zero. For example, precision -2 gives the pattern
        // "%.0f", and 1.26 prints as "1".
        int digits = Math.max(0, precision);
        // Locale.US keeps '.' as the decimal separator whatever the default locale. For example,
        // formatValue(true, -0.1234f, 3) gives "-0.123".
        return String.format(java.util.Locale.US, "%." + digits + "f", value);
    }
}
