package ui.views.catalog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.jidesoft.grid.ColumnDraggableSupport;

import ui.utils.table.ExpandableTableModel;

/**
 * The model of the IP catalog tree: repositories and taxonomy folders, with the IP cores below
 * them, one column per property of a core.
 */
public class IpTreeModel extends ExpandableTableModel implements ColumnDraggableSupport {

    /**
     * The columns of the catalog, in model order.
     */
    public enum Column {
        NAME("Name"),
        AXI("AXI4"),
        STATUS("Status"),
        LICENSE("License"),
        VENDOR("Vendor"),
        VERSION("Version"),
        VLNV("VLNV"),
        REPOSITORY("Repository"),
        DESCIPTION("Description");

        private final String name;
        private int index = -1;

        private static final List<Column> columns;

        static {
            List<Column> all = new ArrayList<Column>();
            int i = 0;
            for (Column column : values()) {
                column.index = i++;
                all.add(column);
            }
            columns = Collections.unmodifiableList(all);
        }

        Column(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /** The column's index in the model. */
        public int getIndex() {
            return index;
        }

        public static List<Column> getColumns() {
            return columns;
        }
    }

    @SuppressWarnings("unchecked")
    public IpTreeModel(List<?> rows) {
        super((List) rows);
    }

    @Override
    public int getColumnCount() {
        return Column.getColumns().size();
    }

    @Override
    public String getColumnName(int column) {
        return column >= 0 && column < getColumnCount() ? Column.getColumns().get(column).getName() : "";
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return column == Column.NAME.getIndex() ? IpTreeRow.class : String.class;
    }
}
