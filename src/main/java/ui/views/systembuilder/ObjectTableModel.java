/*
 * Table model base whose rows are selectable objects; subclasses fill rows in loadRows and supply
 * cell values, while column count is fixed at construction.
 */
package ui.views.systembuilder;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

import ui.data.SelectableObject;

public abstract class ObjectTableModel extends AbstractTableModel
{
	private final int columnCount;
	protected ArrayList<SelectableObject> rows = new ArrayList<SelectableObject>();
	
	public ObjectTableModel(int columnCount)
	{
		this.columnCount = columnCount;
	}
	
	public abstract void loadRows(Iterator connIter);
	
	@Override
	public int getRowCount()
	{
		return rows.size();
	}

	@Override
	public int getColumnCount()
	{
		return columnCount;
	}

	public void clearRows()
	{
		// Skips the change event when rows are already empty.
		if (rows.size() > 0)
		{
			rows.clear();
			fireTableDataChanged();
		}
	}
}
