/*
 * Shows nets as a tree table in which each net sits under its bus net, and nets and bus nets sit
 * under their chain of hierarchy nodes. onChangeEvent takes the NET objects from an iterator and
 * places each one through addNetNodes and addAncestorNodes, which add any missing ancestor rows
 * from the top down. Each net is also recorded in a flat list used by getDefaultCount and
 * getItem2. Cell values are computed per node when asked: pin counts sum over children, while
 * driver and route status follow the first child.
 */
package ui.dlg.instterm2;

import com.jidesoft.grid.AbstractExpandable;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.table.TableCellRenderer;

import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.ahier.BusNet;
import ui.data.ahier.HierItem;
import ui.data.ahier.Hierarchy;
import ui.data.ahier.HierarchyNode;
import ui.data.ahier.Net;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Terminal;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.menu.DebugNetMenu;
import ui.resources.PAResource2;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;

/**
 * Panel that displays the nets in a hierarchical display.
 */
public class NetTreeTablePanel extends ScrollableTreePanel
{
    // -------------------------------------------------------------------------
    //  Instance fields
    // -------------------------------------------------------------------------

    /**
     * Context.
     */
    private transient FloorplanSession context;

    /**
     * Netlist.
     */
    private transient Hierarchy netlist;

	/**
	 * Flat list of the NET objects passed to onChangeEvent, kept in arrival order and emptied only
	 * by onCleanup.
	 */
	private ArrayList<SelectableObject> rows;
	
    /**
     * Route status per net, shared by every NetTreeNode and filled only while the session has
     * pending routes.
     */
    private transient HashMap<Net, String> routeStatusCache = new HashMap<Net, String>(10);
    
    // -------------------------------------------------------------------------
    //  Constructor
    // -------------------------------------------------------------------------
    
    public NetTreeTablePanel(final ProjectDesignWindow window, final boolean isDockable)
    {
        super(window, isDockable, PAResource2.NetTreeTablePanel_NET_TREE_TABLE);

        // The model starts with an empty list of roots; onChangeEvent adds the rows later.
        createModel();
        
		// Auto-resize is installed here and again after each batch of rows loaded by
		// onChangeEvent.
		JTableUtils.installAutoResize(this.table3);

        this.context = this.getData();
        // netlist starts as the session's netlist API and is replaced by the hierarchy passed to
        // onChangeEvent.
        this.netlist = getData().getNetlistApi();

		rows = new ArrayList<SelectableObject>(100);
    }

    private void createModel() {
    	ArrayList<NetTreeNode> nets = new ArrayList<NetTreeNode>();
    	this.setModel4(new NetTreeModel(nets));
    }
    
    /**
     * Counts NET nodes in a subtree. A net counts 1, a bus net or instance sums its non-null
     * children, and any other type counts 0. For example, an instance holding a bus of 3 nets plus
     * one lone net gives 4.
     */
    private int countLeafNets(final NetTreeNode node) {
		int numNets = 0;

		if (node.isNet()) {
			numNets++;
		} else if (node.isBusNet() || node.isInstance()) {
			for (int index = 0, limit = node.getChildrenCount(); index < limit; index++) {
				final Object child = node.getChildAt(index);
				if (child != null) {
					numNets += countLeafNets((NetTreeNode) child);
				}
			}
		}
		return numNets;
	}
    
	@Override
	protected SortableTable createTable() {
	    this.table3 = new FilterableTreeTable(this.getResource()) {
	        public TableCellRenderer createColumnRenderer(final int column)
	        {
	        	final TableCellRenderer supRend;
	        	
	        	// Switches on position. All five columns are always present, so each position
	        	// equals its COL_* id.
	        	switch (column) {
	        	case NetTreeModel.COL_NAME:
	        		supRend = new SelectableTablePanel.BaseCellRenderer(NetTreeTablePanel.this) {
	        			protected boolean isIconColumn(final int column)
	        			{
	        				return (column == 0);
	        			}
	        		};
	        		break;

	        	case NetTreeModel.COL_DRIVER:
	        		supRend = new SelectableTablePanel.CheckmarkCellRenderer(NetTreeTablePanel.this);
	        		break;
	        	default:	        		
	        		supRend = new SelectableTablePanel.BaseCellRenderer(NetTreeTablePanel.this);
	        	}

                return supRend;
	        }
	    };
		
		return this.table3;
	}
	
	// -------------------------------------------------------------------------
    //  Methods
    // -------------------------------------------------------------------------
    public void onCleanup()
    {
    	// Empties the tree, the route cache and the flat row list together, so getDefaultCount and
    	// the tree agree after cleanup.
    	this.treeModel.clear();
    	this.routeStatusCache.clear();
    	
        if (this.rows.size() > 0) {
	     	this.rows.clear();
        }
    }

