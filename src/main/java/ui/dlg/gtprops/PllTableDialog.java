/*
 * Lists PLL objects in a sortable table with one column and a popup menu for hardware actions. The
 * inner model holds the Pll list. doRemove refills that list from an iterator and fires a
 * table-wide change event. getObjectAt maps a row back to its Pll, and onCleanup empties the list.
 * createTable builds the table through initTable2, whose renderer draws column 0 as an icon
 * column. The popup menu is built by a HardwareMenu over every object the dialog holds.
 */
package ui.dlg.gtprops;

import com.jidesoft.grid.SortableTable;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPopupMenu;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.data.SelectableObject;
import ui.data.labtools.sio.Pll;
import ui.dlg.base.SimpleIteratorDialog;
import ui.dlg.selectable.SelectableTablePanel.BaseCellRenderer;
import ui.menu.HardwareMenu;
import ui.resources.PAResource;
import ui.utils.table.FilterableTable2;
import ui.views.ProjectDesignWindow;

/**
 * Hardware SIO PLL table panel.
 */
public final class PllTableDialog extends SimpleIteratorDialog {
    /**
     * Created once in the constructor and shared by doRemove, getObjectAt and onCleanup, which all
     * reach its items list directly.
     */
    private PllTableModel model;

    public PllTableDialog(ProjectDesignWindow window) {
        super(window, true, PAResource.HardwareSioPllTablePanel_HARDWARE_SIO_PLL_TABLE);
        // Assigning the field inside the setModel call keeps the dialog's own reference and the
        // model given to the base class as one object.
        setModel(model = new PllTableModel());
    }

    @Override
    protected FilterableTable2 initTable2() {
        table2 = new FilterableTable2(getResource()) {

            @Override
            public String getLabel() {
                return "HW_SIO_PLL_TABLE_COLUMNS";
            }

            @Override
            public TableCellRenderer createColumnRenderer(int col) {
                // getColumnCount returns 1, so column 0, drawn as the icon column, is the only
                // column this renderer ever handles.
                return new BaseCellRenderer(PllTableDialog.this) {
                    @Override
                    protected boolean isIconColumn(int col) {
                        return col == 0;
                    }
                };
            }
        };
        return table2;
    }

    @Override
    public String getName() {
        return "PLLs";
    }

    @Override
    protected void populateMenu(final JPopupMenu menu) {
        // The menu acts on all objects in the dialog. It gets a properties item, then the select
        // entries, each group followed by a separator.
        final ArrayList list = getAllObjects();
        final HardwareMenu hardwareMenu = new HardwareMenu(source, list);
        menu.add(hardwareMenu.propertiesItem());
        menu.addSeparator();
        hardwareMenu.populateSelectMenu(menu);
        menu.addSeparator();
    }

    @Override
    public void onCleanup() {
        super.onCleanup();
        // The list is cleared directly rather than through setItems, so no table-change event is
        // fired here.
        model.items.clear();
    }

    @Override
    protected String labelOf(final SelectableObject obj) {
        // The cast requires every object shown here to be a Pll. Any other type throws
        // ClassCastException.
        return ((Pll) obj).getInfo(true);
    }

    @Override
    public void doRemove(final Iterator iterator) {
        // Despite its name, this replaces the model's whole contents with the iterator's remaining
        // elements. An empty iterator leaves the table with no rows.
        model.setItems(iterator);
    }

    @Override
    public SelectableObject getObjectAt(final int row) {
        return model.getItem(row);
    }

    @Override
    protected SortableTable createTable() {
        // Returns the same instance that initTable2 stores in table2, so the base class and the
        // filter table share one table.
        return initTable2();
    }

    /**
     * Backs the table with a plain ArrayList of Pll objects. The row index equals the list index,
     * so getItem and getValueAt throw IndexOutOfBoundsException for rows outside 0..size-1.
     */
    private static class PllTableModel extends AbstractTableModel {
        private static final int COLUMN_NAME = 0;
        private static final int COLUMN_EXTRA = 1;
        private ArrayList<Pll> items = new ArrayList<Pll>();

        @Override
        public int getRowCount() {
            return items.size();
        }

        @Override
        public String getColumnName(final int col) {
            switch(col) {
                case COLUMN_NAME: return "Name";
                // Any column index other than 0 gets a single-space header.
                default: return " ";
            }
        }

        @Override
        public Class getColumnClass(final int col) {
            switch(col) {
                default: return String.class;
            }
        }

        @Override
        public int getColumnCount() {
            return 1;
        }

        /**
         * Column 0 yields the Pll itself and leaves its text and icon to the cell renderer. Any
         * other column yields null.
         */
        public Object getValueAt(final int row, final int col) {
            final Pll item = items.get(row);
            Pll result = null;
            switch(col) {
                case COLUMN_NAME: result = item; break;
            }
            return result;
        }

        public SelectableObject getItem(final int row) {
            return items.get(row);
        }

        /**
         * Each element is cast to Pll as it is added. A non-Pll element throws ClassCastException
         * part way through, leaving a partial list and firing no event.
         */
        public void setItems(final Iterator iterator) {
            items.clear();
            while (iterator.hasNext()) {
                items.add((Pll) iterator.next());
            }
            // A TableModelEvent built from the source alone tells listeners that every row may
            // have changed, so the table repaints all of them.
            this.fireTableChanged(new TableModelEvent(this));
        }
    }
}
