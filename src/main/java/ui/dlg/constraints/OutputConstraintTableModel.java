/*
 * Table model for output delay constraints: it lists only SET_OUTPUT_DELAY constraints and maps
 * each row's OutputConstraint onto six model columns for target, delay value, clock name, edge,
 * alignment and transfer edge. Edits go through the constraint's setters, and only a reported
 * change fires a cell update and the rule and constraint change notifications.
 */
package ui.dlg.constraints;

import java.util.ArrayList;

import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.xdc.constraint.wizard.ConstraintSet;
import ui.data.timing.constraint.model.types.OutputConstraint;
import ui.resources.PAResource3;
import ui.utils.StringUtils2;

public class OutputConstraintTableModel extends ColumnedDelayEditor {
	public OutputConstraintTableModel(ConstraintSet model) {
		super(model);
	}
	
	@Override
	public ArrayList<ConstraintType> getConstraintTypes() {
		final ArrayList<ConstraintType> ans = new ArrayList<>(1);
		ans.add(ConstraintType2.SET_OUTPUT_DELAY);
   		return ans;
	}

	@Override
	public String getHeaderTooltip(int column) {
		// Prefers the parent's tooltip; otherwise picks a localized resource for columns 1 to 5,
		// leaving the resource null for any other column.
		String ans = super.getHeaderTooltip(column);
		if (StringUtils2.hasText(ans))
			return ans;
		PAResource3 res = null;
		switch (column) { // used when the parent class has no tool tip
		case 1: ans = "Clock to use as a reference for the output delay"; 
			res = PAResource3.OutputConstraintsTableModel_CLOCK_TO_USE_AS_REFERENCE;
			break;
		case 2: ans = "The name of the destination clock."; 
			res = PAResource3.OutputConstraintsTableModel_NAME_OF_DESTINATION_CLOCK;
			break;
		case 3: ans = " Choose which clock the output delay references"; 
			res = PAResource3.OutputConstraintsTableModel_CHOOSE_WHICH_CLOCK_OUTPUT_DELAY;
			break;
		case 4: ans = "Choose how the transition is aligned to the clock";
			res = PAResource3.OutputConstraintsTableModel_CHOOSE_HOW_TRANSITION_ALIGNED;
			break;
		case 5: ans = "Choose the clock edge(s) used to transfer the data";
			res = PAResource3.OutputConstraintsTableModel_CHOOSE_CLOCK_EDGE;
			break;
		}
   		return localize(res);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Constraint constraint = getConstraintAt(rowIndex);
		if ((constraint == null) || !(constraint instanceof OutputConstraint))
			return null;
		OutputConstraint output = (OutputConstraint) constraint;
		// Column indices are mapped through the column set first, so hidden or reordered columns
		// still read the right field.
		switch (columns.getModelColumn(columnIndex)) {
		case 0: return output.getTarget();
		case 1: return output.getDelayValue();
		case 2: return output.getClockName();
		case 3: return output.getEdge();
		// Alignment is read for the current edge, so changing the edge in column 3 can change what
		// column 4 shows.
		case 4: return output.getAlignmentFor(output.getEdge());
		case 5: return output.getTransferEdge();
		}
		return null;
	}
	
	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		// Absent values are ignored, as are rows that are not output constraints.
		if ( !StringUtils2.isPresent(value))
			return;
		Constraint constraint = getConstraintAt(rowIndex);
		if ((constraint == null) || !(constraint instanceof OutputConstraint))
			return;
		boolean dataChanged = false;
		// The edit state is taken before any setter runs and is passed with the rule change
		// notification.
		ConstraintChange editorUndo = constraint.getEditState();
		OutputConstraint output = (OutputConstraint) constraint;
		// Only columns 0, 3, 4 and 5 are written here; the delay value and clock name columns
		// leave the constraint unchanged.
		switch (columns.getModelColumn(columnIndex)) {
		case 0: dataChanged = output.setTarget(value); break;
		case 3: dataChanged = output.setEdge(value); break;
		case 4: dataChanged = output.setAlignmentFor(output.getEdge(), value); break;
		case 5: dataChanged = output.setTransferEdge(value); break;
		default: 
		}
		if (dataChanged) {
			fireTableCellUpdated(rowIndex, columnIndex);
			notifyRuleChanged(constraint, editorUndo);
			notifyConstraintChanged(constraint);
		}
	}
	
}