    public void reloadRows()
    {
        // Cached statuses are dropped before reloading, so the reloaded rows query the route API
        // again.
        this.routeStatusCache.clear();
        super.reloadRows();
    }

    /**
     * Populates popup menu.
     *
     * @param popup
     *            The popup menu
     */
    protected void populateMenu(final JPopupMenu popup)
    {
    	final DebugNetMenu debugMenu = new DebugNetMenu(this.source,  this.getAllObjects());
        
        popup.add(debugMenu.propertiesItem());
        popup.addSeparator();

        // Debug menu
        DebugNetMenu.addDebugNetItems(netlist, debugMenu, popup);
                
        popup.add(debugMenu.connectPinsPortsItem());
        popup.add(debugMenu.selectNetDriverPinItem());
        
        // Routing actions appear only for a writable netlist.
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
        
        if (this.context != null) {
        	popup.addSeparator();
        	popup.add(debugMenu.showConnectivityItem());
        }
    }

	public void onChangeEvent(Hierarchy hier, Iterator iterator) {
		// A new hierarchy makes every cached route status stale.
		netlist = hier;
		routeStatusCache.clear();
		
		AbstractExpandable topNode = (AbstractExpandable) treeModel.getRoot();
		
	  	// The root is marked as adjusting for the bulk insert, and the flag is cleared once all
	  	// nodes are added.
	  	topNode.setAdjusting(true);
	  	
		// Create, add nodes
    	while (iterator.hasNext()) {
    		SelectableObject selObj = (SelectableObject) iterator.next();

    		// Only NET objects are taken. A bus net enters the tree only as the parent of its
    		// member nets, and only nets go into rows.
    		if (selObj.getObjectType() == ObjectType.NET) {
				addNetNodes(selObj);
				// rows is appended to rather than replaced, so a second call adds its nets after
				// the first batch.
				rows.add(selObj);
    		}
    	}

		topNode.setAdjusting(false);
		
        JTableUtils.installAutoResize(this.table3);
	}
	
	// ------------------------------------------------------------------------
	// Support methods
	// ------------------------------------------------------------------------
	private NetTreeNode findNode(Object obj) {
		// Builds a new node wrapping obj through the unwrapped model. It does not search the
		// existing rows; getRowFor does that.
		return ((NetTreeModel) TableModelWrapperUtils.getActualTableModel(table3.getModel())).wrapNode(obj);
	}
	
	//Interface implemented by super
	
    public int getDefaultCount() {
		// Indexes the flat net list, not the visible tree rows, as getItem2 does.
		return rows.size();
	}

    public SelectableObject getItem2(int row) {
		return rows.get(row);
	}
	
    private void addAncestorNodes(HierarchyNode hierNode) {
    	// Recurses to the top first, so rows are added from the root down. For a chain top, a, b,
    	// a call on b adds top at top level, then a under top, then b under a, skipping any row
    	// that already exists.
    	HierarchyNode ancestor = netlist.getParentNode(hierNode);
    	
    	NetTreeNode newTopNode = findNode(hierNode);
    	if (ancestor == null) {
    		// top of hierarchy
    		if (getRowFor(hierNode) == null) {
    			addRowAfter(null, newTopNode, true);
    		}    	
    	} else {
    		// mid hierarchy/leaf
    		addAncestorNodes(ancestor);
    		
    		// ancestor exists    		
			TreeRow ancNode = getRowFor(ancestor);
			if (ancNode == null) {
				// After the recursion the parent row must exist, so reaching this point without it
				// is treated as an illegal state.
				throw new IllegalStateException("InstanceTreeTablePanel was expecting an existing parent");
			}

			if (getRowFor(hierNode) == null) {
				addRowAfter(ancNode, newTopNode, true);
			}
    	}
	}
    
