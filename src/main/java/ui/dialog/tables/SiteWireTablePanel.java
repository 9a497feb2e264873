/*
 * Shows Site2 objects in a filterable table inside an iterator dialog, with an icon, a running Id,
 * the name and the driver pin. The constructor builds a SiteWireTableModel, passes it to setModel
 * and keeps the session from the view's source. doRemove replaces all rows, onCleanup empties
 * them, and getObjectAt maps a row back to its Site2 for the base dialog. The Id value is not
 * stored with the site: it is computed from table2 each time the cell is read, and sorting on that
 * column is turned off.
 */
package ui.dialog.tables;

import com.jidesoft.grid.SortableTable;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.device.site.Site2;
import ui.dlg.base.SimpleIteratorDialog;
import ui.menu.HighlightMenuBuilder;
import ui.resources.Strings2;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;

public class SiteWireTablePanel extends SimpleIteratorDialog {
    private SiteWireTableModel siteModel;
    private transient FloorplanSession context;

    public SiteWireTablePanel(FloorplanView view) {
        super(view, true, Strings2.SiteTypeNetTablePanel_SITE_TYPE_NET_TABLE);

        String title = "Site Type Net Table";

        context = source.getProjectData();
        siteModel = new SiteWireTableModel();
        setModel( siteModel );
    }

    @Override
    protected FilterableTable2 initTable2() {
        // Only the column settings key is overridden here, and column renderers are left to
        // FilterableTable2.
        table2 = new FilterableTable2(getResource()) {
            @Override
            public String getColumnSettingsKey() {
                return "SITE_TYPE_NET_TABLE_COLUMNS";
            }
        };
        return table2;
    }

    /** The Id column shows the sorted row number, so it cannot be sorted itself. */
    @Override
    public boolean isColumnSortable(int columnIndex) {
        // Every other column, the icon column included, reports itself as sortable.
        if( columnIndex == SiteWireTableModel.ID_COLUMN ) return false;
        return true;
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
        // This empties the rows and tells the table.
        siteModel.sites.clear();
        // The list is reached directly because the model is a private inner class. The event fires
        // even when the list was already empty.
        siteModel.fireTableDataChanged();
    }

    @Override
    public void doRemove(Iterator it) {
            // Every row is replaced with the iterator's objects, each cast to Site2 inside
            // loadFromIterator.
            siteModel.loadFromIterator( it );
    }

    @Override
    public SelectableObject getObjectAt(int index) {
        // The index is used directly as a position in the model's list, so an index outside it
        // throws IndexOutOfBoundsException.
        return siteModel.getSiteAt(index);
    }

    @Override
    public String getName() {
        return "Site Wires";
    }

    private class SiteWireTableModel extends AbstractTableModel {

        /**
         * Column 0 holds the icon and has no header text, because getColumnName falls through to a
         * single space for it.
         */
        private static final int ICON_COLUMN = 0;
        private static final int ID_COLUMN = 1;
        private static final int NAME_COLUMN = 2;
        private static final int DRIVER_PIN_COLUMN = 3;
        private static final int COLUMN_COUNT = 4;

        private ArrayList<Site2> sites = new ArrayList<>();


        @Override
        public int getRowCount() {
            return sites.size();
        }

        @Override
        public String getColumnName(int column) {
            switch( column ) {
                case NAME_COLUMN:
                    return "Name";

                case ID_COLUMN:
                    return "Id";

                case DRIVER_PIN_COLUMN:
                    return "Driver Pin";

                default:
                    break;
            }

            return " ";
        }

        @Override
        public Class getColumnClass(int column) {
            switch( column ) {
                case ICON_COLUMN:
                    // Reporting Icon lets a Swing table choose its icon renderer for this column.
                    // The values come from source.getIcon.
                    return Icon.class;
                case ID_COLUMN:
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
            Object o = null;

            // The site is fetched before the switch, so a bad row throws even for the Id column,
            // which never uses it.
            Site2 site = sites.get(row);

            switch( column ) {
                case NAME_COLUMN: {
                    o = site.getName();
                    break;
                }
                case ID_COLUMN: {
                    // The value is table2's getSortedRowAt for this row plus one, so a result of 0
                    // shows as Id 1. table2 must already exist when this cell is read.
                    o = table2.getSortedRowAt(row) + 1;
                    break;
                }
                case DRIVER_PIN_COLUMN: {
                    o = site.getDriverPin();
                    break;
                }
                case ICON_COLUMN: {
                    // The icon is asked of the view's source on every fetch of this cell, with the
                    // true flag passed through as given.
                    o = source.getIcon(site, true);
                    break;
                }
            }

            return o;
        }

        public SelectableObject getSiteAt(int row) {
            return sites.get(row);
        }

        /** Replaces the rows with a copy of the passed in list.
         *
         * @param items
         */
        public void setItems(ArrayList<Site2> items) {
            // Copying the list keeps later changes to the caller's list away from the table.
            // TableModelEvent(this) tells listeners that all row data changed.
            sites = new ArrayList<>(items);
            fireTableChanged(new TableModelEvent(this));
        }

        /**
         * Replaces the rows with the objects of the iterator.
         * @param it 
         */
        public void loadFromIterator(Iterator it) {
            // The list is cleared in place and one event is fired after all items are added. A
            // null element passes the cast and is added as a row.
            sites.clear();

            while( it.hasNext() ) {
                Site2 site = (Site2) it.next();
                sites.add( site );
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
