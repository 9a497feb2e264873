/*
 * Lists Bel objects in a five-column table of name, type, site, site type and cell inside a
 * SimpleIteratorDialog. Rows live in the inner model's list: doRemove refills that list from an
 * iterator, getObjectAt and labelOf map a row or an object back to a SelectableObject and its info
 * text, and onCleanup empties the list. The model reads the outer panel's source and placeApi each
 * time a cell is asked for, so values come from the project data at that moment rather than when
 * the rows were loaded. The table is a FilterableTable2 whose column 0 is drawn as an icon column.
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
import ui.data.device.bel.Bel;
import ui.data.device.site.SiteType;
import ui.data.place.PlaceApi;
import ui.dlg.base.SimpleIteratorDialog;
import ui.dlg.selectable.SelectableTablePanel.BaseCellRenderer;
import ui.menu.HighlightMenuBuilder;
import ui.resources.PAResource3;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;

public final class PlaceLocTablePanel extends SimpleIteratorDialog
{
    private PlaceLocTableModel model;
    private PlaceApi placeApi;

    public PlaceLocTablePanel(FloorplanView owner)
    {
        super(owner, true, PAResource3.PlaceLocTablePanel_PLACE_LOC_TABLE);
        String title = "Place Loc Table";
        model = new PlaceLocTableModel();
        setModel(model);
        // Fetched after setModel. The model reads placeApi only in getValueAt, for the Cell
        // column, so it only has to be set before rows arrive through doRemove.
        placeApi = source.getProjectData().getPlaceApi();
    }

    @Override
    protected FilterableTable2 initTable2()
    {
        // The anonymous subclass fixes the key under which column settings are stored. It also
        // gives every column a BaseCellRenderer bound to this panel that treats column 0 as the
        // icon column.
        table2 = new FilterableTable2(getResource())
        {
            @Override
            public String getColumnSettingsKey()
            {
                return "BEL_TABLE_COLUMNS";
            }

            @Override
            public TableCellRenderer createColumnRenderer(int col)
            {
                return new BaseCellRenderer(PlaceLocTablePanel.this) {
                    @Override
                    protected boolean isIconColumn(int col)
                    {
                        return col==0;
                    }
                };
            }
        };
        return table2;
    }

    @Override
    protected void populateMenu(JPopupMenu menu)
    {
        HighlightMenuBuilder mb = new HighlightMenuBuilder(source, getAllObjects());
        menu.add(mb.propertiesItem());
        menu.addSeparator();
        mb.addSelectionMenus(menu);
        menu.add(mb.addCellItem());
        menu.add(mb.addPortItem());
        menu.add(mb.toggleInversionItem());
    }

    @Override
    public void onCleanup()
    {
        super.onCleanup();
        // The inner class's private list is reachable here, so it is cleared directly. The
        // data-changed event then makes the table drop its old rows instead of keeping a stale row
        // count.
        model.devices.clear();
        model.fireTableDataChanged();
    }

    @Override
    protected String labelOf(SelectableObject obj)
    {
        // Assumes every object given here is a Bel; any other type throws ClassCastException.
        return((Bel)obj).getInfo(true);
    }

    @Override
    public void doRemove(Iterator iter)
    {
        // Replaces the model's whole row list with the iterator's contents rather than taking
        // single rows out.
        model.setDevices(iter);
    }

    @Override
    public SelectableObject getObjectAt(int row)
    {
        // The row index goes straight into the devices list; an index outside 0 to size-1 throws
        // IndexOutOfBoundsException.
        return model.getDevice(row);
    }

    @Override
    protected SortableTable createTable()
    {
        return initTable2();
    }

    private class PlaceLocTableModel extends AbstractTableModel
    {
        /**
         * COL_EXTRA (5) doubles as the column count, so the shown columns are 0 to 4 and the " "
         * header default is reached only for an index past them.
         */
        private static final int COL_NAME = 0;
        private static final int COL_TYPE = 1;
        private static final int COL_SITE = 2;
        private static final int COL_SITE_TYPE = 3;
        private static final int COL_CELL = 4;
        private static final int COL_EXTRA = 5;

        private ArrayList<Bel> devices = new ArrayList<Bel>();

        public PlaceLocTableModel()
        {
        }

        @Override
        public int getRowCount()
        {
            return devices.size();
        }

        @Override
        public String getColumnName(int col)
        {
            switch (col)
            {
                case COL_NAME:
                    return "Name";
                case COL_TYPE:
                    return "Type";
                case COL_SITE:
                    return "Site";
                case COL_SITE_TYPE:
                    return "Site Type";
                case COL_CELL:
                    return "Cell";
                default:
                    return " ";
            }
        }

        @Override
        public Class<?> getColumnClass(int col)
        {
            switch (col)
            {
                case COL_NAME:
                default:
                    // COL_NAME falls through to default, so every column reports String.class.
                    return String.class;
            }
        }

        @Override
        public int getColumnCount()
        {
            return COL_EXTRA;
        }

        @Override
        public Object getValueAt(int row, int col)
        {
            Bel d = devices.get(row);
            switch (col)
            {
                case COL_NAME:
                    return d.getName();
                case COL_TYPE:
                    return d.getType();
                case COL_SITE:
                    // The site name is looked up against the session's current part on each call,
                    // so it follows a part change without reloading rows.
                    return d.getSite().getNameIn(source.getProjectData().getPart());
                case COL_SITE_TYPE:
                    SiteType st = d.getSiteType();
                    // A Bel without a site type shows an empty string instead of null.
                    return st==null ? "" : st.getName();
                case COL_CELL:
                    // Uses the outer panel's placeApi; its result goes into the Cell column
                    // unchanged.
                    return placeApi.getFirstInstance(d);
                default:
                    return null;
            }
        }

        public SelectableObject getDevice(int row)
        {
            return devices.get(row);
        }

        /**
         * Clears first, then copies every element cast to Bel, and ends with one
         * TableModelEvent(this), which tells listeners that all rows may have changed. A non-Bel
         * element throws ClassCastException after the clear, which leaves the list partly filled
         * and fires no event.
         */
        public void setDevices(Iterator iter)
        {
            devices.clear();
            while (iter.hasNext())
            {
                Bel d = (Bel) iter.next();
                devices.add(d);
            }

            fireTableChanged(new TableModelEvent(this));
        }
    }
}