    private void addNetNodes(SelectableObject obj) {
    	// The wrapper is built up front but is added only when obj has no row yet.
    	NetTreeNode newNode = findNode(obj);
    	
    	if (obj.getObjectType() == ObjectType.BUS_NET) {
    		BusNet busNet = (BusNet) obj;
    		
    		// A bus net with no hierarchy parent goes at top level, because getRowFor then finds
    		// no ancestor row.
    		HierarchyNode node = netlist.getParentNode(busNet);
    		
    		if (node != null) {
    			addAncestorNodes(node);    			
    		}

    		// add to tree
    		if (getRowFor(busNet) == null) {
    			TreeRow ancNode = getRowFor(node);
    			
    			if (ancNode == null) {
    				// no ancestor row, add at top level
    				addRowAfter(null, newNode, true);
    			} else {
    				addRowAfter(ancNode, newNode, true);
    			}    			
    		}

    	} else if (obj.getObjectType() == ObjectType.NET) {
    		Net net = (Net) obj;
    		  		
    		// A bus member goes under its bus net. The bus is added first through the bus branch,
    		// and if its row still cannot be found, it is added at top level before the net goes
    		// under it.
    		if (Net.isBusMember(net)) {
    			// attach to bus, will be added at higher level
    			BusNet busNet = Net.getBusNet(net);
    			addNetNodes(busNet);
    			
    			TreeRow busNetNode = getRowFor(busNet);
    			
    			if (busNetNode == null) {
    				// bus node has not been added..   add it now
    				NetTreeNode busTreeNode = findNode(busNet);
    				addRowAfter(null, busTreeNode, true);
    				
    				if (getRowFor(net) == null) {
        				addRowAfter(busTreeNode, newNode, true);    					
    				}
    			} else {
    				if (getRowFor(net) == null) {
            			addRowAfter(busNetNode, newNode, true);
    				}
    			}
    		} else {
    			// A net outside any bus is placed the same way as a bus net: under its hierarchy
    			// parent's row, or at top level.
    			HierarchyNode node = netlist.getParentNode((HierItem) net);
        		
        		if (node != null) {
        			addAncestorNodes(node);    			
        		}

        		// add to tree
        		if (getRowFor(net) == null) {
        			TreeRow ancNode = getRowFor(node);
        			
        			if (ancNode == null) {
        				// no ancestor row, add at top level
        				addRowAfter(null, newNode, true);
        			} else {
        				addRowAfter(ancNode, newNode, true);
        			}    			
        		}
    		}
    	}
    }

    // =========================================================================
    //  Inner classes
    // =========================================================================
    /**
     * Tree Table Node
     */
    class NetTreeNode extends TreeRow {
    	/**
    	 * The wrapped net, bus net or instance. Its object type decides how each column is
    	 * computed.
    	 */
    	private SelectableObject object;
    	
		public NetTreeNode(SelectableObject obj, NetTreeModel model) {
			super(model);
			
			object = obj;
		}

		/**
		 * Sums flat pins over the subtree. A net gives its netlist count, and a bus net or
		 * instance adds up its children; other types give 0. For example, a bus whose members have
		 * 4, 4 and 5 flat pins shows 13.
		 */
		private int countFlatPins(final NetTreeNode node) {
			int numPins = 0;

			if (node.isNet()) {
				Net net = (Net) node.getValue2();				
				
				numPins = netlist.getFlatPinCount(net);
			} else if (node.isBusNet() || node.isInstance()) {
				for (int index = 0, limit = node.getChildrenCount(); index < limit; index++) {
					final Object child = node.getChildAt(index);
					if (child != null) {
						numPins += countFlatPins((NetTreeNode) child);
					}
				}
			}
			return numPins;
		}
	    
		/**
		 * Uses the same recursion as countFlatPins, but with each net's own cell pin count.
		 */
		private int countCellPins(final NetTreeNode node) {
			int numPins = 0;

			if (node.isNet()) {
				Net net = (Net) node.getValue2();
				numPins = net.getCellPinCount();
			} else if (node.isBusNet() || node.isInstance()) {
				for (int index = 0, limit = node.getChildrenCount(); index < limit; index++) {
					final Object child = node.getChildAt(index);
					if (child != null) {
						numPins += countCellPins((NetTreeNode) child);
					}
				}
			}
			return numPins;
		}
		
		private boolean isDriver(NetTreeNode node) {
			boolean driver = false;
			
			// A net follows the same rule as the flat table: its own driver answer when a driver
			// exists, otherwise the first connected pin or port decides.
			if (node.isNet()) {
				Net net = (Net) node.getValue2();
				
        		if (net.getDriver(netlist) != null) {
        			driver = net.isDriver(netlist);      
                    return driver;
        		}

        		// decide by the first connected pin or port
        		for (Iterator iter = ((ui.data.netlist.Net) net).getConnections(context.getNetlistApi()).iterator(); iter.hasNext();) {
        			Object obj = iter.next();
        			
        			if (obj instanceof InstTerm) {
        				return  ((InstTerm) obj).getNet().equals(net);
        			}
        			if (obj instanceof Terminal) {
        				return ((Terminal) obj).getNet().equals(net);
        			}
        		}
        		
			} else if (node.isBusNet()) {
				// only the first child is checked
				for (int index = 0, limit = node.getChildrenCount(); index < limit; index++) {
					Object child = node.getChildAt(index);
					if (child != null) {
						return isDriver((NetTreeNode) child);
					}
				}
			}
			// An instance node, or a net with no driver and no pin or port connection, reports
			// false.
			return driver;
		}
		
