/*
 * Shows PinInstance objects in a filterable table inside an iterator dialog, with name, speed
 * model and speed index columns. The constructor builds an ArcTableModel and hands it to the base
 * dialog through setModel, and createTable builds a table whose name column is drawn as the icon
 * column. doRemove replaces all rows with the contents of an iterator, and onCleanup empties them.
 * getObjectAt maps a row index back to its PinInstance for the base dialog. The session held in
 * context is read only when a speed model cell is fetched.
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
import ui.data.device.arc.PinInstance;
import ui.dlg.base.SimpleIteratorDialog;
import ui.dlg.selectable.SelectableTablePanel.BaseCellRenderer;
import ui.menu.HighlightMenuBuilder;
import ui.resources.PaResource;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;

public class ArcTablePanel extends SimpleIteratorDialog {
	private ArcTableModel arcModel;
	private transient FloorplanSession context;

	public ArcTablePanel(FloorplanView view) {
		super(view, true, PaResource.ArcTablePanel_ARC_TABLE);

		String title = "Arc Table";

		// The session is taken from the view's source before the model exists, so it is ready by
		// the time the model asks it for a speed model.
		context = source.getProjectData();
		arcModel = new ArcTableModel();
		setModel( arcModel );
	}
	
	@Override
	protected FilterableTable2 initTable2() {
		// The anonymous subclass fixes the key returned for column settings and the renderer built
		// for each column.
		table2 = new FilterableTable2(getResource()) {
			@Override
			public String getColumnSettingsKey() {
				return "ARC_TABLE_COLUMNS";
			}

            /** Uses the base renderer with the name column as the icon column. */
            @Override
            public TableCellRenderer createColumnRenderer(int column) {
                // Every column gets a BaseCellRenderer bound to this dialog, and only column 0,
                // the name column, reports itself as the icon column.
                return new BaseCellRenderer(ArcTablePanel.this) {

                    @Override
                    protected boolean isIconColumn(int column) {
                        if( column == ArcTableModel.NAME_COLUMN ) return true;
                        return false;
                    }

                };
            }			
			
		};
		return table2;
	}
	
    /**
     * Name of the dialog.
     */
    @Override
    public String getName() {
        return "Pips";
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
        // This runs after the base cleanup. clearRows fires a change event only if rows were
        // present, so cleaning an already empty table fires nothing.
        arcModel.clearRows();
    }

    @Override
    public void doRemove(Iterator it) {
		// Every row is replaced with the iterator's objects. Each object must be a PinInstance, or
		// the cast inside loadFromIterator throws ClassCastException.
		arcModel.loadFromIterator( it );
    }

    @Override
    public SelectableObject getObjectAt(int index) {
        // The index is used directly as a position in the model's list, so an index outside it
        // throws IndexOutOfBoundsException.
        return arcModel.getArcAt( index );
    }

	/**
	 * Holds the rows as a list of PinInstance. The column constants are also read by the renderer,
	 * which tests NAME_COLUMN to pick the icon column.
	 */
	private class ArcTableModel extends AbstractTableModel {
		private static final int NAME_COLUMN = 0;
		private static final int SPEED_MODEL_COLUMN = 1;
		private static final int SPEED_INDEX_COLUMN = 2;
		private static final int COLUMN_COUNT = 3;

		private ArrayList<PinInstance> arcs = new ArrayList<>();

        @Override
		public int getRowCount() {
			return arcs.size();
		}

		@Override
		public String getColumnName(int column) {
			switch( column ) {
				case NAME_COLUMN:
                    return "Name";
                case SPEED_MODEL_COLUMN:
                    return "Speed Model";
                case SPEED_INDEX_COLUMN:
                    return "Speed Index";
			}

			// Any index outside the three known columns gets a single space as its header.
			return " ";
		}

		@Override
		public Class getColumnClass(int column) {
			// Only the speed index column reports Integer, so the table treats it as a number.
			// Name and speed model both fall through to String.
			switch( column ) {
                case SPEED_INDEX_COLUMN:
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
			if( arcs.isEmpty() ) return null;

			PinInstance arc = arcs.get(row);

			Object o = null;

			switch( column ) {
				case NAME_COLUMN: {
					o = arc.getName();
                    break;
                }
                case SPEED_MODEL_COLUMN: {
					// The speed model is looked up through the session, so this column needs
					// context to be set.
					o = arc.getSpeedModel(context);
                    break;
                }
                case SPEED_INDEX_COLUMN: {
					o = arc.getSpeedIndex();
                    break;
                }
			}

			// An unknown column leaves o as null, which is what gets returned.
			return o;
		}

		public SelectableObject getArcAt(int row) {
			return arcs.get(row);
		}

		public void clearRows() {
			// The event is skipped when the list is already empty, so listeners hear of a change
			// only when rows were actually removed.
			if( arcs.size() > 0 ) {
				arcs.clear();
				fireTableDataChanged();
			}
		}

		/** Replaces the rows with a copy of the passed in list.
		 * 
		 * @param items 
		 */
		public void setItems(ArrayList<PinInstance> items) {
			// Copying the list keeps later changes to the caller's list away from the table.
			// TableModelEvent(this) tells listeners that all row data changed.
			arcs = new ArrayList<>(items);
			fireTableChanged(new TableModelEvent(this));
		}

		/**
		 * Replaces the rows with the objects of the iterator.
         * @param it  
         */
		public void loadFromIterator(Iterator it) {
			// The list is cleared in place and one event is fired after all items are added, so
			// listeners see the whole new set in a single update.
			arcs.clear();

			while( it.hasNext() ) {
				// A null element passes the cast and is added as a row.
				PinInstance arc = (PinInstance)it.next();
				arcs.add( arc );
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
