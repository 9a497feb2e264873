/*
 * Table model whose columns are fixed by the Column enum: a name column and a parameter column,
 * both typed as String, with the row list handed to the base expandable model. Column can also
 * find itself in a live TableColumnModel by header text.
 */
package ui.dlg.bankselect;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import ui.utils.table.ExpandableTableModel;

class ColumnTableModel extends ExpandableTableModel {

	public static enum Column {
		NAME("Name"), PARAM("Mem Byte Group");
		private int index = -1;
		private String m_name;

		Column(String name) {
			m_name = name;
		}

		public String getName() {
			return m_name;
		}

		/**
		 * Gives the model index of the column whose header equals this constant's name, or -1 if
		 * no header matches, so the lookup still works after the view reorders columns.
		 */
		public int getColumnIndex(TableColumnModel tcm) {
			TableColumn column = findColumn(tcm);
			return column != null ? column.getModelIndex() : -1;
		}

		public TableColumn findColumn(TableColumnModel tcm) {
			for (Enumeration e = tcm.getColumns(); e.hasMoreElements();) {
				TableColumn column = (TableColumn) e.nextElement();
				Object o = column.getHeaderValue();
				if (o instanceof String && o.toString().equals(getName()))
					return column;
			}
			return null;
		}

		public int getIndex() {
			return index;
		}

		public boolean isValid() {
			return getIndex() != -1;
		}

		private static final List<Column> COLUMNS;

		public static List<Column> getColumns() {
			return COLUMNS;
		}

		static {
			// Runs after all constants exist and numbers them in declaration order, NAME 0 and
			// PARAM 1; until then index stays -1 and isValid is false.
			List<Column> columns = new ArrayList<Column>();
			int i = 0;
			for (Column c : Column.values()) {
				columns.add(c);
				c.index = i++;
			}
			COLUMNS = columns;
		}
	}

	public ColumnTableModel(java.util.List<BankEvent> activeSourceList) {
		super(activeSourceList);
	}

	public static java.util.List<Column> getColumns() {
		return Column.getColumns();
	}

	@Override
	public int getColumnCount() {
		return Column.getColumns().size();
	}

	@Override
	public String getColumnName(int index) {
		// An index outside the list, such as 2 or -1, yields an empty header instead of an
		// exception.
		return (index >= 0 && index < Column.getColumns().size()) ? Column.getColumns().get(index).getName() : "";
	}

	@Override
	public Class<?> getColumnClass(int index) {
		return String.class;
	}
}