		private String getRouteStatus(NetTreeNode node) {
			// Without pending routes, every node shows an empty string, and the cache is neither
			// read nor filled.
			if (context != null && context.hasPendingRoutes()) {
				if (node.isNet()) {
					Net net = (Net) node.getValue2();
	        		// A net's status is fetched once and then reused from the shared cache until
	        		// the cache is cleared.
	        		String status = routeStatusCache.get(net);	        		
	        		if (status == null) {
	        			status = context.getRouteApiOrCreate().getRouteStatus(net);
	        			routeStatusCache.put(net, status);
	        		}
	        		return status;
				}
				
				if (node.isBusNet() || node.isInstance()) {
					// only the first child is checked
					for (int index = 0, limit = node.getChildrenCount(); index < limit; index++) {
						Object child = node.getChildAt(index);
						if (child != null) {
							return getRouteStatus((NetTreeNode) child);
						}
					}
				}		
			}

			return "";
		}
		
		
		/**
		 * Get user data object.
		 *
		 * @return the user data object
		 */
		public SelectableObject getValue2() {
			return object;
		}

		/**
		 * The label is always the object's name, whatever the value of full.
		 */
		public String getLabel(boolean full) { 
			return object.getName();
		}
		
		/**
		 * Values are recomputed on every call, and only route status is cached. The name column
		 * returns the node itself for its renderer to draw.
		 */
		public Object getRawValue(final int column) {			
	        if (column == NetTreeModel.COL_NAME) {
	            return this;
	        } 
	        if (column == NetTreeModel.COL_CELL_PINS) {
	            return countCellPins(this);
	        }
	        if (column == NetTreeModel.COL_FLAT_PINS) {
	            return countFlatPins(this);
	        } 
	        if (column == NetTreeModel.COL_DRIVER) {
	            return isDriver(this);
	        }	          
	        if (column == NetTreeModel.COL_ROUTE_STATUS) {
	            return getRouteStatus(this);
	        }	          
	        return null;
		}
        
        /**
         * These type tests on the wrapped object steer every recursive count and lookup.
         */
        private boolean isBusNet() {
        	return (object.getObjectType() == ObjectType.BUS_NET);
        }
       
        public boolean isNet() {        	
        	return (object.getObjectType() == ObjectType.NET);
        }

        public boolean isInstance() {        	
        	return (object.getObjectType() == ObjectType.INSTANCE);
        }
        
	}
	
	/**
	 * Table model for this NetTreeTable
	 */
	private class NetTreeModel extends ExpandableTableModel
	{
	    /**
	     * Five fixed columns; since none is optional, each id equals its position.
	     */
	    private ColumnModel columns;
		
	    /**
	     * Column identifiers.
	     */
	    private static final int COL_NAME = 0;
	    private static final int COL_CELL_PINS = COL_NAME + 1;
	    private static final int COL_FLAT_PINS = COL_CELL_PINS + 1;
	    private static final int COL_DRIVER = COL_FLAT_PINS + 1;
	    private static final int COL_ROUTE_STATUS = COL_DRIVER + 1;;	
		
	    /**
	     * Constructor.
	     * @param tableData
	     *            The root node model
	     */
	    public NetTreeModel(final List<NetTreeNode> tableData)
	    {
	        super(tableData);
	        
	        this.initColumns();
	    }

	    /**
	     * Initializes column information.
	     */
	    private void initColumns()
	    {
	        this.columns = new ColumnModel();
	        this.columns.addColumn(new ColumnInfo(COL_NAME, String.class, "Name")); //$NON-NLS-1$
	        this.columns.addColumn(new ColumnInfo(COL_CELL_PINS, Integer.class, "Cell Pins")); //$NON-NLS-1$
	        this.columns.addColumn(new ColumnInfo(COL_FLAT_PINS, Integer.class, "Flat Pins")); //$NON-NLS-1$
	        this.columns.addColumn(new ColumnInfo(COL_DRIVER, Boolean.class, "Driver")); //$NON-NLS-1$
	        this.columns.addColumn(new ColumnInfo(COL_ROUTE_STATUS, String.class, "Route Status")); //$NON-NLS-1$
	    }

	    /**
	     * Wraps an object in a tree node.
	     */
	    public NetTreeNode wrapNode(final Object node)
	    {
	        // Each call makes a new node tied to this model.
	        return new NetTreeNode((SelectableObject) node, this);
	    }

	    public int getColumnCount()
	    {
	        return this.columns.getColumnCount();
	    }

	    public String getColumnName(final int column)
	    {
	        return this.columns.getColumnName(column);
	    }

	    public Class getColumnClass(final int column)
	    {
	        return this.columns.getColumnClass(column);
	    }
	}
}
