/*
 * Table model for a reuse report. It builds its columns from a protobuf header the same way
 * ReportHeaderModel does, and it holds an ordered list of ReportRow objects that supply the cell
 * values and the design object behind each row. addRow fires no table event, so callers such as
 * ReportTablePanel.applyFilter call fireTableDataChanged after filling the model.
 */
package ui.views.reuse;

import com.jidesoft.grid.ColumnDraggableSupport;
import com.jidesoft.grid.HeaderLineWrapModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import ui.data.SelectableObject;
import ui.data.reports.protobuf.RIR;

public class ReportTableModel extends AbstractTableModel implements ColumnDraggableSupport, HeaderLineWrapModel{
	private String[] columnNames;
	private Class [] columnClasses;
	/**
	 * Kept in insertion order; the row indexes passed to the accessors below are positions in this
	 * list.
	 */
	private ArrayList<ReportRow> rows=new ArrayList<ReportRow>();
	
	/**
	 * Keeps columnClasses null until setColumnClasses is called, so until then every column
	 * reports Object.class.
	 */
	public ReportTableModel(String[] columnNames)
	{
		this.columnNames=columnNames;
	}
	/**
	 * Builds a leading "Name" column, then one column per header entry except REUSE_STATUS, with
	 * names taken from g_strs by enum number and classes from the value type. Example: header
	 * entries STRING and REUSE_STATUS give the names "Name" plus one looked-up name, and the
	 * classes null and String.
	 */
	public ReportTableModel(List<String> g_strs,RIR.PB_RIRTableHeader header)
	{
		int columnCount=1;
		for(int i=0;i<header.getHeaderColumnCount();i++)
		{
			if(header.getHeaderColumn(i).getColumnName()!=RIR.ColumnHeaderName.REUSE_STATUS)
				columnCount++;
		}
		if(columnCount>0)
		{
			String[] columnNames = new String[columnCount];
			Class [] columnClasses=new Class[columnCount];
			int index=0;
			columnNames[index++]="Name";
			for(int i=0;i<header.getHeaderColumnCount();i++)
				if(header.getHeaderColumn(i).getColumnName()!=RIR.ColumnHeaderName.REUSE_STATUS)
				{
					columnNames[index]=g_strs.get(header.getHeaderColumn(i).getColumnName().getNumber());
					if(header.getHeaderColumn(i).getColumnValueType()==RIR.ColumnValueType.STRING)
						columnClasses[index++]=String.class;
					else if(header.getHeaderColumn(i).getColumnValueType()==RIR.ColumnValueType.BOOL)
						columnClasses[index++]=Boolean.class;
					else if(header.getHeaderColumn(i).getColumnValueType()==RIR.ColumnValueType.DOUBLE)
						columnClasses[index++]=Double.class;
					else
						columnClasses[index++]=Object.class;
				}
			this.columnNames=columnNames;
			this.columnClasses=columnClasses;
		}
	}
	@Override
	public int getRowCount() {
		return rows.size();
	}
	/**
	 * Fires no table event; the caller must fire one once all rows are in.
	 */
	public void addRow(ReportRow row)
	{
		rows.add(row);
	}
	@Override
	public int getColumnCount() {
		return (columnNames == null) ? 0 : columnNames.length;
	}
	@Override
	public String getColumnName(int column) {
		if (columnNames == null || column < 0 || column >= columnNames.length)
			return "";
		return columnNames[column];
	}
	public void setColumnNames(String[] columnNames)
	{
		this.columnNames=columnNames;
	}
	public void setColumnClasses(Class[] columnClasses)
	{
		this.columnClasses=columnClasses;
	}
	@Override
	public boolean isColumnDraggable(int column) {
		return column != 0;
	}
	@Override
	public int getPreferredRows(int column) {
		return 2;
	}
	@Override
	public int getMaximumRows(int column) {
		return -1;
	}
	@Override
	public int getMinimumRows(int column) {
		return -1;
	}
	@Override
	public int getPreferredWidth(int column) {
		return -1;
	}
	/**
	 * Column 0 always reports Object.class, whatever setColumnClasses stored for it.
	 */
	@Override
	public Class<?> getColumnClass(int column) {
		if (columnClasses == null || column<=0 || column >= columnClasses.length)
			return Object.class;
		return columnClasses[column];
	}
	/**
	 * An index at or past the row count gives null; an in-range row gives its string for the
	 * column, or "" when the column lies outside that row's values.
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if(rowIndex<rows.size())
		{
			return rows.get(rowIndex).getValue(columnIndex);
		}
		return null;
	}
	public ReportRow getRow(int rowIndex)
	{
		if(rowIndex<rows.size())
			return rows.get(rowIndex);
		return null;
	}
	/**
	 * Returns the design object behind the row, or null when the index is past the last row.
	 */
	public SelectableObject getRowObject(int rowIndex)
	{
		ReportRow row= getRow(rowIndex);
		if(row!=null)
			return row.getItem();
		return null;
	}
	
	/**
	 * Returns the array held here, not a copy; ReportTablePanel.applyFilter passes both arrays
	 * straight into filtered models, so those models share them.
	 */
	public String[] getColumnNames()
	{
		return columnNames;
	}
	public Class[] getColumnClasses()
	{
		return columnClasses;
	}
}
