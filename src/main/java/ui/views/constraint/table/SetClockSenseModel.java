/*
 * Table model for clock sense constraints. Each row is a constraint, and columns 2 to 4 show its
 * unateness, target objects and clocks beside the parent's base columns. Reads and writes arrive
 * as view column indexes and are mapped back to these model ids, and any id not handled here goes
 * to the parent. fillRow loads a command into a row through setValueAt, so the same setters and
 * cell updates apply as for a user edit. Unateness is edited as a choice from a fixed list of
 * three sense types.
 */
package ui.views.constraint.table;

import com.jidesoft.grid.EditorContext;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ClockSense;
import ui.data.timing.constraint.ClockSenseCommand;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.SenseType;
import ui.resources.PAResource;
import ui.utils.columns.ColumnInfo;

public class SetClockSenseModel extends SpannedTableModel {
	/**
	 * Model column ids, not view positions; toViewColumn turns them into the displayed index.
	 */
	public static final int COL_UNATENESS = 2;
	public static final int COL_OBJECTS = 3;
	public static final int COL_CLOCKS = 4;

	public SetClockSenseModel(ConstraintManager manager) {
		super(manager);
	}

	@Override
	public void fillRow(int rowIndex, BaseConstraint command) {
		// Commands of any other type leave the row untouched.
		if (command instanceof ClockSenseCommand) {
			ClockSenseCommand cmd = (ClockSenseCommand) command;
			setValueAt(cmd.getSense(), rowIndex, toViewColumn(COL_UNATENESS));
			setValueAt(cmd.getObjects(), rowIndex, toViewColumn(COL_OBJECTS));
			setValueAt(cmd.getClocks(), rowIndex, toViewColumn(COL_CLOCKS));
		}
	}

	@Override
	public ConstraintType getCommandType() {
		return ConstraintType2.SET_CLOCK_SENSE;
	}

	/**
	 * Returns the HTML description from the resource for one of the three column ids. For any
	 * other id, res stays null and null is what reaches getDescriptionHtml.
	 */
	public static String getHelpText(int column) {
		String result = "";
		PAResource res = null;
		switch (column) {
		case COL_UNATENESS:
			result = "(Required) Positive: unate clock sense is positive (non_inverting). Negative: unate clock sense is negative (inverting). Stop propagation: Stop the propagation of clocks in the -clocks argument from the specified pins or ports. Propagation of the clock as clock and data is stopped.";
			res = PAResource.EditSetClockSenseTableModel_REQUIRED_POSITIVE_UNATE_CLOCK_SENSE;
			break;
		case COL_OBJECTS:
			result = "(Required) List of ports and pins to propagate the clock sense to.";
			res = PAResource.EditSetClockSenseTableModel_REQUIRED_LIST_OF_PORTS_AND_PINS;
			break;
		case COL_CLOCKS:
			result = "(Optional) A list of clocks on which to apply the clock sense for the specified pins and ports. If the -clocks argument is not used, the clock sense will be applied to all clocks passing through the specified pins and ports";
			res = PAResource.EditSetClockSenseTableModel_OPTIONAL_LIST_OF_CLOCKS_ON;
			break;
		}
		return getDescriptionHtml(res);
	}

	@Override
	protected void initBaseColumns() {
		// The parent's base columns are added before these three, and the extra columns after
		// them.
		super.initBaseColumns();
		columnModel.addColumn(new ColumnInfo(COL_UNATENESS, EdgeType.class,
				"Unateness", getHelpText(COL_UNATENESS), true));
		columnModel.addColumn(new ColumnInfo(COL_OBJECTS, String.class,
				"    Objects    ", getHelpText(COL_OBJECTS), true));
		columnModel.addColumn(new ColumnInfo(COL_CLOCKS, String.class, "Clocks",
				getHelpText(COL_CLOCKS), true));
		super.addExtraColumns();
	}

	@Override
	public Object getValueAt(int row, int col) {
		Object result = null;
		Constraint constraint = getCommandAt(row);
		boolean handled = false;
		// Only ClockSense rows answer from their own getters. A null or other row, or an id
		// outside the three, reads from the parent; for example, a view column mapped to id 3
		// returns getObjects().
		if (constraint != null && constraint instanceof ClockSense) {
			handled = true;
			ClockSense command = (ClockSense) constraint;
			switch (columnModel.toModelColumn(col)) {
			case COL_UNATENESS: {
				result = command.getSense();
				break;
			}
			case COL_OBJECTS: {
				result = command.getObjects();
				break;
			}
			case COL_CLOCKS: {
				result = command.getClocks();
				break;
			}
			default:
				handled = false;
			}
		}
		if (!handled) {
			result = super.getValueAt(row, col);
		}
		return result;
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		Constraint constraint = getCommandAt(row);
		if (constraint != null && constraint instanceof ClockSenseCommand) {
			boolean changed = false;
			ConstraintChange change = constraint.getEditState();
			ClockSenseCommand command = (ClockSenseCommand) constraint;
			switch (columnModel.toModelColumn(col)) {
			case COL_UNATENESS:
				// The unateness value must be a SenseType, as offered by getPossibleValues; each
				// setter is passed true as its second argument.
				changed = command.setSense((SenseType) value, true);
				break;
			case COL_OBJECTS:
				changed = command.setObjects(value, true);
				break;
			case COL_CLOCKS:
				changed = command.setClocks(value, true);
				break;
			}
			// updateCell receives the edit state captured before the setter ran and whether the
			// setter reported a change. An id outside the three still reaches here, with changed
			// false.
			updateCell(row, col, constraint, change, changed);
		}
	}

	@Override
	public EditorContext getEditorContextAt(int row, int column) {
		EditorContext result = null;
		switch (columnModel.toModelColumn(column)) {
		case COL_UNATENESS:
			// The dynamic-value context pairs with the choice list that getPossibleValues returns
			// for this same column.
			result = EditorContext.DEFAULT_CONTEXT_DYNAMIC_VALUE;
			break;
		default:
			result = super.getEditorContextAt(row, column);
			break;
		}
		return result;
	}

	@Override
	public Object[] getPossibleValues(int row, int column) {
		Object[] result = null;
		switch (columnModel.toModelColumn(column)) {
		case COL_UNATENESS:
			result = new SenseType[] { SenseType.POSITIVE, SenseType.NEGATIVE,
					SenseType.STOP_PROPAGATION };
			break;
		default:
			// Only unateness has a choice list; every other column returns null here without
			// asking the parent.
			result = null;
			break;
		}
		return result;
	}
}
