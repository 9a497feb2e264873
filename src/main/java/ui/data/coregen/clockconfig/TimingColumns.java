/*
 * Defines the six columns of the timing table: name, CS0 and CS1 times in nanoseconds, the
 * matching cycle counts, and a description. It also provides a table model over SmcTableRow rows
 * whose column count and headers come from that enum. Every column is reported as String. Columns
 * are found in a live TableColumnModel by header text, so renaming a constant through setName
 * changes which header it matches.
 */
package ui.data.coregen.clockconfig;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import ui.utils.table.ExpandableTableModel;

class TimingColumns extends ExpandableTableModel
{
		public static enum TimingColumn { 
			NAME(""), 
			CS0("CS0 (ns)"), 
			CS1("CS1 (ns)"), 
			CS0_C("CS0 Cycles"),
			CS1_C("CS1 Cycles"),
			DESC("Description");
			;

			/**
			 * Expects the constant's identifier, such as "CS0_C", not its header text; an unknown
			 * name throws IllegalArgumentException.
			 */
			public static TimingColumn fromName(String s) {
				return Enum.valueOf(TimingColumn.class, s);
			}
			
			private static final List<TimingColumn> allColumns;
			private int index = -1;
			private String m_name;
			static {
				int index = 0;
				List<TimingColumn> l = new ArrayList<TimingColumn>();
				for (TimingColumn col : TimingColumn.values()){
					l.add(col);
					col.index = index++;
				}
				allColumns = l;
			}
			
			TimingColumn(String colNamePattern){
				m_name = colNamePattern;
			}
			
			public String getName() {
				return m_name;
			}

			/**
			 * Changes the header for every table, since an enum constant is shared.
			 */
			public void setName(String string) {
				m_name = string;
			}
			
			public int findColumnIndex(TableColumnModel cm) {
				TableColumn col = findColumn(cm);
				return col != null ? col.getModelIndex() : -1;
			}

			/**
			 * Only String headers are compared, and the first match wins. NAME's header is the
			 * empty string.
			 */
			public TableColumn findColumn(TableColumnModel cm)
			{
				for(Enumeration<TableColumn> cols = cm.getColumns();
						cols.hasMoreElements();)
				{
					TableColumn col = cols.nextElement();
					Object header = col.getHeaderValue();
					if (header instanceof String && header.toString().equals(getName()))
						return col;
						
				}
				return null;
			}

			public int getIndex() {
				return index;
			}
			
			public boolean isValid(){
				return getIndex() != -1;
			}
			
			public static List<TimingColumn> getAllColumns()
			{
				return allColumns;
			}
		}
	
	public TimingColumns(List<SmcTableRow> rows) {
		super(rows);
	}
	
	public static List<TimingColumn> getAllColumns() {
		return TimingColumn.getAllColumns();
	}

	@Override
	public int getColumnCount() 
	{
		return TimingColumn.getAllColumns().size();
	}

	@Override
	public String getColumnName(int columnIndex) {
		// An out-of-range index gets an empty header instead of throwing.
		boolean isValidIndex =   columnIndex >= 0
		&& columnIndex < TimingColumn.getAllColumns().size();
		return isValidIndex ? TimingColumn.getAllColumns().get(columnIndex).getName() : "";
	}

	
	@Override
	public Class getColumnClass(int columnIndex) {
		return String.class;
	}
	
}
