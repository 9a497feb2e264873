/*
 * Read-only table model over rows of string arrays, with a separate header array. The column count
 * is the length of the first row, and row and column bounds are checked against it.
 */
package ui.views.channel.dialog;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class ResultTableModel extends AbstractTableModel
{
	private ArrayList<String[]> rows;
	
	private String[] headers;
	
	public ResultTableModel()
	{
		rows = new ArrayList<>();
	}
	
	public void setHeaders(String[] list)
	{
		if( list != null && list.length > 0 )
		{
		    headers = new String[list.length]; 
		    int i = 0;
		    for( String title : list )
		        headers[i++] = ""+title;
		}
	}
	
	public void setRows(ArrayList<String[]> list, boolean skipRow1)
	{
		// With skipRow1 the list must have at least two entries. A list of one leaves the current
		// rows untouched. No change event is fired here; callers fire it.
		int row = skipRow1? 1 : 0;
		if( list != null && list.size() > row )
		{
			rows.clear();
		    for( String[] value : list )
		    {
		        if( skipRow1 )
		        {
		            skipRow1 = false;
		            continue;
		        }

		        rows.add(value);
		    }
		}
	}
	
	@Override
	public boolean isCellEditable(int row, int col)
	{// Log cells are read-only
		return false;
	}

	@Override
	public int getRowCount()
	{
		return (rows == null)? 0 : rows.size();
	}

	@Override
	public int getColumnCount()
	{
		return (rows == null || rows.isEmpty())? 0 : rows.get(0).length;
	}

	@Override
	public String getColumnName(int column)
	{
		if( column >= 0 && column < getColumnCount() )
			return headers[column]; 
		return "Unknown";
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{	
		if( rowIndex >= 0 && rowIndex < getRowCount() )
			if( columnIndex >= 0 && columnIndex < rows.get(0).length )
				return rows.get(rowIndex)[columnIndex];
		return null;
	}
	
	public void clearRows()
	{
		// A change event is fired only when there were rows to remove.
		if( rows != null && rows.size() > 0 )
		{
			rows.clear();
			fireTableDataChanged();
		}
	}
}
