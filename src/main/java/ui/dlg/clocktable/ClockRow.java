package ui.dlg.clocktable;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import ui.utils.table.TreeRow;

class ClockRow extends TreeRow {

	private Clock clock;

	public ClockRow(Clock clock, ClockTableModel tableModel) {
		super(tableModel);
		this.clock = clock;
	}

	protected ClockTableModel getTableModel() {
		return (ClockTableModel) model;
	}

	public Clock getClock() {
		return clock;
	}

	@Override
	public String getLabel(boolean leafOnly) {
		return clock.getName();
	}

	@Override
	public Object getRawValue(int col) {
		ClockColumn column = getTableModel().getColumn(col);
		if (column == null) {
			return null;
		}
		switch (column) {
			case ENABLED:
				return clock.isEnabled();
			case IS_DEFAULT:
				return clock.isDefaultClock();
			case ID:
				return clock.getId();
			case PORT_NAME:
				return clock.getPortName();
			case FREQ:
				return clock.getFrequency();
		}
		return null;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void setValueAt(Object value, int col) {
		ClockTableModel  tableModel = getTableModel();
		ClockColumn column = tableModel.getColumn(col);
		if (column == null) {
			return;
		}
		switch (column) {
			case ENABLED:
				// Non-Boolean input counts as false. Only this row takes the new value. Rows above
				// it are forced on and rows below it are forced off, so enabled clocks always form
				// an unbroken block from the top.
				boolean en = value instanceof Boolean ? (boolean) (Boolean) value : false;
				clock.setEnabled(en);
				// Worked example: with rows A, B, C, D, editing C leaves A and B enabled, D
				// disabled and C set to the new value. Only A or B can then satisfy the default
				// check.
				boolean isEnableAllClocks = true; //all clock enables above it were true
				boolean isDefaultClock = false;
				//make sure no clocks are enabled after a disabled clock, by setting all clocks after this clocks to the same value
				for (ClockRow row : (List<ClockRow>) (List) tableModel.getRows()) {
					isEnableAllClocks &= row != this;
					//set clock
					if (row != this) {
						row.getClock().setEnabled(isEnableAllClocks);
					}
					//if the clock is enabled and we don't yet have a default clock, we do now
					isDefaultClock |= isEnableAllClocks && row.getClock().isDefaultClock();
				}
				//have an exception case in which we need to fix the default clock; this can occur if the user disables
				// the clock that was marked as default, or if a clock was disabled and all clocks before it are still enabled
				// in both situations, no clock has been marked as one that is OK to be the default clock
				if (!isDefaultClock) {
					// If no clock above this row was default, the default moves to row 0, which
					// therefore must exist. That nested setValueAt runs the IS_DEFAULT branch and
					// fires its own update, so listeners run twice.
					ClockRow row = tableModel.getTypedRow(0);
					row.setValueAt(true, tableModel.findColumn(ClockColumn.IS_DEFAULT.getName()));
				}
				break;
			case IS_DEFAULT:
				//set all other clocks to not default clock
				for (ClockRow row : (List<ClockRow>) (List) tableModel.getRows()) {
					row.getClock().setDefaultClock(row == this);
				}
				break;
			case ID:
				int id = ClocksWidget.toIntValue(value);
				clock.setId(id);
				break;
			case PORT_NAME:
				String newPortName = (String) value;
				clock.setPortName(newPortName);
				break;
			case FREQ:
				String newFreq = (String) value;
				try {
					// An empty or non-numeric string throws NumberFormatException and keeps the
					// old frequency.
					BigDecimal bFreq = new BigDecimal(newFreq.trim());
					// Root-locale symbols keep the decimal separator a '.' whatever the
					// platform locale.
					DecimalFormat fmt = new DecimalFormat();
					fmt.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.ROOT));
					//set formatting rules for the clock frequency
					fmt.setGroupingUsed(false);
					// For example, "100" becomes "100.000" and "1234.5" becomes "1234.500" (no
					// grouping). More than 8 fraction digits are rounded.
					fmt.setMinimumFractionDigits(3);
					fmt.setMaximumFractionDigits(8);
					//format the value
					newFreq = fmt.format(bFreq);
				} catch (NumberFormatException ex) {
					//new frequency is invalid, so use the old frequency
					newFreq = clock.getFrequency();
				}
				clock.setFrequency(newFreq);
				break;
		}
		//refresh the clock rows
		tableModel.fireUpdate();
	}



	@Override
	public boolean isCellEditable(int col) {
		// Row 0's Enabled cell is never editable. Row 0 therefore stays enabled, which the
		// default-clock fallback relies on. A row missing from the list gets index -1 and is not
		// editable either.
		ClockColumn column = ((ClockTableModel) model).getColumn(col);
		if (column == null || column.isReadOnly()) {
			return false;
		}
		//do not allow editing of these cell types if the clock is disabled
		if (column == ClockColumn.ENABLED) {
			//do not allow the first clock to be disabled
			return model.getRows().indexOf(this) > 0;
		}
		// Every other column, including Default, is editable only while the clock is enabled.
		return clock.isEnabled();
	}

}
