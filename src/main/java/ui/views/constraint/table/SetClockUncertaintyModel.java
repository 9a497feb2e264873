/*
 * Table model for clock uncertainty constraints, built on the through-point model. It uses the
 * parent's start and end point columns as the from and to clocks, with through points turned off.
 * It adds setup/hold, uncertainty and objects columns with ids 7 to 9, and any other id goes to
 * the parent on read and write. fillRow first lets the parent fill the shared columns, then writes
 * the three extra values through setValueAt. Setup/hold is edited as a choice from
 * SetupHoldType.getChoices().
 */
package ui.views.constraint.table;

import com.jidesoft.grid.EditorContext;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ClockUncertainty;
import ui.data.timing.constraint.ClockUncertaintyRecord;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.SetupHoldType;
import ui.resources.PAResource;
import ui.utils.columns.ColumnInfo;
import ui.views.throughpoint.ThroughPointTableModel;

public class SetClockUncertaintyModel extends ThroughPointTableModel {

	/**
	 * Model column ids, translated with toViewColumn before use as table indexes.
	 */
	public static final int COL_SETUP_HOLD = 7;
	public static final int COL_UNCERTAINTY = 8;
	public static final int COL_CLOCKS = 9;

	public SetClockUncertaintyModel(ConstraintManager manager) {
		super(manager);
	}

	@Override
	public ConstraintType getCommandType() {
		return ConstraintType2.SET_CLOCK_UNCERTAINTY;
	}

	@Override
	public void fillRow(int rowIndex, BaseConstraint command) {
		// The parent fills its own columns first, and the three values below are then written into
		// that row.
		super.fillRow(rowIndex, command);
		if (command instanceof ClockUncertaintyRecord) {
			ClockUncertaintyRecord checkCommand = (ClockUncertaintyRecord) command;
			setValueAt(checkCommand.getSetupHold(), rowIndex,
					toViewColumn(COL_SETUP_HOLD));
			setValueAt(checkCommand.getUncertainty(), rowIndex,
					toViewColumn(COL_UNCERTAINTY));
			// The objects value goes into the column whose id is COL_CLOCKS, titled Objects.
			setValueAt(checkCommand.getObjects(), rowIndex,
					toViewColumn(COL_CLOCKS));
		}
	}
	
	@Override
	protected String getStartPointsTitle() {
		return "             From Clock              ";
	}

	@Override
	protected String getStartTransitionTitle() {
		return "From Transition";
	}

	@Override
	protected String getEndPointsTitle() {
		return "              To Clock              ";
	}

	@Override
	protected String getEndTransitionTitle() {
		return "To Transition";
	}
	
	@Override
	protected String getStartPointsTooltip() {
		String result = "(Optional) Source clock for inter-clock uncertainty.";
		PAResource res = PAResource.EditSetClockUncertaintyTableModel_OPTIONAL_SOURCE_CLOCK_FOR_INTER_CLOCK;
		result = getDescriptionHtml(res);
		return result;
	}
	

	/**
	 * Maps one of the three column ids to its resource description. For any other id, res stays
	 * null and null reaches getDescriptionHtml.
	 */
	public static String getHelpText(int column) {
		String result = "";
		PAResource res = null;
		switch (column) {
		case COL_SETUP_HOLD:
			result = "(Optional) Specify clock uncertainty for setup/hold checks.";
			res = PAResource.EditSetClockUncertaintyTableModel_OPTIONAL_SPECIFY_CLOCK_UNCERTAINTY;
			break;
		case COL_UNCERTAINTY:
			result = "(Required) Uncertainty of clock network.";
			res = PAResource.EditSetClockUncertaintyTableModel_REQUIRED_UNCERTAINTY_OF_CLOCK_NETWORK;
			break;
		case COL_CLOCKS:
			result = "(Required) List of clocks, ports or pins.";
			res = PAResource.EditSetClockUncertaintyTableModel_REQUIRED_LIST_OF_CLOCKS_PORTS;
			break;
		}
		result = getDescriptionHtml(res);
		return result;
	}

	@Override
	protected void setBuildingColumns(boolean building) {
		// On the building pass, Uncertainty is added before Setup/Hold even though Setup/Hold has
		// the lower id. On the other pass, Objects is added, followed by the parent's extra
		// columns.
		if (building) {
			columnModel.addColumn(new ColumnInfo(COL_UNCERTAINTY, Float.class,
					"Uncertainty", getHelpText(COL_UNCERTAINTY), true));
			columnModel.addColumn(new ColumnInfo(COL_SETUP_HOLD,
					SetupHoldType.class, "Setup/Hold", getHelpText(COL_SETUP_HOLD),
					true));
		} else {
			columnModel.addColumn(new ColumnInfo(COL_CLOCKS, String.class,
					"                    Objects                   ", getHelpText(COL_CLOCKS), true));
			super.addExtraColumns();
		}
	}

	@Override
	protected boolean hasStartPoints() {
		// From and to clock columns are shown, and the through-point column is not.
		return true;
	}

	@Override
	protected boolean hasThroughPoints() {
		return false;
	}

	@Override
	protected boolean hasEndPoints() {
		return true;
	}

	@Override
	public Object getValueAt(int row, int col) {
		Object result = null;
		Constraint constraint = getCommandAt(row);
		boolean handled = false;
		// Rows that are not ClockUncertainty, and ids other than the three, read from the parent;
		// for example, id 8 returns getUncertainty().
		if (constraint != null && constraint instanceof ClockUncertainty) {
			handled = true;
			ClockUncertainty command = (ClockUncertainty) constraint;
			switch (columnModel.toModelColumn(col)) {
			case COL_SETUP_HOLD: {
				result = command.getSetupHold();
				break;
			}
			case COL_UNCERTAINTY: {
				result = command.getUncertainty();
				break;
			}
			case COL_CLOCKS: {
				result = command.getObjects();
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
		// Writes apply only to ClockUncertaintyRecord rows; any other row is left as is, including
		// its parent columns.
		if (constraint != null && constraint instanceof ClockUncertaintyRecord) {
			ClockUncertaintyRecord command = (ClockUncertaintyRecord) constraint;
			ConstraintChange change = constraint.getEditState();
			boolean changed = false;
			boolean handled = true;
			switch (columnModel.toModelColumn(col)) {
			case COL_SETUP_HOLD:
				changed = command.setSetupHold(value, true);
				break;
			case COL_UNCERTAINTY:
				changed = command.setUncertainty(value, true);
				break;
			case COL_CLOCKS:
				changed = command.setObjects(value, true);
				break;
			// Ids not handled here skip updateCell and go to the parent's setValueAt.
			default:
				handled = false;
				break;
			}
			if (handled) {
				updateCell(row, col, constraint, change, changed);
			} else {
				super.setValueAt(value, row, col);
			}
		}
	}

	@Override
	public EditorContext getEditorContextAt(int row, int column) {
		EditorContext result = null;
		switch (columnModel.toModelColumn(column)) {
		case COL_SETUP_HOLD:
			// Setup/hold uses the dynamic-value context, matching the choice list from
			// getPossibleValues.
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
		case COL_SETUP_HOLD:
			result = SetupHoldType.getChoices();
			break;
		default:
			// Other columns take whatever the parent returns.
			result = super.getPossibleValues(row, column);
			break;
		}
		return result;
	}
}
