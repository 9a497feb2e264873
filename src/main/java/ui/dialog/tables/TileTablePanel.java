/*
 * Shows Tile objects in a filterable table inside an iterator dialog, with name, type, row,
 * column, site count and cell count columns. The constructor keeps the session from the view's
 * source, builds a TileTableModel and registers it with setModel. doRemove replaces all rows and
 * skips null entries, onCleanup removes them through clearRows, and getObjectAt maps a row back to
 * its Tile. The cell count is the one value not read from the tile itself: each fetch asks the
 * session's floorplan constraints.
 */
package ui.dialog.tables;

import com.jidesoft.grid.SortableTable;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPopupMenu;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.device.tile.Tile;
import ui.dlg.base.SimpleIteratorDialog;
import ui.dlg.selectable.SelectableTablePanel.BaseCellRenderer;
import ui.menu.HighlightMenuBuilder;
import ui.resources.PaResourceKey;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;

public class TileTablePanel extends SimpleIteratorDialog {
    private TileTableModel tileModel;
    private transient FloorplanSession context;

    public TileTablePanel(FloorplanView view) {
        super(view, true, PaResourceKey.TileTablePanel_TILE_TABLE );

        String title = "Tile Table";

        // The session is taken before the model exists, so the cells column can reach the
        // floorplan constraints as soon as rows arrive.
        context = source.getProjectData();
        tileModel = new TileTableModel();
        setModel( tileModel );
    }

    @Override
    protected FilterableTable2 initTable2() {
        table2 = new FilterableTable2( getResource() ) {
            @Override
            public String getColumnSettingsKey() {
                return "TILE_TABLE_COLUMNS";
            }

            /** Uses the base renderer with the name column as the icon column. */
            @Override
            public TableCellRenderer createColumnRenderer(int column) {
                // Every column gets a BaseCellRenderer bound to this dialog, and only column 0,
                // the name column, reports itself as the icon column.
                return new BaseCellRenderer(TileTablePanel.this) {

                    @Override
                    protected boolean isIconColumn(int column) {
                        if( column == TileTableModel.NAME_COLUMN ) return true;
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
        menu.add( builder.propertiesItem() );
        menu.addSeparator();
        builder.addSelectionMenus(menu);
    }    

    /**
     * Release reference to any objects we might have.
     */
    @Override
    public void onCleanup() {
        super.onCleanup();
        // This runs after the base cleanup. clearRows fires an event only if rows were present.
        tileModel.clearRows();
    }

    @Override
    public String getName() {
        return "Tiles";
    }

    @Override
    public void doRemove(Iterator it) {
        // Every row is replaced with the iterator's non-null objects, so the table can end up with
        // fewer rows than the iterator gave. Each object must be a Tile.
        tileModel.loadFromIterator( it );
    }

    @Override
    public SelectableObject getObjectAt(int index) {
        // The index is used directly as a position in the model's list, so an index outside it
        // throws IndexOutOfBoundsException.
        return tileModel.getTileAt( index );
    }

    /**
     * Holds the rows as a list of Tile and exposes six columns. The constants are also read by the
     * renderer, which tests NAME_COLUMN.
     */
    private class TileTableModel extends AbstractTableModel {
        private static final int NAME_COLUMN = 0;
        private static final int TYPE_COLUMN = 1;
        private static final int ROW_COLUMN = 2;
        private static final int COL_COLUMN = 3;
        private static final int SITES_COLUMN = 4;
        private static final int CELLS_COLUMN = 5;
        private static final int COLUMN_COUNT = 6;

        private ArrayList<Tile> tiles = new ArrayList<>();


        @Override
        public int getRowCount() {
            return tiles.size();
        }

        @Override
        public String getColumnName(int column) {
            switch( column ) {
                case NAME_COLUMN:
                    return "Name";
                case TYPE_COLUMN:
                    return "Type";
                case ROW_COLUMN:
                    return "Row";
                case COL_COLUMN:
                    return "Col";
                case SITES_COLUMN:
                    return "Sites";
                case CELLS_COLUMN:
                	return "Cells";
                default:
                    break;
            }

            return " ";
        }

        @Override
        public Class getColumnClass(int column) {
            // Row, column, sites and cells report Integer. Name and type fall through to String.
            switch( column ) {
                case ROW_COLUMN:
                case COL_COLUMN:
                case SITES_COLUMN:
                case CELLS_COLUMN:
                    return Integer.class;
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
            // With no rows this returns null instead of indexing into the empty list. With rows
            // present, an index past the end still throws.
            if( tiles.isEmpty() ) return null;

            Tile tile = tiles.get(row);

            Object o = null;

            switch( column ) {
                case NAME_COLUMN:
                    o = tile.getName();
                    break;
                case TYPE_COLUMN:
                    o = tile.getType();
                    break;
                case ROW_COLUMN:
                    o = tile.getRowIndex();
                    break;
                case COL_COLUMN:
                    o = tile.getCol();
                    break;
                case SITES_COLUMN:
                    o = tile.getSiteCount();
                    break;
                case CELLS_COLUMN:
                    // The count is asked of the session's floorplan constraints each time this
                    // cell is read, not stored with the row.
                    o = context.getFloorplanConstraints().getCellCount(tile);
                    break;
            }

            // An unknown column leaves o as null, which is what gets returned.
            return o;
        }

        public SelectableObject getTileAt(int row) {
            return tiles.get(row);
        }

        public void clearRows() {
            // The event is skipped when the list is already empty, so listeners hear of a change
            // only when rows were actually removed.
            if( tiles.size() > 0 ) {
                tiles.clear();
                fireTableDataChanged();
            }
        }

        /** Replaces the rows with a copy of the passed in list.
         *
         * @param items
         */
        public void setItems(ArrayList<Tile> items) {
            // Copying the list keeps later changes to the caller's list away from the table.
            // TableModelEvent(this) tells listeners that all row data changed.
            tiles = new ArrayList<>(items);
            fireTableChanged(new TableModelEvent(this));
        }

        /**
         * Replaces the rows with the non-null objects of the iterator.
         * @param it 
         */
        public void loadFromIterator(Iterator it) {
            // The list is cleared in place and one event is fired after all items are added, so
            // listeners see the whole new set at once.
            tiles.clear();

            Tile tile;
            while( it.hasNext() ) {
                tile = (Tile)it.next();
                // Null elements are dropped here, so no row ever holds null and getValueAt can
                // call the tile directly.
                if( tile != null ) {
                    tiles.add( tile );
                }
            }

            fireTableChanged( new TableModelEvent( this ) );
        }
    }
    
    @Override
    protected SortableTable createTable() {
        // The base dialog gets its table here, and this returns the FilterableTable2 that
        // initTable2 also stores in table2.
        return initTable2();
    }    

}
