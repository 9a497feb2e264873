/*
 * Wraps a native bus timing table whose rows hold per-port setup, hold, slack and offset values,
 * each getter passing the handle and row index to a timingi call. A Java-side kind, INPUT by
 * default and set through setKind, only changes how getBusName trims the row-0 port name.
 * Transition codes become words through HastDsInputOutputTable.formatTransition, and alias getters
 * expose the same columns under setup, hold, edge, skew and source names.
 */
package ui.data.timing;

import ui.data.common.NativeWrapper;
import ui.data.common.filter.StringList;
import ui.data.netlist.Terminal;

public class HastBusTable extends NativeWrapper {

	/**
	 * Not read from the native table; stays INPUT until setKind is called.
	 */
	private HastBusTable.BusType kind = BusType.INPUT;

	public enum BusType {
		INPUT, OUTPUT, GROUP;

		public static HastBusTable.BusType fromName(String name) {
			// Enum.valueOf needs the exact constant name, e.g. "GROUP"; any other text throws
			// IllegalArgumentException.
			return Enum.valueOf(HastBusTable.BusType.class, name);
		}
	}

	public HastBusTable(long handle) {
		super(handle);
	}

	public boolean hasHold() {
		boolean hasHold = false;

		// Only row 0 is inspected, so the table counts as having hold data when its first row
		// does; an empty table gives false, and hasSetup applies the same rule.
		if (getSize() > 0) {
			hasHold = hasHoldAt(0);
		}

		return hasHold;
	}

	public boolean hasSetup() {
		boolean hasSetup = false;

		if (getSize() > 0) {
			hasSetup = hasSetupAt(0);
		}

		return hasSetup;
	}

	public StringList getSummaryLines() {
		return new StringList(timingi.HASTBusTable_getSummaryLines(handle));
	}

	public String getPort(int row) {
		return timingi.HASTBusTable_getPort(handle, row);
	}

	public boolean hasSetupAt(int row) {
		return timingi.HASTBusTable_hasSetup(handle, row);
	}

	public Float getSetupAt(int row) {
		return timingi.HASTBusTable_getSetup(handle, row);
	}

	public String getSetupTransition(int row) {
		return (HastDsInputOutputTable.formatTransition(timingi.HASTBusTable_getSetupTransition(handle, row)));
	}

	public String getSetupCorner(int row) {
		return timingi.HASTBusTable_getSetupCorner(handle, row);
	}

	public boolean hasHoldAt(int row) {
		return timingi.HASTBusTable_hasHold(handle, row);
	}

	public Float getHoldAt(int row) {
		return timingi.HASTBusTable_getHold(handle, row);
	}

	public String getHoldTransition(int row) {
		return (HastDsInputOutputTable.formatTransition(timingi.HASTBusTable_getHoldTransition(handle, row)));
	}

	public String getHoldCorner(int row) {
		return timingi.HASTBusTable_getHoldCorner(handle, row);
	}

	public Float getSetupSlack(int row) {
		return timingi.HASTBusTable_getSetupSlack(handle, row);
	}

	public Float getHoldSlack(int row) {
		return timingi.HASTBusTable_getHoldSlack(handle, row);
	}

	public boolean hasOffset(int row) {
		return timingi.HASTBusTable_hasOffset(handle, row);
	}

	public Float getOffset(int row) {
		return timingi.HASTBusTable_getOffset(handle, row);
	}

	public int getNumWorstCaseRows() {
		return timingi.HASTBusTable_getNumWorstCaseRows(handle);
	}

	public String getClockedBy() {
		String clockedBy = "";
		StringList summaryLines = getSummaryLines();
		// Takes the first summary line containing "Clocked by" and returns the text after its
		// first ": ", e.g. "Clocked by: clk" gives "clk"; with no such line the initial value is
		// returned.
		for (String line : summaryLines) {
			if (line.contains("Clocked by")) {
				clockedBy = line.substring(line.indexOf(": ") + 2, line.length());
				break;
			}
		}
		return clockedBy;
	}

	/**
	 * Returns the bus name, e.g. test[31:0] -> test. Group names are returned
	 * unchanged.
	 */
	public String getBusName() {
		String busName = getPort(0);
		if (kind == HastBusTable.BusType.GROUP) {
			// do nothing
		}
		else if (busName.lastIndexOf('[') != -1) {
			// Cutting at the last '[' keeps earlier brackets, e.g. "a[1].d[7:0]" gives "a[1].d";
			// names without '[' pass through.
			busName = busName.substring(0, busName.lastIndexOf('['));
		}
		return busName;
	}

	public boolean includeSlackColumns() {
		return timingi.HASTBusTable_includeSlackColumns(handle);
	}

	public int getSize() {
		// Row count and significant digits come from the same HASTDSTable calls that
		// HastDsInputOutputTable uses.
		return timingi.HASTDSTable_numRows(handle);
	}

	/**
	 * Return the number of significant digits in the table.
	 * 
	 */
	public int getSignificantDigits() {
		return timingi.HASTDSTable_significantDigits(handle);
	}

	public Terminal getTerminal(int row) {
		long terminal = timingi.HASTBusTable_getTerminal(handle, row);
		return terminal != 0 ? new Terminal(terminal) : null;
	}

	public TimingPath getHoldPath(int row, TimingReport2 report) {
		long path = timingi.HASTBusTable_getHoldPath(handle, row);
		// A zero handle gives null; a found path carries the report and the row it was read from.
		return path != 0 ? new TimingPath(path, report, row) : null;
	}

	public TimingPath getSetupPath(int row, TimingReport2 report) {
		long path = timingi.HASTBusTable_getSetupPath(handle, row);
		return path != 0 ? new TimingPath(path, report, row) : null;
	}

	public void setKind(HastBusTable.BusType busKind) {
		kind = busKind;
	}

	public HastBusTable.BusType getKind() {
		return kind;
	}
	/** The setup value of a row, as the bus table columns name it. */
	public Float getSetup(int row) {
		return getSetupAt(row);
	}

	/**
	 * Edge is the formatted transition text: Rise, Fall or Rise/Fall.
	 */
	public String getSetupEdge(int row) {
		return getSetupTransition(row);
	}

	public Float getHold(int row) {
		return getHoldAt(row);
	}

	public String getHoldEdge(int row) {
		return getHoldTransition(row);
	}

	/** The skew of a row is its offset between setup and hold windows. */
	public boolean hasSkew(int row) {
		return hasOffset(row);
	}

	public Float getSkew(int row) {
		return getOffset(row);
	}

	/** The port a row shows. */
	public String getSourceLabel(int row) {
		return getPort(row);
	}

	/** The port name of a row, as found in the design. */
	public String getSourceName(int row) {
		// Returns the same port text as getSourceLabel.
		return getPort(row);
	}
}
