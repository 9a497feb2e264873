/*
 * Lists clock regions in a filterable table inside an iterator dialog, with name, row, column and
 * I/O bank columns. The constructor creates a ClockRegionTableModel, registers it with setModel
 * and keeps the session from the view's source. loadClockRegions walks the session's clock region
 * grid, gathers the regions into a list and passes the list's iterator to removeRows. doRemove
 * replaces the model's rows with the objects of whatever iterator it is given. getObjectAt turns a
 * row back into its ClockRegion, and labelOf gives each region's text from getInfo(true).
 * onCleanup empties the rows.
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
import ui.data.device.clock.ClockRegion;
import ui.data.device.clock.ClockRegionGrid;
import ui.data.device.iobank.IOBank;
import ui.dlg.base.SimpleIteratorDialog;
import ui.dlg.selectable.SelectableTablePanel.BaseCellRenderer;
import ui.menu.HighlightMenuBuilder;
import ui.resources.PaResource;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;

public class ClockRegionTablePanel extends SimpleIteratorDialog {
    private ClockRegionTableModel clockRegionModel;
    private transient FloorplanSession context;

    public ClockRegionTablePanel(FloorplanView view) {
        // The one-argument form opens the panel as non-popup by passing false.
        this(view, false);
    }

    public ClockRegionTablePanel(FloorplanView view, boolean isPopup) {
        super(view, isPopup, PaResource.ClockRegionTablePanel_CLOCK_REGION_TABLE);

        String title = "Clock Region Table";

        clockRegionModel = new ClockRegionTableModel();
        setModel( clockRegionModel );

        // context is assigned only after setModel. The I/O banks column reads the part through
        // this session, so that column needs this line to have run.
        context = source.getProjectData();
    }
    
    /** Adds the properties item followed by the selection menus. */
    @Override
    protected void populateMenu(JPopupMenu menu) {
        HighlightMenuBuilder builder = new HighlightMenuBuilder(source,getAllObjects());
        menu.add( builder.propertiesItem() );
        menu.addSeparator();
        builder.addSelectionMenus(menu);
    }   

	@Override
	protected FilterableTable2 initTable2() {
		table2 = new FilterableTable2(getResource()) {
			@Override
			public String getColumnSettingsKey() {
				return "CLOCK_REGION_TABLE_COLUMNS";
			}

            /** Uses the base renderer with the name column as the icon column. */
            @Override
            public TableCellRenderer createColumnRenderer(int column) {
                // Every column gets a BaseCellRenderer bound to this dialog, and only column 0,
                // the name column, reports itself as the icon column.
                return new BaseCellRenderer(ClockRegionTablePanel.this) {

                    @Override
                    protected boolean isIconColumn(int column) {
                        if( column == ClockRegionTableModel.NAME_COLUMN ) return true;
                        return false;
                    }

                };
            }			
			
		};
		return table2;
	}
	
    /**
     * Release reference to any objects we might have.
     */
    @Override
    public void onCleanup() {
        super.onCleanup();
        // This empties the rows and tells the table.
        clockRegionModel.clockRegions.clear();
        clockRegionModel.fireTableDataChanged();
    }

    /**
     * Name of the dialog.
     */
    @Override
    public String getName() {
        return "Clock Regions";
    }

    /**
     * What to call the individual objects that are added to this table in
     * lists.
     */
    @Override
    protected String labelOf(SelectableObject obj) {
        // The cast assumes every object passed here is a ClockRegion. Any other type throws
        // ClassCastException.
        return ((ClockRegion)obj).getInfo(true);
    }

    @Override
    public void doRemove(Iterator it) {
        // Every row is replaced with the iterator's objects, each cast to ClockRegion inside
        // loadFromIterator.
        clockRegionModel.loadFromIterator( it );
    }

    @Override
    public SelectableObject getObjectAt(int index) {
        // The index is used directly as a position in the model's list, so an index outside it
        // throws IndexOutOfBoundsException.
        return clockRegionModel.getClockRegionAt( index );
    }

    public void loadClockRegions() {
        ClockRegionGrid grid = context.getPartHolder().getClockRegionGrid();

        // When the part has no clock region grid, this returns without touching the table, so
        // earlier rows stay as they were.
        if( grid == null ) return;

        ArrayList list = new ArrayList();

        int rows = grid.getColumnCount();
        int columns = grid.getRowCount();

        // Regions are added with c changing fastest. With r bounded by 2 and c by 3, getRegion is
        // called for (0,0), (0,1), (0,2), (1,0), (1,1), (1,2) in that order.
        for( int r = 0; r < rows; ++r ) {
            for( int c = 0; c < columns; ++c ) {
                // Whatever getRegion returns, null included, is added, and loadFromIterator does
                // not filter nulls out.
                list.add( grid.getRegion(r, c) );
            }
        }

        // The list goes through the dialog's removeRows, not straight to the model.
        removeRows( list.iterator() );
    }

    /**
     * Holds the rows as a list of ClockRegion and exposes four columns. The constants are also
     * read by the renderer, which tests NAME_COLUMN.
     */
    private class ClockRegionTableModel extends AbstractTableModel {
        private static final int NAME_COLUMN = 0;
        private static final int ROW_COLUMN = 1;
        private static final int COLUMN_COLUMN = 2;
        private static final int IO_BANKS_COLUMN = 3;
        private static final int COLUMN_COUNT = 4;

        private ArrayList<ClockRegion> clockRegions = new ArrayList<>();

        @Override
        public int getRowCount() {
            return clockRegions.size();
        }

        @Override
        public String getColumnName(int column) {
            switch( column ) {
                case NAME_COLUMN:
                    return "Name";
                case COLUMN_COLUMN:
                    return "Column";
                case ROW_COLUMN:
                    return "Row";
                case IO_BANKS_COLUMN:
                    return "I/O Banks";
            }

            return " ";
        }

        @Override
        public Class getColumnClass(int column) {
            // Row and column report Integer. The I/O banks column is listed but falls through with
            // default to String, because its value is joined text.
            switch( column ) {
                case ROW_COLUMN:
                case COLUMN_COLUMN:
                    return Integer.class;
                case IO_BANKS_COLUMN:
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
            // IndexOutOfBoundsException, even when the list is empty.
            ClockRegion clockRegion = clockRegions.get(row);

            Object o = null;

            switch( column ) {
                case NAME_COLUMN:
                    o = clockRegion.getName();
                    break;
                case ROW_COLUMN:
                    o = clockRegion.getRow();
                    break;
                case COLUMN_COLUMN:
                    o = clockRegion.getColumn();
                    break;
                case IO_BANKS_COLUMN:
                    // The banks are asked for with the session's current part, and each element is
                    // cast to IOBank while looping.
                    ArrayList list = clockRegion.getIoBanks(context.getPart());
                    // The initial capacity is two characters per bank. StringBuilder grows past it
                    // when ids and separators need more room.
                    StringBuilder sb = new StringBuilder(list.size()*2);
                    for( IOBank ioBank : ((ArrayList<IOBank>)list) ) {
                        // A separator goes before every id except the first. Banks with ids 3, 5
                        // and 7 give "3, 5, 7", and a region with no banks gives an empty string.
                        if( sb.length() > 0 ) sb.append(", ");
                        sb.append( Integer.toString(ioBank.getId()));
                    }
                    o = sb.toString();
                    break;
            }

            return o;
        }

        public SelectableObject getClockRegionAt(int row) {
            return clockRegions.get(row);
        }

        public void loadFromIterator(Iterator it) {
            // The list is cleared in place and each element is added after a ClockRegion cast. A
            // single event then marks all rows as changed.
            clockRegions.clear();

            ClockRegion clockRegion;
            while( it.hasNext() ) {
                clockRegion = (ClockRegion)it.next();
                clockRegions.add( clockRegion );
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
