/*
 * Lists PIP junctions with the name of each junction's node in a sortable, filterable table. The
 * dialog passes an iterator to doRemove, and the model's fill replaces its list with the
 * iterator's items and fires a table event. onCleanup empties that same list and refreshes the
 * table. getObjectAt returns rows through junctionAt for menus and labels.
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
import ui.data.device.PipJunction;
import ui.data.device.node.Node2;
import ui.dlg.base.SimpleIteratorDialog;
import ui.menu.HighlightMenuBuilder;
import ui.resources.PAResource3;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;

public class PipJunctionListPanel extends SimpleIteratorDialog
{
    /**
     * Single model instance, created in the constructor and reached directly by onCleanup through
     * its junctions list.
     */
    private PipJunctionTableModel model;

    /**
     * Constructor.
     * @param mgr project manager
     */
    public PipJunctionListPanel(FloorplanView mgr)
    {
        super(mgr, true, PAResource3.PipJunctionTablePanel_PIP_JUNCTION_TABLE);
        String s = "Pip Junction Table";
        model = new PipJunctionTableModel();
        setModel(model);
    }

    @Override
    protected FilterableTable2 initTable2() {
        // Stored in the inherited table2 field and returned, so createTable and the base dialog
        // use the same table.
        table2 = new FilterableTable2(getResource()) {
            @Override
            public String getColumnSettingsKey() {
                return "PIP_JUNCTION_TABLE_COLUMNS";
            }

            @Override
            public TableCellRenderer createColumnRenderer(int column) {
                // Only the first column, the junction name, is treated as an icon column.
                return new BaseCellRenderer(PipJunctionListPanel.this) {
                    @Override
					protected boolean isIconColumn(int column) {
                        return column == 0; // COL_NAME
                    }

                };
            }
        };

        return table2;
    }

    @Override
    public void onCleanup()
    {
        super.onCleanup();
        // Empties the model's list directly, then tells the table.
        model.junctions.clear();
        // Without this event the table would keep the old row count and read from the now-empty
        // list.
        model.fireTableDataChanged();
    }

    @Override
    public void doRemove(Iterator fi)
    {
    	// Replaces the whole list with the iterator's junctions; it does not remove single rows.
    	model.fill(fi);
    }

    /**
     * Gets the object at given index in the table.
     * @param index  row number
     * @return The object at given index in the table
     */
    @Override
    public SelectableObject getObjectAt(int index)
    {
        // Index is a model row; an out-of-range value throws IndexOutOfBoundsException from the
        // list.
        return model.junctionAt(index);
    }

    @Override
    protected void populateMenu(JPopupMenu menu) {
        // Properties and selection menus act on the objects from getAllObjects.
        HighlightMenuBuilder mb = new HighlightMenuBuilder(source, getAllObjects());
        menu.add(mb.propertiesItem());
        menu.addSeparator();
        mb.addSelectionMenus(menu);
    }

    @Override
    protected SortableTable createTable() {
        return initTable2();
    }

    //--------------------DataModel-------------------------

    private static class PipJunctionTableModel extends AbstractTableModel
    {
        private static final int COL_NAME	= 0;
        private static final int COL_NODE	= 1;
        /**
         * Column count, one past the last index, so the table has two columns.
         */
        private static final int COL_COUNT	= 2;

        private ArrayList<PipJunction> junctions;

        public PipJunctionTableModel() {
            junctions = new ArrayList<PipJunction>();
        }

        public int getRowCount() {
            return junctions.size();
        }

        /**
         * Any column other than 0 or 1 gets a single space as its header.
         */
        public String getColumnName(int column) {
            switch (column) {
                case COL_NAME: return "Name";
                case COL_NODE: return "Node";
                default:	   return " ";
            }
        }

        public Class getColumnClass(int column) {
            switch (column) {
                default:	return String.class;
            }
        }

        public int getColumnCount() {
            return COL_COUNT;
        }

        /**
         * Values are always strings, or null for an unknown column, matching the String column
         * class.
         */
        public Object getValueAt(int row, int column) {
            PipJunction pipJunction = junctions.get(row);
            String value = null;
            switch (column) {
                case COL_NAME: value = pipJunction.getName();   break;
                case COL_NODE: {
                    Node2 node = pipJunction.getNode();
                    // A junction with no node shows an empty string rather than null.
                    value = (node == null) ? "" : node.getName();
                }
                break;
            }
            return value;
        }

        public SelectableObject junctionAt(int row) {
            return junctions.get(row);
        }

        /**
         * Copies the given list, so later changes to the caller's list do not reach the table,
         * then fires a table event.
         */
        public void setJunctions(ArrayList<PipJunction> junctions) {
            this.junctions = new ArrayList<PipJunction>(junctions);
            fireTableChanged(new TableModelEvent(this));
        }

        /**
         * Clears first, so an empty iterator empties the table; an element that is not a
         * PipJunction throws ClassCastException part way, leaving only the junctions added so far.
         */
        public void fill(Iterator it) {
            junctions.clear();
            while (it.hasNext()) {
                PipJunction s = (PipJunction)it.next();
                junctions.add(s);
            }
            fireTableChanged(new TableModelEvent(this));
        }
    } // end Model
}
