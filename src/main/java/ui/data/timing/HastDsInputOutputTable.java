/*
 * Wraps a native input/output timing table whose rows give per-pad clock, register type, delay
 * type, setup and hold values, each read by a timingi call with the handle and row. Values come
 * straight from the native side; only transition codes are reformatted, by the static
 * formatTransition that HastBusTable also uses.
 */
package ui.data.timing;

import ui.data.common.NativeWrapper;
import ui.data.netlist.Terminal;

public class HastDsInputOutputTable extends NativeWrapper {

	public HastDsInputOutputTable(long handle) {
		super(handle);
	}

	public boolean hasHold() {
		boolean hasHold = false;

		// Only row 0 decides, for hold here and setup below; an empty table gives false.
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

	public String getClock(int row) {
		return timingi.HASTDSInputOutputTable_getClock(handle, row);
	}

	public String getPad(int row) {
		return timingi.HASTDSInputOutputTable_getPad(handle, row);
	}

	public String getIoRegType(int row) {
		return timingi.HASTDSInputOutputTable_getIoRegType(handle, row);
	}

	public String getDelayType(int row) {
		return timingi.HASTDSInputOutputTable_getDelayType(handle, row);
	}

	public boolean hasSetupAt(int row) {
		return timingi.HASTDSInputOutputTable_hasSetup(handle, row);
	}

	public Float getSetupAt(int row) {
		return timingi.HASTDSInputOutputTable_getSetup(handle, row);
	}

	public String getSetupTransition(int row) {
		return (formatTransition(timingi.HASTDSInputOutputTable_getSetupTransition(handle,
		        row)));
	}

	public String getSetupCorner(int row) {
		return timingi.HASTDSInputOutputTable_getSetupCorner(handle, row);
	}

	public boolean hasHoldAt(int row) {
		return timingi.HASTDSInputOutputTable_hasHold(handle, row);
	}

	public Float getHoldAt(int row) {
		return timingi.HASTDSInputOutputTable_getHold(handle, row);
	}

	public String getHoldTransition(int row) {
		return (formatTransition(timingi.HASTDSInputOutputTable_getHoldTransition(handle, row)));
	}

	public String getHoldCorner(int row) {
		return timingi.HASTDSInputOutputTable_getHoldCorner(handle, row);
	}

	public String getIntClock(int row) {
		return timingi.HASTDSInputOutputTable_getIntClock(handle, row);
	}

	public String getOutputEnable(int row) {
		return timingi.HASTDSInputOutputTable_getOutputEnable(handle, row);
	}

	/**
	 * Row count comes from the shared HASTDSTable call, as in HastBusTable.
	 */
	public int getSize() {
		return timingi.HASTDSTable_numRows(handle);
	}

	/**
	 * Maps "r" to Rise and "f" to Fall; every other code becomes Rise/Fall, and a null argument
	 * throws NullPointerException because equals is called on it.
	 */
	public static String formatTransition(String transition) {
		if (transition.equals("r")) {
			return ("Rise");
		}
		else if (transition.equals("f")) {
			return ("Fall");
		}
		return ("Rise/Fall");
	}

	public Terminal getTerminal(int row) {
		final long terminal = timingi.HASTDSInputOutputTable_getTerminal(handle, row);

		// A zero handle means no terminal and gives null.
		return terminal != 0 ? new Terminal(terminal) : null;
	}

	public TimingPath getHoldPath(final int row, TimingReport2 report) {
		final long path = timingi.HASTDSInputOutputTable_getHoldPath(handle, row);
		// Paths are wrapped only for nonzero handles and keep the report and row they were read
		// with.
		return path != 0 ? new TimingPath(path, report, row) : null;
	}

	public TimingPath getSetupPath(final int row, TimingReport2 report) {
		final long path = timingi.HASTDSInputOutputTable_getSetupPath(handle, row);
		return path != 0 ? new TimingPath(path, report, row) : null;
	}

	/**
	 * Return the number of significant digits in the table.
	 * 
	 */
	public int getSignificantDigits() {
		return timingi.HASTDSTable_significantDigits(handle);
	}
}
