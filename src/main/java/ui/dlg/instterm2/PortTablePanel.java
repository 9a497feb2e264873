/*
 * Lists port terminals in a two-column table, name and direction, with a popup menu of actions for
 * them. The private model holds the terminals in a list; doRemove replaces that list from an
 * iterator, clearRows empties it and onCleanup clears it after the superclass cleanup. The table
 * is built through createTable and initTable2, whose renderer shows an icon only in the name
 * column. getObjectAt and labelOf read the same list to map rows to terminals.
 */
package ui.dlg.instterm2;

import com.jidesoft.grid.SortableTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.JPopupMenu;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.data.SelectableObject;
import ui.data.ahier.Terminal;
import ui.dlg.base.ServicesDelegatingDialog;
import ui.dlg.selectable.SelectableTablePanel;
import ui.menu.HighlightMenuBuilder;
import ui.resources.PAResource3;
import ui.utils.table.FilterableTable2;
import ui.views.ProjectDesignWindow;

public class PortTablePanel extends ServicesDelegatingDialog {

    public PortTablePanel(ProjectDesignWindow context) {
        super(context, true, PAResource3.PortTablePanel_PORT_TABLE);
        // The model must exist before setModel so the table has a model from the start.
        tableModel = new ItemTableModel();
        setModel(tableModel);
    }

    @Override
    protected FilterableTable2 initTable2() {
        table2 = new FilterableTable2(getResource()) {

            @Override
            public String getLabel() {
                // Fixed key under which the table's column setup is stored.
                return "PORT_TABLE_COLUMNS";
            }

            @Override
            public TableCellRenderer createColumnRenderer(int column) {
                return new SelectableTablePanel.BaseCellRenderer(PortTablePanel.this) {

                    @Override
                    protected boolean isIconColumn(int column) {
                        // Only the Name column is rendered with an icon.
                        return column == ItemTableModel.COLUMN_NAME;
                    }

                };

            }
        };

        return table2;
    }

    @Override
    public void doRemove(Iterator softIterator) {
        tableModel.setItems(softIterator);
    }

    /**
     * Empties the table.
     */
    public void clearRows() {
        tableModel.setItems(Collections.emptyIterator());
    }

    @Override
    protected void populateMenu(JPopupMenu p) {
        // The menu acts on all objects of the table: properties and edit actions, schematic,
        // selection menus, then connectivity, each group split by a separator.
        HighlightMenuBuilder mb = new HighlightMenuBuilder(source, getAllObjects());
        p.add(mb.propertiesItem());
        p.add(mb.deleteItem());
        p.add(mb.unplaceItem());
        p.add(mb.deletePortsItem());
        p.add(mb.swapLocationsItem());
        p.addSeparator();
        p.add(mb.schematicItem());
        p.addSeparator();
        mb.addSelectionMenus(p);
        p.addSeparator();
        p.add(mb.showConnectivityItem());
    }


    @Override
    public void onCleanup() {
        // After the superclass cleanup the list is cleared and a data change is fired so the view
        // drops its rows.
        super.onCleanup();
        tableModel.items.clear();
        tableModel.fireTableDataChanged();
    }

    @Override
    protected String labelOf(SelectableObject obj) {
        // The object must be a Terminal; its getInfo(true) text is the label.
        Terminal port = (Terminal) obj;
        return (port.getInfo(true));
    }

    @Override
    public SelectableObject getObjectAt(int row) {
        return tableModel.items.get(row);
    }

    @Override
    protected SortableTable createTable() {
        return initTable2();
    }


    private static class ItemTableModel extends AbstractTableModel {
        /**
         * Initial capacity only; rows are held in list order.
         */
        private ArrayList<Terminal> items = new ArrayList<Terminal>(100);

        public static final int COLUMN_NAME = 0;
        public static final int COLUMN_TYPE = 1;

        public static final int COLUMN_COUNT = 2;

        /**
         * Clears first, then casts each element to Terminal; an element of another type throws
         * ClassCastException with the list already part filled.
         */
        public void setItems(Iterator iterator) {
            items.clear();
            while (iterator.hasNext()) {
                Terminal terminal = ((Terminal) iterator.next());
                items.add(terminal);
            }
            fireTableDataChanged();
        }

        @Override
        public int getColumnCount() {
            return COLUMN_COUNT;
        }

        @Override
        public int getRowCount() {
            return items.size();
        }

        @Override
        public String getColumnName(int column) {
            switch (column) {
            case COLUMN_NAME:
                return "Name";
            case COLUMN_TYPE:
                return "Type";
            default:
                return "<unknown>";
            }
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // A null entry falls through both cases and an unknown column hits default; both
            // return "<Error>".
            Object ret;
            Terminal port = items.get(rowIndex);
            switch (columnIndex) {

            case COLUMN_NAME:
                if (port != null) {
                    ret = port.getName();
                    return ret;
                }
            case COLUMN_TYPE:
                if (port != null) {
                    ret = port.getDirectionName();
                    return ret;
                }
            default:
                break;
            }
            return "<Error>";
        }

        @Override
        public Class getColumnClass(int columnIndex) {
            // Every column, including unknown ones, is typed String.
            switch (columnIndex) {
            case COLUMN_NAME:
                return (String.class);
            case COLUMN_TYPE:
                return (String.class);
            default:
                return String.class;
            }
        }

    }

    private ItemTableModel tableModel;
}
