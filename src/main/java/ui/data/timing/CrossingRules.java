/*
 * Exposes an engine CDC report, held by handle, as several indexed tables: source clock pairs
 * broken down into categories, paths and nodes; clock pair rows with endpoint counts; rules;
 * waivers; and a crossing grid addressed by three indices. Each getter passes the stored handle
 * and the caller's indices unchanged to a timingi call, so callers keep each index below the count
 * method for its table. Severity ids from the engine become CrossingStyle values through
 * CrossingStyle.fromId. The report options and the name/value entries required by BankEvent come
 * from the same handle.
 */
package ui.data.timing;

import java.util.Vector;
import ui.data.ahier.HierSelection;
import ui.data.common.OwnedWrapper;

/**
 * The clock domain crossings of a CDC report, by source clock pair, category and path, with its
 * rule and waiver tables.
 */
public class CrossingRules extends OwnedWrapper implements BankEvent {

    /**
     * Stores the handle without checking it. A zero handle is not turned into null here, unlike in
     * getOptions.
     */
    public CrossingRules(long handle) {
        super(handle, false, false);
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    public Options getOptions() {
        // A zero handle means the report has no options object. Callers get null and must check
        // for it before reading any option.
        long h = timingi.CrossingRules_getOptions(handle);
        return h == 0 ? null : new Options(h);
    }

    /**
     * Bounds the source index taken by getSourceClock, getDestClock and every per-path getter that
     * follows.
     */
    public int getSourceCount() {
        return timingi.CrossingRules_getSourceCount(handle);
    }

    public String getSourceClock(int source) {
        return timingi.CrossingRules_getSourceClock(handle, source);
    }

    /**
     * Takes the same source index as getSourceClock. getDestinationClock below looks up a row
     * index instead, so the two are not interchangeable.
     */
    public String getDestClock(int source) {
        return timingi.CrossingRules_getDestClock(handle, source);
    }

    public String getDestinationClock(int row) {
        return timingi.CrossingRules_getDestinationClock(handle, row);
    }

    /**
     * Bounds the path index passed to getNodeCount, getNodeName and the setup and hold checks for
     * the same source and category.
     */
    public int getPathCount(int source, int category) {
        return timingi.CrossingRules_getPathCount(handle, source, category);
    }

    /**
     * Bounds the node index passed to getNodeName for the same source, category and path.
     */
    public int getNodeCount(int source, int category, int path) {
        return timingi.CrossingRules_getNodeCount(handle, source, category, path);
    }

    public String getNodeName(int source, int category, int path, int node) {
        return timingi.CrossingRules_getNodeName(handle, source, category, path, node);
    }

    /**
     * Setup and hold are separate queries; nothing in this class derives one result from the
     * other.
     */
    public boolean isSetupViolation(int source, int category, int path) {
        return timingi.CrossingRules_isSetupViolation(handle, source, category, path);
    }

    public boolean isHoldViolation(int source, int category, int path) {
        return timingi.CrossingRules_isHoldViolation(handle, source, category, path);
    }

    public int getExcludedIndex() {
        return timingi.CrossingRules_getExcludedIndex(handle);
    }

    public int getSkipIndex() {
        return timingi.CrossingRules_getSkipIndex(handle);
    }

    public int getDefaultClockId() {
        return timingi.CrossingRules_getDefaultClockId(handle);
    }

    public int getUnknownClockId() {
        return timingi.CrossingRules_getUnknownClockId(handle);
    }

    /**
     * Copies the engine's int array into a raw Vector, boxing each value and keeping the engine's
     * order. An empty array gives an empty Vector.
     */
    public Vector getCategoryIndices() {
        Vector list = new Vector();
        for (int i : timingi.CrossingRules_getCategoryIndices(handle)) {
            list.add(Integer.valueOf(i));
        }
        return list;
    }

    public int countRows() {
        return timingi.CrossingRules_countRows(handle);
    }

    public String getCategory(int category) {
        return timingi.CrossingRules_getCategory(handle, category);
    }

    public int getClockPairRowCount() {
        return timingi.CrossingRules_getClockPairRowCount(handle);
    }

    public String getCdcType(int row) {
        return timingi.CrossingRules_getCdcType(handle, row);
    }

    /**
     * The id goes through CrossingStyle.fromId. Ids 0, 1 and 2 give INFO, WARNING and CRITICAL;
     * any other id, such as 5 or -1, gives INFO instead of throwing.
     */
    public CrossingStyle getClockPairSeverity(int row) {
        return CrossingStyle.fromId(timingi.CrossingRules_getClockPairSeverityId(handle, row));
    }

    /**
     * The endpoint count and the safe, unsafe, unknown and no-async-register counts that follow
     * all take the same row index.
     */
    public int getEndpointCount(int row) {
        return timingi.CrossingRules_getEndpointCount(handle, row);
    }

    public int getSafeCount(int row) {
        return timingi.CrossingRules_getSafeCount(handle, row);
    }

    public int getUnsafeCount(int row) {
        return timingi.CrossingRules_getUnsafeCount(handle, row);
    }

    public int getUnknownCount(int row) {
        return timingi.CrossingRules_getUnknownCount(handle, row);
    }

    public int getNoAsyncRegCount(int row) {
        return timingi.CrossingRules_getNoAsyncRegCount(handle, row);
    }

    public String getExceptions(int row) {
        return timingi.CrossingRules_getExceptions(handle, row);
    }

    /**
     * Bounds the row index of getRuleCount, getRuleId, getRuleDescription and getRuleSeverity.
     */
    public int getRuleRowCount() {
        return timingi.CrossingRules_getRuleRowCount(handle);
    }

    public int getRuleCount(int row) {
        return timingi.CrossingRules_getRuleCount(handle, row);
    }

    public String getRuleId(int row) {
        return timingi.CrossingRules_getRuleId(handle, row);
    }

    public String getRuleDescription(int row) {
        return timingi.CrossingRules_getRuleDescription(handle, row);
    }

    /**
     * Uses the same id-to-style mapping as the clock pair rows, so an out-of-range rule severity
     * also shows as INFO.
     */
    public CrossingStyle getRuleSeverity(int row) {
        return CrossingStyle.fromId(timingi.CrossingRules_getRuleSeverityId(handle, row));
    }

    /**
     * Bounds the row index of getWaiverId and getWaivedEndpoints.
     */
    public int getWaiverCount() {
        return timingi.CrossingRules_getWaiverCount(handle);
    }

    public String getWaiverId(int row) {
        return timingi.CrossingRules_getWaiverId(handle, row);
    }

    public int getWaivedEndpoints(int row) {
        return timingi.CrossingRules_getWaivedEndpoints(handle, row);
    }

    /**
     * This getter and the five after it address a single entry by the same three indices (source,
     * clock, dest), so they all describe the same crossing.
     */
    public String getId(int source, int clock, int dest) {
        return timingi.CrossingRules_getId(handle, source, clock, dest);
    }

    public String getSource(int source, int clock, int dest) {
        return timingi.CrossingRules_getSource(handle, source, clock, dest);
    }

    public String getDestination(int source, int clock, int dest) {
        return timingi.CrossingRules_getDestination(handle, source, clock, dest);
    }

    public String getDescription(int source, int clock, int dest) {
        return timingi.CrossingRules_getDescription(handle, source, clock, dest);
    }

    public String getException(int source, int clock, int dest) {
        return timingi.CrossingRules_getException(handle, source, clock, dest);
    }

    public int getDepth(int source, int clock, int dest) {
        return timingi.CrossingRules_getDepth(handle, source, clock, dest);
    }

    public CrossingStyle getSeverity(int source, int clock, int dest) {
        return CrossingStyle.fromId(timingi.CrossingRules_getSeverityId(handle, source, clock, dest));
    }

    /**
     * The safety flag, the has-crossings flag and the crossing count all address one cell of the
     * grid by row, column and lane.
     */
    public boolean isSafe(int row, int column, int lane) {
        return timingi.CrossingRules_isSafe(handle, row, column, lane);
    }

    public boolean hasCrossings(int row, int column, int lane) {
        return timingi.CrossingRules_hasCrossings(handle, row, column, lane);
    }

    public int getCrossingCount(int row, int column, int lane) {
        return timingi.CrossingRules_getCrossingCount(handle, row, column, lane);
    }

    /**
     * Adds the index-th crossing of the cell to the selection by passing the selection's handle. A
     * null selection throws before the engine is called, because getHandle is read first.
     */
    public void addCrossingSelection(int row, int column, int lane, int index, HierSelection selection) {
        timingi.CrossingRules_addCrossingSelection(handle, row, column, lane, index, selection.getHandle());
    }

    /**
     * The options the CDC report was run with.
     */
    public static class Options extends OwnedWrapper {

        /**
         * Like the outer class, stores the handle unchecked. It is only built from a non-zero
         * handle in getOptions.
         */
        public Options(long handle) {
            super(handle, false, false);
        }

        /** The engine owns the object behind the handle; nothing is released here. */
        @Override
        public void releaseNative() {
        }

        /**
         * Every option getter reads from the options handle, not from the report handle.
         */
        public boolean isShowAll() {
            return timingi.CrossingRules_Options_isShowAll(handle);
        }

        public boolean isWaived() {
            return timingi.CrossingRules_Options_isWaived(handle);
        }

        public String getSourcePath() {
            return timingi.CrossingRules_Options_getSourcePath(handle);
        }

        /** Whether only setup failures were reported. */
        public boolean isSetupOnly() {
            return timingi.CrossingRules_Options_isSetupOnly(handle);
        }

        /** Whether only hold failures were reported. */
        public boolean isHoldOnly() {
            return timingi.CrossingRules_Options_isHoldOnly(handle);
        }
    }

    /**
     * Reports whether name/value entries exist, as its own engine query separate from
     * getEntryCount.
     */
    public boolean hasHeader() {
        return timingi.CrossingRules_hasHeader(handle);
    }

    /**
     * Bounds the index of getEntryName and getEntryValue, which are read as pairs at the same
     * index.
     */
    @Override
    public int getEntryCount() {
        return timingi.CrossingRules_getEntryCount(handle);
    }

    @Override
    public String getEntryName(int index) {
        return timingi.CrossingRules_getEntryName(handle, index);
    }

    @Override
    public String getEntryValue(int index) {
        return timingi.CrossingRules_getEntryValue(handle, index);
    }
}
