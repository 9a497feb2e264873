/*
 * Provides the table model that exposes external-delay constraints as rows with output-port,
 * input-port, min/max, delay-value and add-delay columns, on top of the spanned model's base
 * columns. Reads go through ExternalDelay, while writes and fillRow go through
 * ExternalDelayConstraint. Column ids are model indices, converted to and from view indices.
 * Min/max is edited with a fixed choice list, and add-delay with a checkbox. After a write,
 * updateCell receives the modified flag and the edit state captured before the change.
 */
package ui.views.constraint.table;

import com.jidesoft.grid.BooleanCheckBoxCellRenderer;
import com.jidesoft.grid.EditorContext;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.DelayType;
import ui.data.timing.constraint.ExternalDelay;
import ui.data.timing.constraint.ExternalDelayConstraint;
import ui.resources.PAResource;
import ui.utils.columns.ColumnInfo;

public class SetExternalDelayTableModel extends SpannedTableModel
{
	/**
	 * Model-column ids, numbered 2 to 6 in the order the columns are added.
	 */
	public static final int OUTPUT_PORT_COLUMN = 2;
	public static final int INPUT_PORT_COLUMN = 3;
	public static final int MIN_MAX_DELAY_COLUMN = 4;
	public static final int DELAY_VALUE_COLUMN = 5;
	public static final int ADD_EXTERNAL_DELAY_COLUMN = 6;
	
	public SetExternalDelayTableModel(ConstraintManager cm) {
		super(cm);
	}
	
	@Override
	public void fillRow(int row, BaseConstraint command) {
		// A command that is not an ExternalDelayConstraint leaves the row unchanged. Otherwise all
		// five values are written through setValueAt.
		if (command instanceof ExternalDelayConstraint)
		{
			ExternalDelayConstraint setExternalDelay = (ExternalDelayConstraint)command;
			setValueAt(setExternalDelay.getOutputPort(), row, toViewColumn(OUTPUT_PORT_COLUMN));
			setValueAt(setExternalDelay.getInputPort(), row, toViewColumn(INPUT_PORT_COLUMN));
			setValueAt(setExternalDelay.getMinMax(), row, toViewColumn(MIN_MAX_DELAY_COLUMN));
			setValueAt(setExternalDelay.getDelayValue(), row, toViewColumn(DELAY_VALUE_COLUMN));
			setValueAt(setExternalDelay.getAddExternalDelay(), row, toViewColumn(ADD_EXTERNAL_DELAY_COLUMN));
		}
	}
	
	@Override
	public ConstraintType getCommandType() {
		return ConstraintType2.SET_EXTERNAL_DELAY;
	}

	/**
	 * Maps each column id to its help resource. Unknown ids pass a null resource to
	 * getDescriptionHtml.
	 */
	public static String getColumnHelp(int column) {
		PAResource message = null;
		switch (column) {
		case OUTPUT_PORT_COLUMN:
			message = PAResource.EditSetExternalDelayTableModel_REQUIRED_OUTPUT_PORT_NAME;
			break;	
		case INPUT_PORT_COLUMN:
			message = PAResource.EditSetExternalDelayTableModel_REQUIRED_INPUT_PORT_NAME;
			break;
		case MIN_MAX_DELAY_COLUMN:
			message = PAResource.EditSetExternalDelayTableModel_OPTIONAL_SPECIFIES_DELAY_VALUE;
			break;
		case DELAY_VALUE_COLUMN:
			message = PAResource.EditSetExternalDelayTableModel_REQUIRED_EXTERNAL_FEEDBACK_DELAY;
			break;
		case ADD_EXTERNAL_DELAY_COLUMN:
			message = PAResource.EditSetExternalDelayTableModel_OPTIONAL_ADDED_TO_EXTERNAL_DELAY;
			break;
		default:
			break;
		}
		return getDescriptionHtml(message);
	}
	
