/*
 * Table model for data check constraints, built on the through-point model. It has from and to
 * columns for the related and constrained pins, and no through column. It adds setup/hold, check
 * value and clock columns with ids 7 to 9, and any other id goes to the parent on read and write.
 * fillRow lets the parent fill its columns, then writes value, setup/hold and clock through
 * setValueAt. Setup/hold is edited as a choice from SetupHoldType.getChoices().
 */
package ui.views.constraint.table;

import com.jidesoft.grid.EditorContext;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.CheckConstraint;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.DataCheckRecord;
import ui.data.timing.constraint.SetupHoldType;
import ui.resources.PAResource;
import ui.utils.columns.ColumnInfo;
import ui.views.throughpoint.ThroughPointTableModel;

public class SetDataCheckModel extends ThroughPointTableModel {

	/**
	 * Model column ids; pass them through toViewColumn before using them as table indexes.
	 */
	public static final int COL_SETUP_HOLD = 7;
	public static final int COL_VALUE = 8;
	public static final int COL_CLOCK = 9;

	public SetDataCheckModel(ConstraintManager manager) {
		super(manager);
	}

	@Override
	public void fillRow(int rowIndex, BaseConstraint command) {
		super.fillRow(rowIndex, command);
		if (command instanceof DataCheckRecord) {
			DataCheckRecord checkCommand = (DataCheckRecord) command;
			// The value is written before setup/hold, and each write goes through setValueAt and
			// its own updateCell.
			setValueAt(checkCommand.getCheckValue(), rowIndex,
					toViewColumn(COL_VALUE));
			setValueAt(checkCommand.getSetupHold(), rowIndex,
					toViewColumn(COL_SETUP_HOLD));
			setValueAt(checkCommand.getClock(), rowIndex,
					toViewColumn(COL_CLOCK));
		}
	}

	@Override
	public ConstraintType getCommandType() {
		return ConstraintType2.SET_DATA_CHECK;
	}

	@Override
	protected String getStartPointsTitle() {
		return "    From (Related Pin)      ";
	}

	/**
	 * The end points keep the parent's title, and only their tooltip is replaced, like the start
	 * tooltip.
	 */
	@Override
	protected String getStartPointsTooltip() {
		String result = "(Optional) From pin/port of data to data check. The -from argument specifies the related pin.";
		PAResource res = PAResource.EditSetDataCheckTableModel_OPTIONAL_FROM_PIN_PORT_OF_DATA;
		result = getDescriptionHtml(res);
		return result;
	}

	@Override
	protected String getEndPointsTooltip() {
		String result = "(Optional) To pin/port of the data to data check. The -to argument specifies the constrained pin.";
		PAResource res = PAResource.EditSetDataCheckTableModel_OPTIONAL_TO_PIN_PORT_OF_DATA;
		result = getDescriptionHtml(res);
		return result;
	}

	/**
	 * Resource description for one of the three ids; any other id passes a null res to
	 * getDescriptionHtml.
	 */
	public static String getHelpText(int column) {
		String result = "";
		PAResource res = null;
		switch (column) {
		case COL_SETUP_HOLD:
			result = "(Optional) Perform the setup/hold data check.";
			res = PAResource.EditSetDataCheckTableModel_OPTIONAL_PERFORM_SETUP_HOLD_DATA;
			break;
		case COL_VALUE:
			result = "(Required) The setup or hold time for the defined data checks.";
			res = PAResource.EditSetDataCheckTableModel_REQUIRED_SETUP_OR_HOLD_TIME;
			break;
		case COL_CLOCK:
			result = "(Optional) Specify the clock domain at the related pin or port of the checks.";
			res = PAResource.EditSetDataCheckTableModel_OPTIONAL_SPECIFY_CLOCK_DOMAIN;
			break;
		}
		result = getDescriptionHtml(res);
		return result;
	}

	@Override
	protected void setBuildingColumns(boolean building) {
		// The building pass adds Value before Setup/Hold; the other pass adds Clock and then the
		// parent's extra columns.
		if (building) {
			columnModel.addColumn(new ColumnInfo(COL_VALUE, Float.class,
					"Value", getHelpText(COL_VALUE), true));
			columnModel.addColumn(new ColumnInfo(COL_SETUP_HOLD,
					SetupHoldType.class, "Setup/Hold", getHelpText(COL_SETUP_HOLD),
					true));
		} else {
			columnModel.addColumn(new ColumnInfo(COL_CLOCK, String.class,
					"        Clock       ", getHelpText(COL_CLOCK), true));
			super.addExtraColumns();
		}
	}

	@Override
	protected boolean hasStartPoints() {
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
		// CheckConstraint rows answer the three ids from their own getters; for example, id 7
		// gives getSetupHold(). Other rows and ids go to the parent.
		if (constraint != null && constraint instanceof CheckConstraint) {
			handled = true;
			CheckConstraint command = (CheckConstraint) constraint;
			switch (columnModel.toModelColumn(col)) {
			case COL_SETUP_HOLD: {
				result = command.getSetupHold();
				break;
			}
			case COL_VALUE: {
				result = command.getCheckValue();
				break;
			}
			case COL_CLOCK: {
				result = command.getClock();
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
		// Only CheckConstraint rows are written, and such a row is expected to be a
		// DataCheckRecord for the setters below. Rows of any other type are ignored altogether.
		if (constraint != null && constraint instanceof CheckConstraint) {
			DataCheckRecord command = (DataCheckRecord) constraint;
			ConstraintChange change = constraint.getEditState();
			boolean changed = false;
			boolean handled = true;
			switch (columnModel.toModelColumn(col)) {
			case COL_SETUP_HOLD:
				changed = command.setSetupHold(value, true);
				break;
			case COL_VALUE:
				changed = command.setCheckValue(value, true);
				break;
			case COL_CLOCK:
				changed = command.setClock(value, true);
				break;
			default:
				handled = false;
				break;
			}
			// Handled ids record the result through updateCell, using the edit state taken before
			// the setter ran; other ids go to the parent.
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
			// Setup/hold gets the dynamic-value context, paired with the choice list from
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
			// Other columns take whatever choices the parent returns.
			result = super.getPossibleValues(row, column);
			break;
		}
		return result;
	}
}
