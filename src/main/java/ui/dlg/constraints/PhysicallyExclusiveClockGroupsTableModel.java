/*
 * Table model for physically exclusive clock groups: it handles only SET_CLOCK_GROUPS constraints
 * and adds two String columns, Clock 1 and Clock 2, after the parent's columns. Rows show the
 * target in column 0 and the group's first and second clock names in the clock columns, with other
 * columns answered by the parent. Only the target can be changed, and a reported change fires a
 * cell update and the rule and constraint change notifications.
 */
package ui.dlg.constraints;

import java.util.ArrayList;

import ui.data.timing.constraint.ClockGroups;
import ui.data.timing.constraint.model.ClockGroupsEntry;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.xdc.constraint.wizard.ConstraintSet;
import ui.resources.PAResource3;
import ui.utils.StringUtils2;
import ui.utils.columns.ColumnInfo;

public class PhysicallyExclusiveClockGroupsTableModel extends ConstraintTableModel {

	/**
	 * Model indices of the two clock columns, also used as header tooltip keys.
	 */
	public static final int CLOCK1_COLUMN = 1;
	public static final int CLOCK2_COLUMN = 2;


	public PhysicallyExclusiveClockGroupsTableModel(ConstraintSet model) {
		super(model);
	}

	@Override
	public ArrayList<ConstraintType> getConstraintTypes() {
		final ArrayList<ConstraintType> ans = new ArrayList<>(1);
		ans.add(ConstraintType2.SET_CLOCK_GROUPS);
   		return ans;
	}

	@Override
	public String getHeaderTooltip(int column) {
		String ans = super.getHeaderTooltip(column);
		if (StringUtils2.hasText(ans))
			return ans;
		PAResource3 res = null;
		// Both clock columns share the same English wording but use different resource keys; other
		// columns get a null resource.
		switch (column) { // used when the parent class has no tool tip
		case CLOCK1_COLUMN: ans = "(Required) The clocks to be included in this group"; 
			res = PAResource3.PhysicallyExclusiveClockGroupsTableModel_REQUIRED_CLOCKS_TOBE_INCLUDED;
			break;
		case CLOCK2_COLUMN: ans = "(Required) The clocks to be included in this group"; 
			res = PAResource3.PhysicallyExclusiveClockGroupsTableModel_REQUIRED_CLOCKS_TOBE_INCLUDED_IN;
			break;
		}
   		return localize(res);
	}

	@Override
	protected void initColumns() {
		super.initColumns();
		columns.add(new ColumnInfo(CLOCK1_COLUMN, String.class, "Clock 1",
				getHeaderTooltip(CLOCK1_COLUMN), false));
		columns.add(new ColumnInfo(CLOCK2_COLUMN, String.class, "Clock 2",
				getHeaderTooltip(CLOCK2_COLUMN), false));
		// Signals the parent only once both clock columns have been added.
		super.onColumnsReady();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Constraint object = getConstraintAt(rowIndex);
		if ((object != null) && (object instanceof ClockGroups)) {
			ClockGroupsEntry entry = (ClockGroupsEntry) object;
			switch (columns.getModelColumn(columnIndex)) {
				case 0: return entry.getTarget();
				case CLOCK1_COLUMN: return entry.getClock(0);  
				case CLOCK2_COLUMN: return entry.getClock(1);
				default: break;
			}
		}
		// Rows that are not clock groups, and columns not mapped above, are answered by the parent
		// model.
		return super.getValueAt(rowIndex, columnIndex);
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		Constraint object = getConstraintAt(rowIndex);
		if ((object == null) || !(object instanceof ClockGroupsEntry)) 
			return;
		boolean isChanged = false;
		// The edit state is read before the target is set and is passed with the rule change
		// notification.
		ConstraintChange undo = object.getEditState();
		ClockGroupsEntry entry = (ClockGroupsEntry) object;
   		switch(columns.getModelColumn(columnIndex)) {
   		case 0: isChanged = entry.setTarget(value); break;
   		default: break;
   		}
		if (isChanged) {
			fireTableCellUpdated(rowIndex, columnIndex);
			notifyRuleChanged(object, undo);
			notifyConstraintChanged(object);
		}
	}
	

}
