/*
 * Shows a sortable table of nets, one row per net, in a dialog that can listen for floorplan and
 * physical-block events. The constructor sets the column flags before building NetTableModel,
 * because the model fixes its columns at construction from those flags and from whether reuse is
 * enabled. Rows arrive through setNetlist and doRemove, which resolve each net through the source
 * and refresh the table, and getValueAt computes each cell when it is asked for. The model caches
 * width/height pairs per row, and the dialog caches route status per net.
 */
package ui.dlg.instterm2;

import com.jidesoft.grid.SortableTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JPopupMenu;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.ahier.Hierarchy;
import ui.data.ahier.Net;
import ui.data.common.Rect;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Terminal;
import ui.dlg.base.ServicesDelegatingDialog;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.menu.DebugNetMenu;
import ui.resources.PAResource2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.table.FilterableTable2;
import ui.views.ProjectDesignWindow;
import ui.views.tclobject.TclObjectView;

/**
 * Table of nets.
 */
public class NetTable extends ServicesDelegatingDialog
{
    // -------------------------------------------------------------------------
    //  Inner classes
    // -------------------------------------------------------------------------
    /**
     * Table model.
     */
    private class NetTableModel extends AbstractTableModel
    {
        /**
         * Maps view positions to COL_* ids. Columns that initColumns leaves out are absent, so
         * position and id differ whenever an optional column is hidden.
         */
        private ColumnModel columns;
        /**
         * Resolved nets in display order. getObjectAt and getValueAt index this list by model row.
         */
        private ArrayList<SelectableObject> rows;
        // width/height per row, filled lazily
        private ArrayList<Pair2<Integer, Integer>> sizeCache;
        /**
         * Supplies the IS_REUSED property for the Reused column.
         */
        private TclObjectView tclView;

        /**
         * Column identifiers.
         */
        public static final int COL_NAME = 0;
        /**
         * Ids run consecutively from 0 and stay fixed even when a column is not shown.
         * getColumnIndex maps an id back to its current position.
         */
        public static final int COL_CELL_PIN = COL_NAME + 1;
        public static final int COL_CELL_PINS = COL_CELL_PIN + 1;
        public static final int COL_FLAT_PINS = COL_CELL_PINS + 1;
        public static final int COL_DRIVER = COL_FLAT_PINS + 1;
        public static final int COL_ROUTE_STATUS = COL_DRIVER + 1;
        public static final int COL_WIDTH = COL_ROUTE_STATUS + 1;
        public static final int COL_HEIGHT = COL_WIDTH + 1;
        public static final int COL_REUSED = COL_HEIGHT + 1;

        /**
         * Constructor. Initializes the model.
         */
        public NetTableModel()
        {
            // initColumns reads the outer show* flags, which the NetTable constructor assigns
            // before it creates this model.
            this.initColumns();

            this.tclView = new TclObjectView(NetTable.this.source.getData().getProject());
            this.rows = new ArrayList<SelectableObject>(100);
        }

        /**
         * Gets the value of netList.
         *
         * @return the value of netList
         */
        public Hierarchy getNetlist()
        {
            // Reads the enclosing NetTable's netlist field; the model keeps no netlist of its own.
            return netlist;
        }

        /**
         * Removes the rows.
         */
        public void clearRows()
        {
            // Fires no change event when the list is already empty, so clearing an empty table
            // does not repaint it.
            if (this.rows.size() > 0) {
                this.rows.clear();
                this.fireTableDataChanged();
            }
        }

        /**
         * Sets the rows.
         *
         * @param newNetlist
         *            the netlist the nets belong to
         * @param iterator
         *            the nets to show
         */
        public void setRows(Hierarchy newNetlist, Iterator iterator)
        {
            // Dropping the size cache makes the next Width or Height read build a new one sized to
            // the new row count. Pairs computed for the old rows can then never line up with the
            // new ones.
            this.sizeCache = null;

            // Writes the enclosing NetTable's netlist, which getValueAt and labelOf use to name
            // and count the nets.
            netlist = newNetlist;
            this.rows.clear();

            while (iterator.hasNext()) {
                Net net = (Net) (SelectableObject) iterator.next();
                // The row holds whatever the source resolves the net to, not the object the
                // iterator returned.
                Net resolved = (Net) NetTable.this.source.resolveObject(net);

                this.rows.add(resolved);
            }

            this.fireTableDataChanged();
        }

