/*
 * Provides the table model that exposes disable-timing constraints as rows with source-pin,
 * destination-pin and objects columns. These columns sit on top of the base columns of the spanned
 * model. Reads cast the row's constraint to DisableTiming2, while writes and fillRow use
 * DisableTiming. Column ids are model indices. getValueAt and setValueAt convert the incoming view
 * column with toModelColumn, and fillRow converts back with toViewColumn. Any value the model does
 * not handle goes to the parent.
 */
package ui.views.constraint.table;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.DelayType;
import ui.data.timing.constraint.DisableTiming;
import ui.data.timing.constraint.DisableTiming2;
import ui.resources.PAResource;
import ui.utils.columns.ColumnInfo;

public class SetDisableTimingTableModel extends SpannedTableModel
{
	/**
	 * Model-column ids. They are independent of where the columns appear in the view.
	 */
	public static final int OBJECTS_COLUMN = 4;
	public static final int SOURCE_PIN_COLUMN = 2;
	public static final int DESTINATION_PIN_COLUMN = 3;
	
	public SetDisableTimingTableModel(ConstraintManager cm) {
		super(cm);
	}
	
	@Override
	public void fillRow(int row, BaseConstraint command) {
		// fillRow copies a constraint's three values into its row through setValueAt. A command
		// that is not a DisableTiming leaves the row as it is.
		if (command instanceof DisableTiming)
		{
			DisableTiming disableTiming = (DisableTiming)command;
			setValueAt(disableTiming.getObjects(), row, toViewColumn(OBJECTS_COLUMN));
			setValueAt(disableTiming.getSourcePin(), row, toViewColumn(SOURCE_PIN_COLUMN));
			setValueAt(disableTiming.getDestinationPin(), row, toViewColumn(DESTINATION_PIN_COLUMN));			
		}
	}
	
	@Override
	public ConstraintType getCommandType() {
		return ConstraintType2.SET_DISABLE_TIMING;
	}

	/**
	 * Maps a model-column id to its help resource, rendered as HTML by getDescriptionHtml. Any
	 * other id passes a null resource.
	 */
	public static String getColumnHelp(int column) {
		PAResource message = null;
		switch (column) {
		case OBJECTS_COLUMN:
			message = PAResource.EditSetDisableTimingTableModel_REQUIRED_LIST_OF_OBJECTS_ON;
			break;	
		case SOURCE_PIN_COLUMN:
			message = PAResource.EditSetDisableTimingTableModel_OPTIONAL_SPECIFIES_SOURCE_PIN;
			break;
		case DESTINATION_PIN_COLUMN:
			message = PAResource.EditSetDisableTimingTableModel_OPTIONAL_SPECIFIES_DESTINATION;
			break;
		default:
			break;
		}
		return getDescriptionHtml(message);
	}
	
	@Override
	protected void initBaseColumns() {
		// Base columns are added first and extra columns last, so the three disable-timing columns
		// sit between them. They are added in the order source pin, destination pin, objects.
		super.initBaseColumns();
		columnModel.addColumn( new ColumnInfo(SOURCE_PIN_COLUMN, String.class, "Source Pin", getColumnHelp(SOURCE_PIN_COLUMN), true));
		columnModel.addColumn( new ColumnInfo(DESTINATION_PIN_COLUMN, String.class, "Destination Pin", getColumnHelp(DESTINATION_PIN_COLUMN), true));
		columnModel.addColumn( new ColumnInfo(OBJECTS_COLUMN, String.class, "Objects", getColumnHelp(OBJECTS_COLUMN), true));
		super.addExtraColumns();
	}
	
	@Override
	public Object getValueAt(int row, int column) {
		Constraint baseCommand = getCommandAt(row);
		// A missing row constraint, or one that is not a DisableTiming2, falls back to the parent.
		// So does any column outside these three.
		if (baseCommand != null && baseCommand instanceof DisableTiming2) {
			DisableTiming2 command = (DisableTiming2)baseCommand;
			switch (columnModel.toModelColumn(column)) {
				case OBJECTS_COLUMN:
					return command.getObjects();
				case SOURCE_PIN_COLUMN:
					return command.getSourcePin();
				case DESTINATION_PIN_COLUMN:
					return command.getDestinationPin();
				default:
					break;
			}
		}
		return super.getValueAt(row, column);
	}

	@Override
	public void setValueAt(Object aValue, int row, int column) {
		Constraint baseCommand = getCommandAt(row);
		// Rows whose constraint is not a DisableTiming are skipped. Nothing is written and the
		// parent is not called.
		if (baseCommand != null && baseCommand instanceof DisableTiming) {
			boolean modified = false;
			// The edit state is read before any setter runs, and passed to notifyModeChanged with
			// the constraint.
			ConstraintChange editState = baseCommand.getEditState();
			DisableTiming command = (DisableTiming)baseCommand;
			// A column outside the three leaves modified false, so no events fire.
			switch (columnModel.toModelColumn(column)) {
				case OBJECTS_COLUMN:
					modified = command.setObjects(aValue, true);
					break;
				case SOURCE_PIN_COLUMN:
					modified = command.setSourcePin(aValue, true);
					break;
				case DESTINATION_PIN_COLUMN:
					modified = command.setDestinationPin(aValue, true);
					break;
				default:
					break;
			}
			// Events fire only when a setter reports a change. The edited cell and view columns 1
			// and 0 of the same row are refreshed, then mode and command listeners are told.
			if (modified)
			{
				fireTableCellUpdated(row, column);
				fireTableCellUpdated(row, 1);
				fireTableCellUpdated(row, 0);
				notifyModeChanged(baseCommand, editState);
				notifyCommandChanged(baseCommand);
			}
		}
	}
}
