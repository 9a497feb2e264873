/*
 * Table row that wraps either a MioFolder, shown as a label spanning the whole row, or a
 * SummaryRow whose cells come from its editors. Each constructor sets one of the two, and every
 * accessor branches on which one is present. Only the summary-row constructor sets rowFilter,
 * which isFlagSet queries.
 */
package ui.data.coregen.clockconfig;

import javax.swing.JComponent;

import ui.data.SelectableObject;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;

public class ParamNode extends TreeRow
{
	protected MioFolder node;
	protected SummaryRow rowModel;
	ClockTableData rowFilter;
	int rowIndex;

	public ParamNode(MioFolder node, ExpandableTableModel model) {
		super(model);
		this.node = node;
	}

	/**
	 * Summary row. tableData supplies the flags read by isFlagSet.
	 */
	public ParamNode(SummaryRow rowModel, ExpandableTableModel model, ClockTableData tableData) 
	{
		super(model);
		this.rowModel = rowModel;
		rowFilter = tableData;
	}

	boolean hasNode() {
		return node != null;
	}

	@Override
	public SelectableObject getValue2() {
		if (hasNode())
			return node;
		else
			return rowModel;
	}
	
	boolean hasRowModel(){
		return rowModel!=null;
	}

	public ClockTableData getRowFilter() {
		return rowFilter;
	}

	/**
	 * Usable only on summary rows, because folder rows have no rowFilter.
	 */
	public boolean isFlagSet(int flag) {
		return rowFilter.isSelected(rowIndex, flag);
	}

	@Override
	public String getLabel(boolean longname) 
	{
		if (hasNode())
			return node.getName();
		else return rowModel.getName();
	}

	public JComponent getCellComponent(int columnIndex) {
		if (hasRowModel())
			return rowModel.createEditor(columnIndex);
		else
			return null;
	}

	public boolean isEnabled() {
		if (hasRowModel())
			return rowModel.isEnabled();
		else
			return true;
	}

	/**
	 * For a summary row, column 0 returns this node and other columns return the name of that
	 * column's editor component. Folder rows and columns with no editor give an empty string.
	 */
	@Override
	public Object getRawValue(int columnIndex) 
	{
		if (rowModel != null) {
			if (columnIndex == 0) {
				return this;
			}
			JComponent comp = rowModel.createEditor(columnIndex);
			if (comp != null) {
				return comp.getName();
			}
		}
		return "";
	}

	@Override
	public boolean isCellEditable(int columnIndex) {
		return true;
	}

	/**
	 * Precondition: this is a summary row, because rowModel is null for folder rows.
	 */
	public int getRowNumber() {
		return rowModel.getRowNumber();
	}

	@Override
	public boolean isFullSpan() {
		return hasNode();
	}
}