	@Override
	protected void initBaseColumns() {
		super.initBaseColumns();
		columnModel.addColumn( new ColumnInfo(OUTPUT_PORT_COLUMN, String.class, "Output Port", getColumnHelp(OUTPUT_PORT_COLUMN), true));
		columnModel.addColumn( new ColumnInfo(INPUT_PORT_COLUMN, String.class, "Input Port",getColumnHelp(INPUT_PORT_COLUMN), true));
		// The declared classes, DelayType, Double and Boolean, give the table the type of each
		// cell's value.
		columnModel.addColumn( new ColumnInfo(MIN_MAX_DELAY_COLUMN, DelayType.class, "Min/Max Delay",getColumnHelp(MIN_MAX_DELAY_COLUMN), true));
		columnModel.addColumn( new ColumnInfo(DELAY_VALUE_COLUMN, Double.class, "Delay Value",getColumnHelp(DELAY_VALUE_COLUMN), true));
		columnModel.addColumn( new ColumnInfo(ADD_EXTERNAL_DELAY_COLUMN,Boolean.class, "Add External Delay",getColumnHelp(ADD_EXTERNAL_DELAY_COLUMN), true));
		super.addExtraColumns();
	}
	
	@Override
	public Object getValueAt(int row, int column) {
		Constraint baseCommand = getCommandAt(row);
		// Rows without an ExternalDelay, and columns outside these five, fall back to the parent.
		if (baseCommand != null && baseCommand instanceof ExternalDelay) {
			ExternalDelay command = (ExternalDelay)baseCommand;
			switch (columnModel.toModelColumn(column)) {
				case OUTPUT_PORT_COLUMN:
					return command.getOutputPort();
				case INPUT_PORT_COLUMN:
					return command.getInputPort();
				case MIN_MAX_DELAY_COLUMN:
					return command.getMinMax();
				case DELAY_VALUE_COLUMN:
					return command.getDelayValue();
				case ADD_EXTERNAL_DELAY_COLUMN:
					return command.getAddExternalDelay();
				default:
					break;
			}
		}
		return super.getValueAt(row, column);
	}

	@Override
	public void setValueAt(Object aValue, int row, int column) {
		Constraint baseCommand = getCommandAt(row);
		// Rows whose constraint is not an ExternalDelayConstraint are skipped, with no call to the
		// parent.
		if (baseCommand != null && baseCommand instanceof ExternalDelayConstraint) {
			boolean modified = false;
			// The edit state is read before any setter changes the constraint, then handed to
			// updateCell.
			ConstraintChange editState = baseCommand.getEditState();
			ExternalDelayConstraint command = (ExternalDelayConstraint)baseCommand;
			switch (columnModel.toModelColumn(column)) {
				case OUTPUT_PORT_COLUMN:
					modified = command.setOutputPort(aValue, true);
					break;
				case INPUT_PORT_COLUMN:
					modified = command.setInputPort(aValue, true);
					break;
				case MIN_MAX_DELAY_COLUMN:
					modified = command.setMinMax(aValue, true);
					break;
				case DELAY_VALUE_COLUMN:
					modified = command.setDelayValue(aValue, true);
					break;
				case ADD_EXTERNAL_DELAY_COLUMN:
					// Unlike the other setters, this one takes a Boolean. A value of any other
					// type throws ClassCastException here.
					modified = command.setAddExternalDelay((Boolean)aValue);
					break;
				default:
					break;
			}
			// updateCell gets the modified flag, including false for unmatched columns. It gets
			// the old edit state too.
			updateCell(row, column, baseCommand, editState, modified);
		}
	}
	
	@Override
	public EditorContext getEditorContextAt(int row, int column) {
		// Min/max uses the dynamic-value context, filled from getPossibleValues. The add-delay
		// flag uses the checkbox context.
		switch (columnModel.toModelColumn(column)) {
		case MIN_MAX_DELAY_COLUMN:
			return EditorContext.DEFAULT_CONTEXT_DYNAMIC_VALUE;
		case ADD_EXTERNAL_DELAY_COLUMN:
			return BooleanCheckBoxCellRenderer.CONTEXT;
		default:
			return super.getEditorContextAt(row, column);
		}
	}
	 
	@Override
	public Object[] getPossibleValues(int row, int column) {
		switch (columnModel.toModelColumn(column)) {
		case MIN_MAX_DELAY_COLUMN:
			// The order here is the order of the min/max choices: BOTH, MIN, MAX. Every other
			// column returns null rather than asking the parent.
			return new DelayType[] { DelayType.BOTH, DelayType.MIN, DelayType.MAX};
		default:
			return null;
		}		
	}
	
}
