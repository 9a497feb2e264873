/*
 * Represents one row of the DDR configuration tree table, wrapping either a folder group or a
 * parameter row. Both constructors read the timing mode from the table model once, and that mode
 * then selects which column set bounds getRawValue and which columns isCellEditable opens for
 * editing.
 */
package ui.data.coregen.clockconfig;

import ui.utils.table.ExpandableTableModel;

public class DdrConfigRow extends ParamRow2 {
	
	/**
	 * Set only in the constructors; it stays false when the model is not a ColumnTableModel, so
	 * such rows use the parameter column set.
	 */
	private boolean ddrMode;
	
	public DdrConfigRow(MioFolder group, ExpandableTableModel model) {
		super(group, model);
		if (model instanceof ColumnTableModel)
			ddrMode = ((ColumnTableModel)model).isTimingMode();
	}
	
	public DdrConfigRow(BaseRow param, ExpandableTableModel model) {
		super(param, model);
		if (model instanceof ColumnTableModel)
			ddrMode = ((ColumnTableModel)model).isTimingMode();
	}
	
	@Override
	public Object getRawValue(int column) {
		// The bound is the column count of the active mode, so a negative index or one past the
		// end of that list yields null instead of a value.
		if(column < 0 || (ddrMode && column >= (ColumnTableModel.TimingColumn.getColumnList()).size())
				|| (!ddrMode && column >= (ColumnTableModel.ParamColumn.getColumnList()).size()))
			return null;
		// Rows backed by a parameter return the row itself so the renderer can query it; group
		// rows take the value from their folder.
		return hasParamNode() ? this : groupNode.getValueAt(column);
	}
	
	@Override
	public boolean isCellEditable(int column) {
		// In timing mode only LENGTH, PKG_LENGTH and PROP_DELAY are editable; otherwise only NAME
		// and PARAM are, and every other column falls through to false.
		if(ddrMode)
		{
			ColumnTableModel model = (ColumnTableModel) this.model;
			ColumnTableModel.TimingColumn col = ColumnTableModel.getTimingColumns().get(column);
			switch (col) {
			case LENGTH:
				return true;
			case PKG_LENGTH:
				return true;
			case PROP_DELAY:
				return true;
			default:
				break;
			}
		}
		else
		{
			ColumnTableModel model = this.model instanceof ColumnTableModel ? (ColumnTableModel) this.model : null;
			ColumnTableModel.ParamColumn col = ColumnTableModel.getParamColumns().get(column);
			switch (col) {
			case NAME:
				return true;
			case PARAM:
				return true;
			default:
				break;
			}
		}
		return false;
	}
	
}
