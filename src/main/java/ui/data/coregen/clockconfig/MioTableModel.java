/*
 * Table model for MIO rows whose eight columns, all of String class, come from the MioColumn enum.
 * The enum's static block numbers the constants in declaration order, and the model takes its
 * column count and names from that list, so reordering the constants changes the model indices.
 * MioColumn can also find its view column by matching the header text to its display name.
 */
package ui.data.coregen.clockconfig;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import ui.utils.table.ExpandableTableModel;

/**
 * Model of the MIO table.
 */
@SuppressWarnings("serial")
class MioTableModel extends ExpandableTableModel {

	public static enum MioColumn {
		
		PERIPHERAL    ("Peripheral"),
		IO            ("IO"),
		SIGNAL        ("Signal"),
		IOTYPE        ("IO Type"),
		SPEED         ("Speed"),
		PULLUP        ("Pullup"),
		DIRECTION     ("Direction"),
		POLARITY      ("Polarity"),
		;

		/**
		 * Takes the constant name, such as "IOTYPE", not the display name "IO Type"; an unknown
		 * name makes Enum.valueOf throw IllegalArgumentException.
		 */
		public static MioColumn fromName(final String name) {
			return Enum.valueOf(MioColumn.class, name);
		}
		
		private int index;
		private String m_name;
		
		MioColumn(final String name) {
			m_name = name;
			// -1 is a placeholder until the static block assigns the real index; for example,
			// IOTYPE gets 3.
			index = -1;
		}
		
		public String getName() {
			return m_name;
		}

		public int findModelIndex(final TableColumnModel cm) {

			final TableColumn tc = findColumn(cm);
			return tc != null ? tc.getModelIndex() : -1;
		}

		public TableColumn findColumn(final TableColumnModel cm) {
			
			// Matches only String header values equal to the display name and returns null if none
			// match, which findModelIndex turns into -1.
			for (Enumeration<TableColumn> i = cm.getColumns(); i.hasMoreElements();) {
				final TableColumn tc = i.nextElement();
				final Object obj = tc.getHeaderValue();
				if (obj instanceof String && obj.toString().equals(getName())) {
					return tc;
				}
			}
				
			return null;
		}
		
		public int getIndex() {
			return index;
		}
		
		public boolean isValid() {
			return getIndex() != -1;
		}
		
		private final static List<MioColumn> allColumns;
		static {
			final List<MioColumn> tmp = new ArrayList<MioColumn>();
			int i = 0;
			for (final MioColumn col : values()) {
				tmp.add(col);
				col.index = i++;
			}
			allColumns = tmp;
		}
		
		public static List<MioColumn> getAll() {
			return allColumns;
		}
	}

	public MioTableModel(final List<MioTreeRow> rows) {
		super(rows);
	}

	public static List<MioColumn> getColumns() {
		return MioColumn.getAll();
	}
	
	@Override
	public int getColumnCount() {
		return MioColumn.getAll().size();
	}
	
	@Override
	public String getColumnName(final int column) {
		// An index outside 0 to 7 returns an empty name instead of throwing.
		final boolean inRange = column >= 0 && column < MioColumn.getAll().size(); 
		return inRange ? MioColumn.getAll().get(column).getName() : "";
	}
	
	@Override
	public Class<?> getColumnClass(final int columnIndex) {
		return String.class;
	}
	
	
}