        /**
         * Initializes the columns.
         */
        private void initColumns()
        {
            this.columns = new ColumnModel();
            this.columns.addColumn(new ColumnInfo(COL_NAME, String.class, "Name")); //$NON-NLS-1$

            // showCellPins adds the per-row Cell Pin column, whose value comes from the instances
            // list passed to setNetlist.
            if (NetTable.this.showCellPins) {
                this.columns.addColumn(new ColumnInfo(COL_CELL_PIN, String.class, "Cell Pin")); //$NON-NLS-1$                
            }
            // The Cell Pins count column depends on showFlatPins, while the Flat Pins column below
            // is always added.
            if (NetTable.this.showFlatPins) {
                this.columns.addColumn(new ColumnInfo(COL_CELL_PINS, Integer.class, "Cell Pins")); //$NON-NLS-1$
            }
            this.columns.addColumn(new ColumnInfo(COL_FLAT_PINS, Integer.class, "Flat Pins")); //$NON-NLS-1$
            if (NetTable.this.showDriver) {
                this.columns.addColumn(new ColumnInfo(COL_DRIVER, Boolean.class, "Driver")); //$NON-NLS-1$
            }
            
            this.columns.addColumn(new ColumnInfo(COL_ROUTE_STATUS, String.class, "Route Status")); //$NON-NLS-1$

            this.columns.addColumn(new ColumnInfo(COL_WIDTH, Integer.class, "Width"));
            this.columns.addColumn(new ColumnInfo(COL_HEIGHT, Integer.class, "Height"));

            // Reused appears only when the session data has reuse enabled.
            if (NetTable.this.source.getData().isReuseEnabled()) {
                this.columns.addColumn(new ColumnInfo(COL_REUSED, Boolean.class, "Reused"));
            }
        }

        /**
         * Returns the current positions of the Width and Height columns, in that order, for the
         * table's getSizeColumns.
         */
        public int[] getSizeColumns() {
        	int[] sizeCols = new int[2];
        	sizeCols[0] = getColumnIndex(COL_WIDTH); 
        	sizeCols[1] = getColumnIndex(COL_HEIGHT); 
        	return sizeCols;
        }
        
        public int getRowCount()
        {
            return this.rows.size();
        }

        public int getColumnCount()
        {
            return this.columns.getColumnCount();
        }

        public String getColumnName(int column)
        {
            return this.columns.getColumnName(column);
        }

        public Class getColumnClass(final int column)
        {
            return this.columns.getColumnClass(column);
        }

        /**
         * Converts a position to its COL_* id. The renderer factory switches on this id, so it
         * works whichever optional columns are shown.
         */
        public int getColumnType(int column) {
        	return this.columns.getColumnId(column);
        }
        
        public int getColumnIndex(int colType) {
        	return this.columns.getColumnIndex(colType);
        }
        
