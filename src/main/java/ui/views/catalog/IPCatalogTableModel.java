/*
 * Holds the catalog rows as an expandable table model whose columns come from the nested enum, in
 * declaration order. Column names and the count are read from that list, every column reports
 * String as its class, and no column can be dragged.
 */
package ui.views.catalog;

import com.jidesoft.grid.ColumnDraggableSupport;

import java.util.ArrayList;
import java.util.List;

import ui.utils.table.ExpandableTableModel;

public class IPCatalogTableModel extends ExpandableTableModel implements ColumnDraggableSupport {

        public IPCatalogTableModel(List<IPCatalogRow> rows) {
            super(rows);
        }

        @Override
        public boolean isColumnDraggable(int columnIndex) {
            return false;
        }

        @Override
        public int getColumnCount() {
            return Column.getColumns().size();
        }

        @Override
        public String getColumnName(int column) {
            // An index outside the column list gives an empty header rather than an exception.
            return column >= 0 && column < Column.getColumns().size() ? Column.getColumns().get(column).getName() : "";
        }
        
        @Override
        public Class getColumnClass(int col){
        	return String.class;
        }
        public enum Column {
            NAME("Name"),
            VERSION("Version"),
            VENDOR("Vendor"),
            VLNV("VLNV"),
            REPOSITORY("External Repository");

            private String m_name;
            private int index = -1;

            private static final List<Column> columns;
            static {
                List<Column> temp = new ArrayList<Column>();
                int p = 0;
                for (Column column : Column.values()) {
                    temp.add(column);
                    column.index = p++;
                }
                columns = temp;
            }

            /**
             * Takes the constant's identifier, such as REPOSITORY, not its display name "External
             * Repository"; an unknown name throws IllegalArgumentException.
             */
            public static Column fromName(String value) {
                return Column.valueOf(Column.class, value);
            }

            Column(String name) {
                m_name = name;
            }

            public String getName() {
                return m_name;
            }

            public int getIndex() {
                return index;
            }

            public boolean isValid() {
                return getIndex() != -1;
            }

            public static List<Column> getColumns() {
                return columns;
            }
        }
    }
