/*
 * Provides the table model for false-path constraints, extending the reset-path model with
 * setup/hold and rise/fall columns. The two columns are added when the parent's column building is
 * switched on. Reads go through FalsePathConstraint, while writes and fillRow go through
 * FalsePathObject. The model answers only for its own two columns. For any other column, values,
 * editor context and choice lists come from the parent.
 */
package ui.views.constraint.table;

import com.jidesoft.grid.EditorContext;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.Edge;
import ui.data.timing.constraint.FalsePathConstraint;
import ui.data.timing.constraint.FalsePathObject;
import ui.data.timing.constraint.SetupHoldType;
import ui.resources.PAResource;
import ui.utils.columns.ColumnInfo;

public class SetFalsePathTableModel extends ResetPathTableModel {

	/**
	 * Model-column ids for the two columns this model adds.
	 */
	public static final int SETUP_HOLD_COLUMN = 8;
	public static final int RISE_FALL_COLUMN2 = 9;
	
	public SetFalsePathTableModel(ConstraintManager cm) {
		super(cm);
	}
		
	@Override
	public ConstraintType getCommandType() {
		return ConstraintType2.SET_FALSE_PATH;
	}
	
	@Override
	protected String getResetPathLabel() {
		// Supplies the false-path wording for the reset-path column's help text.
		return getDescriptionHtml(PAResource.EditSetFalsePathTableModel_OPTIONAL_RESET_TIMING_PATH_BEFORE);

	}

	
	public static String getTransitionTooltip(int column) {
		PAResource message = null;
		switch (column) {
		case SETUP_HOLD_COLUMN:
			message = PAResource.EditSetFalsePathTableModel_OPTIONAL_ELIMINATE_SETUP_HOLD_TIMING;
			break;	
		case RISE_FALL_COLUMN2:
			message = PAResource.EditSetFalsePathTableModel_OPTIONAL_APPLY_DELAY_VALUE;
			break;
		default:
			break;
		}
		return getDescriptionHtml(message);
	}
	
	@Override
	protected void setBuildingColumns(boolean buildingColumns) {
		// The columns are appended only when building is switched on, and before the parent
		// handles the flag. Switching it off adds nothing.
		if (buildingColumns)
		{
			columnModel.addColumn( new ColumnInfo(SETUP_HOLD_COLUMN, SetupHoldType.class, "Setup/Hold", getTransitionTooltip(SETUP_HOLD_COLUMN), true));
			// This column is built without a help tooltip, unlike setup/hold.
			columnModel.addColumn( new ColumnInfo(RISE_FALL_COLUMN2, Edge.class, "Rise/Fall", true));
		}
		super.setBuildingColumns(buildingColumns);
	}
	
	@Override
	public Object getValueAt(int row, int column) {
		Constraint baseCommand = getCommandAt(row);
		// Rows without a FalsePathConstraint, and the parent's columns, fall through to the
		// parent's getValueAt.
		if (baseCommand != null && baseCommand instanceof FalsePathConstraint) {
			FalsePathConstraint command = (FalsePathConstraint)baseCommand;
			switch (columnModel.toModelColumn(column)) {
				case SETUP_HOLD_COLUMN:
					return command.getSetupHoldType();
				case RISE_FALL_COLUMN2:
					return command.getEdge();
				default:
					break;
			}
		}
		return super.getValueAt(row, column);
	}
	
	@Override
	public void setValueAt(Object aValue, int row, int column) {
		Constraint baseCommand = getCommandAt(row);
		// Rows whose constraint is not a FalsePathObject are skipped entirely. This includes the
		// parent's columns, because super.setValueAt is reached only inside this check.
		if (baseCommand != null && baseCommand instanceof FalsePathObject) {
			boolean modified = false;
			FalsePathObject command = (FalsePathObject)baseCommand;
			ConstraintChange editState = baseCommand.getEditState();
			// The handled flag separates this model's two columns, which go to updateCell, from
			// all others, which go to the parent.
			boolean handled = true;
			switch (columnModel.toModelColumn(column)) {
				case SETUP_HOLD_COLUMN:
					modified = command.setSetupHoldType(aValue, true);
					break;
				case RISE_FALL_COLUMN2:
					modified = command.setEdge(aValue, true);
					break;
				default:
					handled = false;
					break;
			}
			if (handled )
				updateCell(row, column, baseCommand, editState, modified);
			else
				super.setValueAt(aValue, row, column);
		}
	}
	@Override
	public void fillRow(int row, BaseConstraint command) {
		// The parent fills its own columns first. The two false-path values are then written only
		// for FalsePathObject commands.
		super.fillRow(row, command);
		if (command instanceof FalsePathObject)
		{
			FalsePathObject falsePathObjectConstraint = (FalsePathObject)command;
			setValueAt(falsePathObjectConstraint.getSetupHoldType(), row, toViewColumn(SETUP_HOLD_COLUMN));
			setValueAt(falsePathObjectConstraint.getEdge(), row, toViewColumn(RISE_FALL_COLUMN2));
		}
	}	

	@Override
	public EditorContext getEditorContextAt(int row, int column) {
		switch (columnModel.toModelColumn(column)) {
		case SETUP_HOLD_COLUMN:
		case RISE_FALL_COLUMN2:
			// Both columns are edited by picking from the lists in getPossibleValues.
			return EditorContext.DEFAULT_CONTEXT_DYNAMIC_VALUE;
		default:
			return super.getEditorContextAt(row, column);
		}
	}
	
	@Override
	public Object[] getPossibleValues(int row, int column) {
		switch (columnModel.toModelColumn(column)) {
		case SETUP_HOLD_COLUMN:
			// Setup/hold offers SetupHoldType.allValues(). Rise/fall offers every Edge constant,
			// in declaration order.
			return SetupHoldType.allValues();
		case RISE_FALL_COLUMN2:
			return Edge.values();
		default:
			return super.getPossibleValues(row, column);
		}		
	}

}