        public Object getValueAt(final int row, final int col)
        {
        	Net net = (Net) this.rows.get(row);

        	// Switching on the id rather than the position keeps each case correct when optional
        	// columns are missing. For example, with no Cell Pin, Cell Pins or Driver column,
        	// position 2 is Route Status.
        	switch (this.columns.getColumnId(col)) {
        	case COL_NAME:
        		return NetTable.this.netlist.getDisplayName(net);
        	case COL_CELL_PIN:
            	String label = "";
            	// instances is indexed by the same row as rows, so entry n is the pin shown for
            	// net n. A null list or a null entry leaves the cell empty.
            	if (instances != null) {
            		InstTerm it = (InstTerm) instances.get(row);
            		if (it != null) {
            			if (netlist.isHidden(it)) {
            				label = "<hidden>";
            			} else {
                			label = it.getName();
            			}
            		}
            	}            		
            	return label;
        	case COL_CELL_PINS:
        		return net.getCellPinCount();
        	case COL_FLAT_PINS:
        		return NetTable.this.netlist.getFlatPinCount(net);
        	case COL_DRIVER:
        		// If the net reports a driver, its own isDriver answer is used. Otherwise the
        		// first connection that is a pin or a port decides, by whether that object's net
        		// equals this one. No such connection yields false.
        		if (net.getDriver(NetTable.this.netlist) != null) {
        			return net.isDriver(NetTable.this.netlist);
        		}

        		// decide by the first connected pin or port
        		for (Iterator iter = ((ui.data.netlist.Net) net).getConnections(NetTable.this.context.getNetlistApi()).iterator(); iter.hasNext();) {
        			Object obj = iter.next();
        			
        			if (obj instanceof InstTerm) {
        				return ((InstTerm) obj).getNet().equals(net);
        			}
        			if (obj instanceof Terminal) {
        				return ((Terminal) obj).getNet().equals(net);
        			}
        		}
        		
        		return false;             	
        	case COL_REUSED:
        		// Returns the property value exactly as the view gives it, and the table draws it
        		// with a checkmark renderer.
        		return tclView.getProperty(net, "IS_REUSED");
        	case COL_ROUTE_STATUS:
        		// Without a session or a route API, this column shows an empty string.
        		if (NetTable.this.context != null && NetTable.this.context.hasRouteApi()) {
        			String status;
        			
        			// While the route data is stale, "Unknown" is shown, and the cache is emptied
        			// and neither read nor filled.
        			if (NetTable.this.context.getRouteApiOrCreate().requiresUpdate()) {
        				status = "Unknown";
        				NetTable.this.routeStatusCache.clear();
        			} else {
        				status = NetTable.this.routeStatusCache.get(net);
        			}
	        		// Reached only on a cache miss. While data is stale, status is already
	        		// Unknown, so the route API is not asked.
	        		if (status == null) {
	        			// Each net's status is fetched once and then served from routeStatusCache
	        			// until the route data next needs an update.
	        			status = NetTable.this.context.getRouteApiOrCreate().getRouteStatus(net);
	        			NetTable.this.routeStatusCache.put(net, status);
	        		}
	        		return status;
        		}
        		
        		return "";
        		
        	case COL_WIDTH: {
        		// The cache is built on the first Width or Height read after setRows or a layout
        		// event, with one null slot per row.
        		if (sizeCache == null) {
        			initImageCache();
        		}

        		// A row beyond the cache's size shows no value.
        		if ((sizeCache != null) && (sizeCache.size() > row)) {
        			Pair2<Integer, Integer> p = sizeCache.get(row);

        			// A slot is filled from the net's floorplan bounds the first time it is read.
        			// For example, bounds of 40 by 10 store (40, 10): Width returns 40, and a
        			// later Height read returns 10 from the same pair without another bounds
        			// lookup.
        			if (p == null) {
        				ui.data.netlist.Net uiNet = (ui.data.netlist.Net) net;
        				Rect r = NetTable.this.context.getFloorplanConstraints().getBounds(uiNet);
        				// Both dimensions are cast to int and stored together, so whichever column
        				// reads second reuses them.
        				p = new Pair2<Integer, Integer>(Integer.valueOf((int) r.getWidth()), Integer.valueOf((int) r.getHeight()));
        				sizeCache.set(row, p);
        			}

        			return p.getFirst();
        		}

        		return null;
        	}
        	case COL_HEIGHT: {
        		if (sizeCache == null) {
        			initImageCache();
        		}

        		// Uses the same lazy fill as Width, so whichever of the two columns is painted
        		// first computes the pair.
        		if ((sizeCache != null) && (sizeCache.size() > row)) {
        			Pair2<Integer, Integer> p = sizeCache.get(row);

        			if (p == null) {
        				ui.data.netlist.Net uiNet = (ui.data.netlist.Net) net;
        				Rect r = NetTable.this.context.getFloorplanConstraints().getBounds(uiNet);
        				p = new Pair2<Integer, Integer>(Integer.valueOf((int) r.getWidth()), Integer
        						.valueOf((int) r.getHeight()));
        				sizeCache.set(row, p);
        			}

        			return p.getSecond();
        		}

        		return null;
        	}
        	// Any other id shows an empty string.
        	default:
        		return "";
        	}
        }

        /**
         * One null per current row marks every size as not yet computed.
         */
        private void initImageCache()
        {
            sizeCache = new ArrayList<Pair2<Integer, Integer>>(rows.size());

            for (SelectableObject object : rows) {
            	sizeCache.add(null);
            }
        }
    }
    
