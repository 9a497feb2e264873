/*
 * Shows Net objects in a three-column filterable table inside an iterator dialog: the net's name,
 * the name of its tile and the name of its node. The constructor creates a WireTableModel and
 * registers it with setModel. No session is kept, because every value is read from the net and the
 * objects it links to. doRemove replaces all rows, onCleanup empties them, and getObjectAt maps a
 * row back to its Net for the base dialog.
 */
package ui.dialog.tables;

import com.jidesoft.grid.SortableTable;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPopupMenu;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.data.SelectableObject;
import ui.data.device.node.Net;
import ui.data.device.node.Node2;
import ui.dlg.base.SimpleIteratorDialog;
import ui.dlg.selectable.SelectableTablePanel.BaseCellRenderer;
import ui.menu.HighlightMenuBuilder;
import ui.resources.PaResourceKey;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;

public class WireTablePanel extends SimpleIteratorDialog {

    private WireTableModel wireModel;

    public WireTablePanel(FloorplanView view) {
        super(view, true, PaResourceKey.WireTablePanel_WIRE_TABLE);

        String title = "Wire Table";

        wireModel = new WireTableModel();
        setModel(wireModel);
    }

    @Override
    protected FilterableTable2 initTable2() {
        table2 = new FilterableTable2(getResource()) {
            @Override
            public String getColumnSettingsKey() {
                return "WIRE_TABLE_COLUMNS";
            }

            /**
             * Uses the base renderer with the name column as the icon
             * column.
             */
            @Override
            public TableCellRenderer createColumnRenderer(int column) {
                // Every column gets a BaseCellRenderer bound to this dialog, and only column 0,
                // the name column, reports itself as the icon column.
                return new BaseCellRenderer(WireTablePanel.this) {

                    @Override
                    protected boolean isIconColumn(int column) {
                        if (column == WireTableModel.NAME_COLUMN) {
                            return true;
                        }
                        return false;
                    }

                };
            }

        };
        return table2;
    }
    
    /** Adds the properties item followed by the selection menus. */
    @Override
    protected void populateMenu(JPopupMenu menu) {
        HighlightMenuBuilder builder = new HighlightMenuBuilder(source,getAllObjects());
        menu.add(builder.propertiesItem());
        menu.addSeparator();
        builder.addSelectionMenus(menu);
    }    

    /**
     * Release reference to any objects we might have.
     */
    @Override
    public void onCleanup() {
        super.onCleanup();
        // This empties the rows and tells the table.
        wireModel.wires.clear();
        // The list is reached directly from the enclosing class. The event fires even when the
        // list was already empty.
        wireModel.fireTableDataChanged();
    }

    @Override
    public void doRemove(Iterator it) {
        // Every row is replaced with the iterator's objects. Each object must be a Net, or the
        // cast inside loadFromIterator throws ClassCastException.
        wireModel.loadFromIterator(it);
    }

    @Override
    public SelectableObject getObjectAt(int index) {
        // The index is used directly as a position in the model's list, so an index outside it
        // throws IndexOutOfBoundsException.
        return wireModel.getWireAt(index);
    }

    /**
     * The model is declared static, so it holds no reference to the panel. The panel can still
     * reach its wires list directly.
     */
    private static class WireTableModel extends AbstractTableModel {

        private static final int NAME_COLUMN = 0;
        private static final int TILE_COLUMN = 1;
        private static final int NODE_COLUMN = 2;
        private static final int COLUMN_COUNT = 3;

        private ArrayList<Net> wires = new ArrayList<>();

        @Override
        public int getRowCount() {
            return wires.size();
        }

        @Override
        public String getColumnName(int column) {
            switch (column) {
                case NAME_COLUMN:
                    return "Name";
                case TILE_COLUMN:
                    return "Tile";
                case NODE_COLUMN:
                    return "Node";
            }

            // Any index outside the three known columns gets a single space as its header.
            return " ";
        }

        @Override
        public Class getColumnClass(int column) {
            // The switch has only a default branch, so every column, node and tile included,
            // reports String.
            switch (column) {
                default:
                    break;
            }

            return String.class;
        }

        @Override
        public int getColumnCount() {
            return COLUMN_COUNT;
        }

        @Override
        public Object getValueAt(int row, int column) {
            // The row is fetched with no emptiness check, so any row outside the list throws
            // IndexOutOfBoundsException.
            Net wire = wires.get(row);

            Object o = null;

            switch (column) {
                case NAME_COLUMN: {
                    o = wire.getName();
                    break;
                }
                case TILE_COLUMN: {
                    // The result of getTile is used without a null check, so this column needs
                    // every net in the list to have a tile.
                    o = wire.getTile().getName();
                    break;
                }
                case NODE_COLUMN: {
                    Node2 node = wire.getNode();
                    // A net with no node shows an empty string instead of null, so the column
                    // always holds text.
                    o = (node != null) ? node.getName() : "";
                    break;
                }
            }

            return o;
        }

        public SelectableObject getWireAt(int row) {
            return wires.get(row);
        }

        /**
         * Replaces the rows with a copy of the passed in list.
         *
         * @param items
         */
        public void setItems(ArrayList<Net> items) {
            // Copying the list keeps later changes to the caller's list away from the table.
            // TableModelEvent(this) tells listeners that all row data changed.
            wires = new ArrayList<>(items);
            fireTableChanged(new TableModelEvent(this));
        }

        /**
         * Replaces the rows with the objects of the iterator.
         *
         * @param it
         */
        public void loadFromIterator(Iterator it) {
            // The list is cleared in place and one event is fired after all items are added. A
            // null element passes the cast and is added as a row.
            wires.clear();

            while (it.hasNext()) {
                Net wire = (Net) it.next();
                wires.add(wire);
            }

            fireTableChanged(new TableModelEvent(this));
        }
    }

    @Override
    protected SortableTable createTable() {
        // The base dialog gets its table here, and this returns the FilterableTable2 that
        // initTable2 also stores in table2.
        return initTable2();
    }
}
