/*
 * Shows SitePin objects in a four-column table of name, direction, site and node within a
 * SimpleIteratorDialog. The panel takes the project session from source at construction, and the
 * inner model uses it to find each pin's site whenever that cell is read. doRemove replaces all
 * rows through setPins. getObjectAt reads a row back, labelOf labels a pin by its info text, and
 * onCleanup empties the rows. Column 0 renders as the icon column of a FilterableTable2.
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
import ui.data.ahier.Terminal;
import ui.data.device.node.Node2;
import ui.data.device.site.SitePin;
import ui.dlg.base.SimpleIteratorDialog;
import ui.dlg.selectable.SelectableTablePanel.BaseCellRenderer;
import ui.menu.HighlightMenuBuilder;
import ui.resources.Strings2;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;

public final class SitePinTablePanel extends SimpleIteratorDialog
{
    private SitePinTableModel model;

    /**
     * Captured once in the constructor, before setModel, and read by the model's Site column.
     * Being transient, it is skipped by Java serialization of the dialog.
     */
    private transient FloorplanSession session;

    public SitePinTablePanel(FloorplanView owner)
    {
        super(owner, true, Strings2.SitePinTablePanel_SITE_PIN_TABLE);
        String title = "Site Pin Table";
        model = new SitePinTableModel();
        // Must be set before any Site cell is read, since getValueAt uses it without a null check.
        session = source.getProjectData();
        setModel(model);
    }

    @Override
    protected FilterableTable2 initTable2()
    {
        // Column settings are stored under SITE_PIN_TABLE_COLUMNS. Each column gets a
        // BaseCellRenderer bound to this panel, with column 0 as the icon column.
        table2 = new FilterableTable2(getResource())
        {
            @Override
            public String getColumnSettingsKey()
            {
                return "SITE_PIN_TABLE_COLUMNS";
            }

            @Override
            public TableCellRenderer createColumnRenderer(int col)
            {
                return new BaseCellRenderer(SitePinTablePanel.this) {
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
        // Only the properties item and the selection menus are added here, with no cell, port or
        // inversion items.
        HighlightMenuBuilder mb = new HighlightMenuBuilder(source, getAllObjects());
        menu.add(mb.propertiesItem());
        menu.addSeparator();
        mb.addSelectionMenus(menu);
    }

    @Override
    public void onCleanup()
    {
        super.onCleanup();
        // Empties the rows so the model holds no pins after cleanup, then tells the table.
        model.pins.clear();
        model.fireTableDataChanged();
    }

    @Override
    protected String labelOf(SelectableObject obj)
    {
        // The cast assumes only SitePin objects reach this panel; any other type throws
        // ClassCastException.
        return((SitePin)obj).getInfo(true);
    }

    @Override
    public void doRemove(Iterator iter)
    {
        // Replaces all rows with the iterator's contents; nothing is removed one row at a time.
        model.setPins(iter);
    }

    @Override
    public SelectableObject getObjectAt(int row)
    {
        return model.getPin(row);
    }

    @Override
    protected SortableTable createTable()
    {
        return initTable2();
    }

    private class SitePinTableModel extends AbstractTableModel
    {
        /**
         * COL_EXTRA (4) is returned as the column count, so only indices 0 to 3 are shown.
         */
        private static final int COL_NAME = 0;
        private static final int COL_DIRECTION = 1;
        private static final int COL_SITE = 2;
        private static final int COL_NODE = 3;
        private static final int COL_EXTRA = 4;

        private ArrayList<SitePin> pins = new ArrayList<SitePin>();

        public SitePinTableModel()
        {
        }

        @Override
        public int getRowCount()
        {
            return pins.size();
        }

        @Override
        public String getColumnName(int col)
        {
            switch (col)
            {
                case COL_NAME:
                    return "Name";
                case COL_DIRECTION:
                    return "Direction";
                case COL_SITE:
                    return "Site";
                case COL_NODE:
                    return "Node";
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
                    // All columns report String.class; COL_NAME simply falls through to default.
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
            SitePin pin = pins.get(row);
            // ret stays null for any column that is not matched and for a pin without a node, so
            // those cells receive null.
            String ret = null;
            switch (col)
            {
                case COL_NAME:
                    ret = pin.getName();
                    break;
                case COL_DIRECTION:
                    ret = Terminal.directionToName(pin.getDirection());
                    break;
                case COL_SITE:
                    // The pin's site is found within the session's current part, and only that
                    // site's plain name is shown.
                    ret = pin.getSiteIn(session.getPart()).getName();
                    break;
                case COL_NODE:
                    Node2 n = pin.getNode();
                    if (n != null)
                    {
                        ret = n.getName();
                    }
                    break;
            }
            return ret;
        }

        public SelectableObject getPin(int row)
        {
            return pins.get(row);
        }

        /**
         * Clears, copies each element cast to SitePin, then fires one whole-table change event. A
         * non-SitePin element throws after the clear, which leaves the list partly filled and
         * fires no event.
         */
        public void setPins(Iterator iter)
        {
            pins.clear();
            while (iter.hasNext())
            {
                SitePin s = (SitePin) iter.next();
                pins.add(s);
            }

            fireTableChanged(new TableModelEvent(this));
        }
    }
}