    // -------------------------------------------------------------------------
    //  Instance fields
    // -------------------------------------------------------------------------
    /**
     * Context.
     */
    private transient FloorplanSession context;

    /**
     * Table model.
     */
    private NetTableModel model;

    /**
     * Netlist.
     */
    private transient Hierarchy netlist;

    /**
     * The column flags are read only by NetTableModel.initColumns, so changing them after
     * construction leaves the columns as they are.
     */
    private boolean showCellPins;

    private boolean showFlatPins;

    private boolean showDriver;
    
    /**
     * Cell pins parallel to the rows, set by setNetlist. May be null.
     */
    private ArrayList instances;
    
    /**
     * Route status per net; entries are dropped whenever the route data becomes stale.
     */
    private transient HashMap<Net, String> routeStatusCache = new HashMap(10);
    // -------------------------------------------------------------------------
    //  Constructor
    // -------------------------------------------------------------------------
    
    public NetTable(final ProjectDesignWindow window, boolean showCell, boolean showFlatPins, 
    		boolean showDriver, boolean hookData)
    {
        super(window, true, PAResource2.NetTablePanel_NET_TABLE);

        // These flags must be set before the model is built, because its constructor reads them to
        // choose the columns.
        showCellPins = showCell;
        this.showFlatPins = showFlatPins;
        this.showDriver = showDriver;
        
        this.model = new NetTableModel();
        this.setModel(this.model);
        this.setDragEnabled2(true);
        
        // context comes from getData after the model exists; the model reaches the session through
        // source instead.
        this.context = getData();

		// With hookData, the table registers for the same eight event types that handleTclEvent
		// treats as layout changes. Without it, sizes stay cached until new rows arrive.
		if ((this.context != null) && hookData) {
			// hook up the listener
			this.context.addGuiEventListener(this);
			final EventBus eventBus = EventBus.getInstance();
			
			eventBus.addListener(EventType.LOC_CONSTRAINT_ADD, this.context, this);
			eventBus.addListener(EventType.LOC_CONSTRAINT_REMOVE, this.context, this);
			eventBus.addListener(EventType.LOC_CONSTRAINT_MODIFY, this.context, this);
			eventBus.addListener(EventType.FLOORPLAN_MODIFY, this.context, this);
			eventBus.addListener(EventType.PHY_BLOCK_NEW, this.context, this);
			eventBus.addListener(EventType.PHY_BLOCK_DELETE, this.context, this);
			eventBus.addListener(EventType.PHY_BLOCK_MODIFY, this.context, this);
			eventBus.addListener(EventType.PHY_BLOCK_ADD_INST, this.context, this);
		}
    }

    // -------------------------------------------------------------------------
    //  Methods
    // -------------------------------------------------------------------------
    
    protected FilterableTable2 initTable2()
    {
        // The anonymous table supplies the column-layout label, the size columns and a renderer
        // for each column.
        this.table2 = new FilterableTable2(getResource()) {
            public String getLabel()
            {
                return "NET_TABLE_COLS"; //$NON-NLS-1$
            }

            public int[] getSizeColumns() {
            	int[] sizeCols = null;
            	// A null model gives null, so no size columns are reported.
            	if (NetTable.this.model != null) {
            		sizeCols = NetTable.this.model.getSizeColumns();
            	}
            	return sizeCols;
            }
            
            public TableCellRenderer createColumnRenderer(final int column)
            {
            	TableCellRenderer supRend = null;
            	
            	// Renderers are chosen by column id, so Driver and Reused get checkmarks wherever
            	// they sit. Every other column uses the base renderer, with an icon only in column
            	// 0.
            	switch (NetTable.this.model.getColumnType(column)) {
            	case NetTableModel.COL_DRIVER:
            	case NetTableModel.COL_REUSED:
            		supRend = new SelectableTablePanel.CheckmarkCellRenderer(NetTable.this);
            		break;
            	default:
            		supRend = new SelectableTablePanel.BaseCellRenderer(NetTable.this) {
            	   		protected boolean isIconColumn(final int column)
            	   		{
            	   			return (column == 0);
            	   		}
            		};            		
            	}
            	return supRend;
            }
        };

        return this.table2;
    }

