/*
 * Displays Site objects in a five-column table of name, type, IOB alias, tile and cell count
 * inside a SimpleIteratorDialog, and adds prohibit and clear-prohibit items to its menu. setSites
 * resolves each incoming site through the session, so rows hold the instances the session returns
 * and sites that do not resolve are dropped. Cell values are computed when read, from the
 * session's part, package pins and floorplan constraints. The Type column also asks the owning
 * FloorplanView for a CoordHolder. Cells declares Integer and IOB Alias declares
 * StringUtils2.SortKey as their column classes, while the rest use String.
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
import ui.data.device.packaging.PackagePin;
import ui.data.device.site.Site;
import ui.data.fed.coord.CoordHolder;
import ui.dlg.base.SimpleIteratorDialog;
import ui.dlg.selectable.SelectableTablePanel.BaseCellRenderer;
import ui.menu.HighlightMenuBuilder;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;

public final class SiteTablePanel extends SimpleIteratorDialog
{
    /**
     * Taken from source in the constructor before the model is created. It is used by setSites and
     * by the Name, IOB Alias and Cells columns.
     */
    private transient FloorplanSession session;

    private SiteTableModel model;

    public SiteTablePanel(FloorplanView owner)
    {
        super(owner, true, Strings2.SiteTablePanel_SITE_TABLE);
        String title = "Site Table";
        session = source.getProjectData();
        model = new SiteTableModel();
        setModel(model);
    }

    @Override
    protected FilterableTable2 initTable2()
    {
        table2 = new FilterableTable2(getResource())
        {
            @Override
            public String getColumnSettingsKey()
            {
                return "SITE_TABLE_COLUMNS";
            }

            @Override
            public TableCellRenderer createColumnRenderer(int col)
            {
                return new BaseCellRenderer(SiteTablePanel.this) {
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
        // The same list instance is passed to the builder and to both prohibit items.
        ArrayList list = getAllObjects();
        HighlightMenuBuilder mb = new HighlightMenuBuilder(source, list);
        menu.add(mb.propertiesItem());
        menu.addSeparator();
        menu.add(mb.prohibitSiteItem(list));
        menu.add(mb.clearProhibitItem(list));
        menu.addSeparator();
        mb.addSelectionMenus(menu);
        menu.add(mb.addCellItem());
    }

    @Override
    public void onCleanup()
    {
        super.onCleanup();
        // Empties the rows after base cleanup and tells the table the data changed.
        model.sites.clear();
        model.fireTableDataChanged();
    }

    @Override
    protected String labelOf(SelectableObject obj)
    {
        // Assumes only Site objects reach this panel; any other type throws ClassCastException.
        return((Site)obj).getInfo(true);
    }

    @Override
    public void doRemove(Iterator iter)
    {
        // Rows are rebuilt from the iterator, keeping only sites the session resolves.
        model.setSites(iter);
    }

    @Override
    public SelectableObject getObjectAt(int row)
    {
        // Returns the resolved instance stored by setSites, not necessarily the object that was
        // passed in.
        return model.getSite(row);
    }

    @Override
    public String getName()
    {
        // Always reports the fixed name "Sites" in place of the component name held by the base
        // class.
        return "Sites";
    }

    @Override
    protected SortableTable createTable()
    {
        return initTable2();
    }

    private class SiteTableModel extends AbstractTableModel
    {
        /**
         * COL_EXTRA (5) is the column count, so columns 0 to 4 are shown. COL_TYPE is index 1 even
         * though getValueAt handles it last.
         */
        private static final int COL_NAME = 0;
        private static final int COL_TYPE = 1;
        private static final int COL_IOB_ALIAS = 2;
        private static final int COL_TILE = 3;
        private static final int COL_CELLS = 4;
        private static final int COL_EXTRA = 5;

        private ArrayList<Site> sites = new ArrayList<Site>();

        public SiteTableModel()
        {
        }

        @Override
        public int getRowCount()
        {
            return sites.size();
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
                case COL_IOB_ALIAS:
                    return "IOB Alias";
                case COL_TILE:
                    return "Tile";
                case COL_CELLS:
                    return "Cells";
                default:
                    return " ";
            }
        }

        @Override
        public Class<?> getColumnClass(int col)
        {
            switch (col)
            {
                // Only these two columns declare a class other than String, so the sortable table
                // compares them by their own types.
                case COL_CELLS:
                    return Integer.class;
                case COL_IOB_ALIAS:
                    return StringUtils2.SortKey.class;
                default:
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
            // The view is cast on every call, although fv is used only in the Type column.
            FloorplanView fv = (FloorplanView) view;
            Site site = sites.get(row);
            Object ret = null;
            switch (col)
            {
                case COL_NAME:
                    ret = site.getNameIn(session.getPart());
                    break;
                case COL_IOB_ALIAS:
                    // A site without a package pin still gets a SortKey, wrapping the empty
                    // string, so this column never holds null.
                    String alias = "";
                    PackagePin pp = session.getPartDevice().findPackagePin(site);
                    if (pp != null)
                        alias = pp.getAlias();
                    ret = new StringUtils2.SortKey(alias);
                    break;
                case COL_TILE:
                    ret = site.getTile().getName();
                    break;
                case COL_CELLS:
                    // Counted from the floorplan constraints when the cell is read, so the number
                    // is current at each read without rebuilding rows.
                    ret = session.getFloorplanConstraints().countCells(site);
                    break;
                case COL_TYPE:
                    // Type is chosen in order: an overridden type wins, then the site type from
                    // the CoordHolder the view finds for this site, then the site's own type. For
                    // example, a site with no override and no CoordHolder shows site.getType().
                    if (site.isTypeOverridden())
                    {
                        ret = site.getOverriddenType();
                    }
                    else
                    {
                        CoordHolder ch = fv.getFedForObject(site);
                        if (ch != null)
                        {
                            ret = ch.getSiteType(site).getName();
                        }
                        else
                        {
                            ret = site.getType();
                        }
                    }
            }
            return ret;
        }

        public SelectableObject getSite(int row)
        {
            return sites.get(row);
        }

        public void setSites(Iterator iter)
        {
            sites.clear();
            while (iter.hasNext())
            {
                Site s = (Site) iter.next();
                // only sites that resolve in the current session are listed
                Site fs = (Site) session.resolveObject(s);
                // Rows hold the resolved fs, not s. For three input sites of which one resolves to
                // null, two rows result.
                if (fs != null)
                    sites.add(fs);
            }

            // One whole-table change event is fired after filling. If an element is not a Site,
            // the cast throws after the clear and no event is sent.
            fireTableChanged(new TableModelEvent(this));
        }
    }
}
