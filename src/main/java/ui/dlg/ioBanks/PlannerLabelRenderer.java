/*
 * Paints ordinary cells of the planner tree table: the base label styling, the icon that the
 * dialog picks for the row's object, and gray parenthesised text.
 */
package ui.dlg.ioBanks;

import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;

import javax.swing.JTable;

import ui.data.SelectableObject;
import ui.dlg.selectable.SelectableTablePanel;
import ui.utils.swing.ComponentUtils;

class PlannerLabelRenderer extends SelectableTablePanel.BaseCellRenderer {
	
	final PlannerTable plannerTable;
	
	PlannerLabelRenderer(PlannerTable table, SelectableTablePanel selectableTablePanel) {
		super(selectableTablePanel);
		this.plannerTable = table;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table0, Object value, boolean isSelected, boolean hasFocus,
			int modelRow0, int column0) {
		super.getTableCellRendererComponent(table0, value, isSelected, hasFocus, modelRow0, column0);
		// The view row is converted to a model row and then unwrapped to the actual row in
		// rowModel, so that under sorting or filtering the icon still matches the object on that
		// line.
		int actualRow = TableModelWrapperUtils.getActualRowAt(plannerTable.dialog.table3.getModel(), plannerTable.dialog.table3.convertRowIndexToModel(modelRow0), plannerTable.dialog.rowModel);

		SelectableObject obj = plannerTable.dialog.getObjectAt(actualRow);
		setIcon(plannerTable.dialog.getIcon3(obj));

		return this;
	}

	@Override
	protected void customizeStyledLabel(JTable table0, Object value, boolean isSelected, boolean hasFocus,
			int modelRow0, int column0) {
		super.customizeStyledLabel(table0, value, isSelected, hasFocus, modelRow0, column0);

		ComponentUtils.addGrayParenStyle(this);
	}

}
