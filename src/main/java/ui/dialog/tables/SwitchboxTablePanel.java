/*
 * Shows Switchbox objects by name in a one-column filterable table inside an iterator dialog. The
 * constructor creates a SwitchboxTableModel and registers it with setModel. No session is kept,
 * because the only column reads the name from the switchbox itself. doRemove replaces all rows,
 * onCleanup empties them, and getObjectAt maps a row back to its Switchbox for the base dialog.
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
import ui.data.device.Switchbox;
import ui.dlg.base.SimpleIteratorDialog;
import ui.dlg.selectable.SelectableTablePanel.BaseCellRenderer;
import ui.menu.HighlightMenuBuilder;
import ui.resources.Strings2;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;

public class SwitchboxTablePanel extends SimpleIteratorDialog {
	private SwitchboxTableModel switchboxModel;
	
	public SwitchboxTablePanel(FloorplanView view) {
		super(view, true, Strings2.SwitchboxTablePanel_SWITCHBOX_TABLE );

        String title = "Switchbox Table";
				
		switchboxModel = new SwitchboxTableModel();
		setModel( switchboxModel );
	}

	@Override
	protected FilterableTable2 initTable2() {
		table2 = new FilterableTable2( getResource() ) {
			@Override
			public String getColumnSettingsKey() {
				return "SWITCHBOX_TABLE_COLUMNS";
			}

            /** Uses the base renderer with the name column as the icon column. */
            @Override
            public TableCellRenderer createColumnRenderer(int column) {
                // The model has a single column, so the one column rendered is also the icon
                // column.
                return new BaseCellRenderer(SwitchboxTablePanel.this) {

                    @Override
                    protected boolean isIconColumn(int column) {
                        if( column == SwitchboxTableModel.NAME_COLUMN ) return true;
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
        // The builder gets the dialog's source and every object from getAllObjects. Its properties
        // item comes first and the selection menus come last.
        HighlightMenuBuilder builder = new HighlightMenuBuilder(source,getAllObjects());
        menu.add(builder.propertiesItem());
        menu.addSeparator();
        builder.addSelectionMenus(menu);
    }
    
    /** Releases reference to any objects we might have. */
    @Override
    public void onCleanup() {
        super.onCleanup();
        // This empties the rows and tells the table.
        switchboxModel.switchboxes.clear();
        // The list is reached directly from the enclosing class. The event fires even when the
        // list was already empty.
        switchboxModel.fireTableDataChanged();
    }

    @Override
    public void doRemove(Iterator it) {
            // Every row is replaced with the iterator's objects, each cast to Switchbox inside
            // loadFromIterator.
            switchboxModel.loadFromIterator( it );
    }

    @Override
    public SelectableObject getObjectAt(int index) {
        // The index is used directly as a position in the model's list, so an index outside it
        // throws IndexOutOfBoundsException.
        return switchboxModel.getSwitchboxAt( index );
    }

    /**
     * The model is declared static, so it holds no reference to the panel. The panel can still
     * reach its switchboxes list directly.
     */
    private static class SwitchboxTableModel extends AbstractTableModel {

        private static final int NAME_COLUMN = 0;
        private static final int COLUMN_COUNT = 1;

        private ArrayList<Switchbox> switchboxes = new ArrayList<>();

        @Override
        public int getRowCount() {
            return switchboxes.size();
        }

        @Override
        public String getColumnName(int column) {
            switch( column ) {
                case NAME_COLUMN:
                    return "Name";
            }

            // Any index other than 0 gets a single space as its header.
            return " ";
        }

        @Override
        public Class getColumnClass(int column) {
            // The switch has only a default branch, so every column reports String.
            switch( column ) {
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
            Switchbox switchbox = switchboxes.get(row);

            Object o = null;

            switch( column ) {
                case NAME_COLUMN:
                    o = switchbox.getName();
                    break;
            }

            // Any column other than 0 leaves o as null, which is what gets returned.
            return o;
        }

        public SelectableObject getSwitchboxAt(int row) {
            return switchboxes.get(row);
        }

        /** Replaces the rows with a copy of the passed in list.
         *
         * @param items
         */
        public void setItems(ArrayList<Switchbox> items) {
            // Copying the list keeps later changes to the caller's list away from the table.
            // TableModelEvent(this) tells listeners that all row data changed.
            switchboxes = new ArrayList<>(items);
            fireTableChanged(new TableModelEvent(this));
        }

        /**
         * Replaces the rows with the objects of the iterator.
         * @param it 
         */
        public void loadFromIterator(Iterator it) {
            // The list is cleared in place and one event is fired after all items are added. A
            // null element passes the cast and is added as a row.
            switchboxes.clear();

            while( it.hasNext() ) {
                Switchbox switchbox = (Switchbox)it.next();
                switchboxes.add( switchbox );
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