    /**
     * Sets the netlist and the rows.
     *
     * @param netlist
     *            the netlist the nets belong to
     * @param instances
     *            the cell pins shown per row, may be null
     * @param iterator
     *            the nets to show
     */
    public void setNetlist(Hierarchy netlist, ArrayList instances, Iterator iterator)
    {
        // Both fields must be set before the rows change, because new rows read netlist for names
        // and instances for cell pins.
        this.netlist = netlist;
        this.instances = instances;
        
        this.removeRows(iterator);
    }

    public void doRemove(final Iterator iterator)
    {
        // Replaces every row with the resolved nets from the iterator, under the current netlist.
        this.model.setRows(netlist, iterator);
    }
    
    /**
     * Populates popup menu.
     *
     * @param popup
     *            The popup menu
     */
    protected void populateMenu(final JPopupMenu popup)
    {
    	// The menu acts on all objects returned by getAllObjects.
    	DebugNetMenu debugMenu = new DebugNetMenu(this.source,  this.getAllObjects());

        popup.add(debugMenu.propertiesItem());
        popup.addSeparator();

        // Debug menu
        DebugNetMenu.addDebugNetItems(netlist, debugMenu, popup);
                
        popup.add(debugMenu.connectPinsPortsItem());
        popup.add(debugMenu.selectNetDriverPinItem());

        // Routing commands are offered only when the netlist is writable.
        if (!netlist.isReadOnly()) {
	        popup.add(debugMenu.routeItem());
	        popup.add(debugMenu.unrouteItem());
	        popup.add(debugMenu.fixRoutingItem());
	        popup.add(debugMenu.unfixRoutingItem());
	        popup.add(debugMenu.fedEnterAssignRoutingModeItem());
	        popup.add(debugMenu.fedExitAssignRoutingModeItem());
        }

        popup.addSeparator();
        popup.add(debugMenu.schematicItem());
        popup.addSeparator();
        
        debugMenu.addSelectionMenus(popup);
        
        // The connectivity item is added only when there is a session.
        if (this.context != null) {
            popup.addSeparator();
        	popup.add(debugMenu.showConnectivityItem());
        }
    }

    protected String labelOf(SelectableObject object)
    {
        ui.data.ahier.Net net = (ui.data.ahier.Net) object;
        // Labels are taken from the net within the current netlist, so netlist must be set before
        // any label is asked for.
        return net.getDisplayLabel(this.netlist);
    }

    public SelectableObject getObjectAt(int row)
    {
        // Reads the model's row list directly; row is a model index.
        return this.model.rows.get(row);
    }

    public void handleTclEvent(TclEvent evt)
    {
        EventType type = (EventType) evt.getType();

        // Any of these events can move net bounds, so the Width and Height pairs are dropped and
        // recomputed lazily on repaint. Route status is not touched here.
        if ((type == EventType.LOC_CONSTRAINT_ADD) || (type == EventType.LOC_CONSTRAINT_REMOVE)
        	|| (type == EventType.LOC_CONSTRAINT_MODIFY) || (type == EventType.FLOORPLAN_MODIFY)
			|| (type == EventType.PHY_BLOCK_NEW) || (type == EventType.PHY_BLOCK_MODIFY) 
			|| (type == EventType.PHY_BLOCK_ADD_INST) || (type == EventType.PHY_BLOCK_DELETE)) {
		    // Drops cached sizes and repaints; the event still reaches the superclass below.
		    this.model.sizeCache = null;
		    this.repaint();
        }
        
        super.handleTclEvent(evt);
    }

    public void onCleanup()
    {
        super.onCleanup();
        // Clears the rows after the superclass cleanup. clearRows fires nothing when the list is
        // already empty.
        this.model.clearRows();
    }

    public void cleanup()
    {
        final EventBus eventBus = EventBus.getInstance();
        // Unregisters from the event bus before the superclass tears down, so no layout event
        // reaches a disposed table.
        eventBus.removeListener(this);

        super.cleanup();
    }

	@Override
	protected SortableTable createTable() {
        // The sortable table is the FilterableTable2 built by initTable2.
        return initTable2();
	}
}
