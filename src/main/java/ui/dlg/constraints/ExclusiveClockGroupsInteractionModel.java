/*
 * Backs a wizard table of clock-group constraints, one row per constraint, where model column 0
 * shows the checked state and columns 1 and 2 show two clock names. Rows holding a
 * ClockGroupsInteraction answer these columns from that object; every other row or column falls
 * through to ConstraintTableModel. Only column 0 is written back, and each real change is reported
 * as a cell update, then a rule change carrying the earlier edit state, then a constraint change.
 */
package ui.dlg.constraints;

import java.util.ArrayList;

import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.model.constraint.impl.ClockGroupsInteraction;
import ui.data.timing.xdc.constraint.wizard.ConstraintSet;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.columns.ColumnInfo;

/**
 * Table model for logically exclusive clock groups with interaction.
 */
public class ExclusiveClockGroupsInteractionModel extends ConstraintTableModel
{

	/**
	 * Model column indexes; column 0 is the checked state handled in getValueAt and setValueAt, so
	 * the clock columns start at 1.
	 */
	public static final int CLOCKS_COLUMN   = 1;
	public static final int CLOCKS_COLUMN_2   = 2;


	public ExclusiveClockGroupsInteractionModel(ConstraintSet constraints)
	{
		super(constraints);
	}

	@Override public ArrayList<ConstraintType> getConstraintTypes()
	{
		// Only SET_CLOCK_GROUPS constraints belong to this table.
		ArrayList<ConstraintType> types = new ArrayList<>(1);
		types.add(ConstraintType2.SET_CLOCK_GROUPS);
		return types;
	}

	@Override public String getHeaderTooltip(int column)
	{
		String result = super.getHeaderTooltip(column);

		// If the base class gives a tooltip for this column, that result is returned as is;
		// the clock-specific resource is looked up only when the base supplies no text.
		if (!StringUtils2.isEmptyText(result))
			return result;

		PAResource2 resource = null;

		// Any column other than the two clock columns leaves resource null, and that null is
		// passed to localize as is.
		switch (column)
		{
		case CLOCKS_COLUMN:
			resource = PAResource2.LogicallyExclusiveClockGroupsWithInteractionTableModel_REQUIRED_CLOCKS_TOBE_INCLUDED;
			break;
		case CLOCKS_COLUMN_2:
			resource = PAResource2.LogicallyExclusiveClockGroupsWithInteractionTableModel_REQUIRED_CLOCKS_TOBE_INCLUDED_IN;
			break;
		}
		return localize(resource);
	}

	@Override protected void initColumns()
	{
		// Base columns are added first, so the two clock columns come after them; their tooltips
		// are taken from getHeaderTooltip above.
		super.initColumns();
		columns.addColumn(new ColumnInfo(CLOCKS_COLUMN, String.class, "Clock 1", getHeaderTooltip(CLOCKS_COLUMN), false));
		columns.addColumn(new ColumnInfo(CLOCKS_COLUMN_2, String.class, "Clock 2", getHeaderTooltip(CLOCKS_COLUMN_2), false));
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		Constraint obj = getConstraintAt(row);

		if (obj != null && obj instanceof ClockGroupsInteraction)
		{
			ClockGroupsInteraction ign = (ClockGroupsInteraction) obj;
			// The view index is translated to a model index before it is matched against the
			// column constants.
			switch (columns.getModelColumn(column))
			{
			case 0:
				return ign.isChecked();
			case CLOCKS_COLUMN:
				return ign.getClockName(0);
			case CLOCKS_COLUMN_2:
				return ign.getClockName(1);
			}
		}

		return super.getValueAt(row, column);
	}

	@Override
	public void setValueAt(Object val, int row, int column)
	{
		Constraint obj = getConstraintAt(row);

		if (obj != null && obj instanceof ClockGroupsInteraction)
		{
			boolean modified = false;
			// The edit state is captured before applyValue runs, so notifyRuleChanged receives the
			// state from before the change.
			ConstraintChange undo = obj.getEditState();
			ClockGroupsInteraction ign = (ClockGroupsInteraction) obj;

			// Only column 0 is applied; values written to the clock columns are ignored here.
			switch (columns.getModelColumn(column))
			{
			case 0:
				modified = ign.applyValue(val);
				break;
			}
			// When applyValue reports no change, no table or constraint events are fired.
			if (modified)
			{
				fireTableCellUpdated(row, column);
				notifyRuleChanged(obj, undo);
				notifyConstraintChanged(obj);
			}
		}
	}
}
