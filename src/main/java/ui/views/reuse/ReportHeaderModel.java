/*
 * Describes the column header of a reuse report table: the column names, the value class of each
 * column, and JIDE header behaviour, where the first column stays fixed and header text wraps to
 * two lines. The header-based constructor turns a protobuf table header into names looked up in a
 * string list and classes taken from each column's value type. It always puts a "Name" column
 * first and drops any reuse-status column.
 */
package ui.views.reuse;

import com.jidesoft.grid.ColumnDraggableSupport;
import com.jidesoft.grid.HeaderLineWrapModel;

import java.util.List;

import ui.data.reports.protobuf.RIR;
import ui.utils.table.ExpandableTableModel;

public class ReportHeaderModel extends ExpandableTableModel implements ColumnDraggableSupport, HeaderLineWrapModel{
	private String[] columnNames;
	private Class [] columnClasses;
	/**
	 * Leaves columnClasses null, so getColumnClass reports Object.class for every column.
	 */
	public ReportHeaderModel(String[] columnNames)
	{
		this.columnNames=columnNames;
	}
	/**
	 * The count starts at 1 for the leading "Name" column and adds one per header column that is
	 * not REUSE_STATUS, so it is at least 1 and the check below always passes. Example: header
	 * columns A (STRING), REUSE_STATUS, B (DOUBLE) give three columns, named "Name", g_strs at A's
	 * enum number and g_strs at B's enum number, with classes null, String and Double. g_strs
	 * needs an entry at every enum number used.
	 */
	public ReportHeaderModel(List<String> g_strs,RIR.PB_RIRTableHeader header)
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
	  /**
	   * Column 0, the Name column, stays fixed; every other column may be dragged.
	   */
	  @Override
	  public boolean isColumnDraggable(int column) {
	    return column != 0;
	  }

	  /**
	   * Asks for two header text lines per column so that long names wrap.
	   */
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
	   * Column 0 and any index outside the array report Object.class, which also covers slot 0 of
	   * columnClasses, a slot the header constructor never fills.
	   */
	  @Override
	  public Class<?> getColumnClass(int column) {
	    if (columnClasses == null || column<=0 || column >= columnClasses.length)
	      return Object.class;
	    return columnClasses[column];
	  }
}
