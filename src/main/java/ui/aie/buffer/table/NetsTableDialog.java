/*
 * Shows the nets of an AIE graph model as a sortable tree table, one row per net, with columns for
 * source and destination node, port and ID, latency, FIFO depths, buffers and switch resources.
 * The constructor installs the column model, registers for selection changes, fills the rows
 * through rebuildRows and then builds the toolbar. The grouping tabs on that toolbar call
 * rebuildRows again whenever the grouping mode changes. When broadcast grouping is on, nets that
 * share a source port are nested under the net whose name lacks "_bcast". Link columns use
 * hyperlink renderers that also act as editors, and a click either selects the related objects in
 * the session or opens the net's source.
 */
package ui.aie.buffer.table;

import com.jidesoft.grid.HyperlinkTableCellEditorRenderer;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.StringCellEditor;
import com.jidesoft.grid.ToolTipSupport;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.frank2.FrankObjectType;
import ui.aie.buffer.AieGraphModel;
import ui.aie.buffer.BlockPort;
import ui.aie.buffer.Buffer;
import ui.aie.buffer.FifoGuidanceParser;
import ui.views.aie.buffer.Net;
import ui.report.actions.ReportActions;
import ui.data.SelectableObject;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.resource.Resource2;
import ui.menu.HighlightMenuBuilder;
import ui.utils.hyperlink.HyperlinkButton;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.TreeRow;
import ui.utils.natural.NaturalOrderComparator;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.core.resources.messages.Messages;

/**
 * Tree table for ADF Graph nets
 */
public class NetsTableDialog extends ScrollableTreePanel {
	/**
	 * Model column indexes. NetRow.getRawValue switches on the same numbers written as literals,
	 * so changing a value here means changing the matching case there.
	 */
	private static final int 	NAME_COL = 0;
	private static final int 	VARIABLE_COL = 1;
	private static final int 	SOURCE_NODE_COL = 2;
	private static final int 	SOURCE_PORT_COL = 3;
	private static final int 	SOURCE_ID_COL = 4;
	private static final int 	DEST_NODE_COL = 5;
	private static final int 	DEST_PORT_COL = 6;
	private static final int 	DEST_ID_COL = 7;
	private static final int 	LATENCY_COL = 8;
	private static final int 	FIFO_DEPTH_COL = 9;
	private static final int 	FIFO_CONSTRAINT_COL = 10;
	private static final int	BUFFERS_COL = 11;
	private static final int	SWITCH_COUNT_COL = 12;
	private static final int	SWITCH_FIFOS_COL = 13;
	private static final int 	PEAK_FIFO_COL = 14;
	private static final int 	ESTIMATED_FIFO_COL = 15;
	
	/**
	 * Column count when no per-node depth data exists, which exposes indexes 0 to 13.
	 * getColumnCount adds two, so PEAK_FIFO_COL and ESTIMATED_FIFO_COL appear only when depth data
	 * is present.
	 */
	private static final int 	BASE_COLUMN_COUNT = 14;
	
	/**
	 * Key shared by the search action and the expand and collapse buttons registered on the
	 * toolbar.
	 */
	private static final String NETS_TABLE_KEY = "_aie_nets_table";

	private final AieGraphModel 	netModel;
	private ToolBarPanel			treeTable;
	private SolutionTabs     dataSource;

	
	/**
	 * netModel and dataSource must be assigned before rebuildRows, which reads both.
	 * createTreeTable runs last and reuses dataSource for the grouping tabs.
	 */
	public NetsTableDialog(SolutionTabs ds, Resource2 resource) {
		super(ReportActions.getSessionContext(), true, resource);
		netModel = ds.getSolution();
		dataSource = ds;
		String title = "Nets table";
		NetsTableModel ntm = new NetsTableModel();
		setModel4(ntm);
		// Registers this panel with the same session selection manager that the instance links
		// select through.
		ReportActions.getSessionContext().getSelectionManager().addListener(this);
		rebuildRows();
		createTreeTable();
    }
	
	
	/**
	 * Link columns are drawn as hyperlinks and count as editable, so clicks reach the hyperlink
	 * editor. VARIABLE_COL opens source, while the other link columns select objects.
	 */
	private boolean isLinkColumn(int col) {
		return (col == SOURCE_NODE_COL || col == SOURCE_PORT_COL || col == DEST_NODE_COL || col == DEST_PORT_COL || col == VARIABLE_COL || col == BUFFERS_COL || col == SWITCH_FIFOS_COL);
	}

	@Override
	protected SortableTable createTable() {
		// The same class serves as renderer and editor for each link column, so a link cell looks
		// and reacts the same whether it is painted or clicked. Non-link columns render styled
		// text and edit as plain strings.
		table3 = new FilterableTreeTable(this.getResource()) {
			@Override
			public String getSettingsKey() {
				return "AIE_NETS_COL_PREFS";
			}

			@Override
			public TableCellRenderer createColumnRenderer(int columnIndex) {
				if(isLinkColumn(columnIndex)) {
					if(columnIndex == VARIABLE_COL) {
						return new NetLinkRenderer();
					}
					return new InstanceLinkRenderer();	
				}
				return new StyledLabelRenderer(NetsTableDialog.this);
			}
			
			@Override
			public TableCellEditor createColumnEditor(int columnIndex) {
				if(isLinkColumn(columnIndex)) {
					if(columnIndex == VARIABLE_COL) {
						return new NetLinkRenderer();
					}
					return new InstanceLinkRenderer();	
				}
				return new StringCellEditor();
			}
		};
		return table3;
	}

	public ToolBarPanel getTreeTable(){
        return treeTable;
    }
	
	/**
	 * Toolbar order is search, collapse and expand buttons, a separator, then the grouping tabs.
	 * refreshAll runs only after every control has been added.
	 */
	private ToolBarPanel createTreeTable() {
		treeTable = new ToolBarPanel("aie_instance_table", null, source);
		final ToolBarPanel fpanel = treeTable;
				
		SearchPanel.createSearchAction(fpanel, this, NETS_TABLE_KEY, false);
		SearchPanel.bindSearchButton(fpanel.getButton("search"), this);
		
		// One action serves both buttons and tells them apart by action command. Any command other
		// than expand_all collapses.
		ExpandCollapseAction action = new ExpandCollapseAction();
		fpanel.addNamedButton("collapse_all", "Collapse All", Messages.AieNetTreeTable_COLLAPSE_ALL, null, action, NETS_TABLE_KEY);
		fpanel.addNamedButton("expand_all", "Expand All", Messages.AieNetTreeTable_EXPAND_ALL, null, action, NETS_TABLE_KEY);
			
		fpanel.addSeparator();
		List<SolutionTabs.GroupMode> options = new ArrayList<SolutionTabs.GroupMode>();
		options.add(SolutionTabs.GroupMode.GROUP_BY_BROADCAST_NET);
		options.add(SolutionTabs.GroupMode.NO_GROUP);
		// Callback for the grouping tabs: each mode change rebuilds every row, so the new grouping
		// takes effect at once.
		Runnable reload = new Runnable() {
			@Override
			public void run() {
				rebuildRows();
			}
		};
		// This key must match the one in isGroupByEnabled. Otherwise the tabs would store a mode
		// that rebuildRows never reads.
		String key = dataSource.isArrayReport()?"AIE_ARRAY_NET_TABLE_GROUP_BY2":"AIE_GRAPH_NETS_TABLE_GROUP_BY2";
		dataSource.addGroupingTabs(fpanel, key, reload, options);
		
		fpanel.refreshAll();

		return fpanel;
	}
		
	@Override
	protected void populateMenu(final JPopupMenu menu) {
		// Menu order is goto items, then select-all items for block instances, block ports and
		// buffers, a select submenu, a separator, highlight entries for the current selection, and
		// finally copy and export.
		AieGraphMenu igm = new AieGraphMenu(netModel);
		
		//Add goto next menu items
		igm.addGotoItems(menu);
		
		// Add select all items for instances
		JMenuItem selectItem = igm.createSelectAllItem(FrankObjectType.FRANK_AIE_BLOCK_INSTANCE);
		menu.add(selectItem);
		selectItem = igm.createSelectAllItem(FrankObjectType.FRANK_AIE_BLOCK_INSTANCE_PORT);
		menu.add(selectItem);
		selectItem = igm.createSelectAllItem(FrankObjectType.FRANK_AIE_BUFFER_INSTANCE);
		menu.add(selectItem);

		HighlightMenuBuilder hb = new HighlightMenuBuilder(getOwner(), getSelectedObjects(), true);
		
		menu.add(igm.createSelectMenu());
		
		menu.addSeparator();
		hb.addHighlightMenu(menu, getSelectedObjects());
				
		menu.add(igm.copyItem());	
		menu.add(igm.createExportItem());	
	}
	
	/**
	 * Reads the grouping mode stored under the same report-dependent key that the toolbar tabs
	 * write.
	 */
	private boolean isGroupByEnabled() {
		String key = dataSource.isArrayReport()?"AIE_ARRAY_NET_TABLE_GROUP_BY2":"AIE_GRAPH_NETS_TABLE_GROUP_BY2";
		return dataSource.isBroadcastNetGrouping(key);
	}
	
	/**
	 * Clears and refills the whole tree on every call. When collapsed-by-default is off,
	 * everything is expanded again after the rebuild.
	 */
	public void rebuildRows() {
		treeModel.clear();
		treeModel.setAdjusting(true);
				
		// Maps each source port to every net that leaves it. putIfAbsent returns null when it
		// stores the new one-element list, and otherwise returns the existing list, which then
		// gets this net appended.
		HashMap<BlockPort, List<Net>> rootToNet = new HashMap<>();
		ArrayList<Net> allNets = new ArrayList<>();
		boolean isGrouping = isGroupByEnabled();
		if(isGrouping) {
			for(Map.Entry<String,Net> en : netModel.getNetsByName().entrySet()) {
				Net net = en.getValue();
				List<Net> v = rootToNet.putIfAbsent(net.getSourceNode(), new ArrayList<>(Collections.singletonList(net)));
				if(v != null) {
					v.add(net);
				}
				// Only nets without _bcast in their name become top-level rows. For source P with
				// nets A, A_bcast0 and A_bcast1, rootToNet[P] holds all three while allNets holds
				// only A.
				if(!net.getName().contains("_bcast"))
					allNets.add(en.getValue());
			}
		} else {
			allNets.addAll(netModel.getNetsByName().values());
		}
		
		// Sort naturally
		Collections.sort(allNets, new NaturalOrderComparator());
				
		for(Net net : allNets) {
			NetRow row = new NetRow(net);
			// Stub nets, and every net in ungrouped mode, get no children. Otherwise each other
			// net from the same source is attached under this row, so A receives A_bcast0 and
			// A_bcast1.
			if(!net.isStub() && isGrouping) {
				for(Net n : rootToNet.get(net.getSourceNode())) {
					if(!n.equals(net))
						addRowAfter(row, new NetRow(n), true);
				}
			}
			// A null parent adds the row at top level, after its children have already been
			// attached.
			addRowAfter(null, row, true);
		}
		
		treeModel.setAdjusting(false);
		
		if(!dataSource.getSolutionModel().isCollapsedByDefault()) {
			expandAll();
			reloadRows();
		}		
	}
			
	/**
	 * Common row type used as the table model's generic parameter.
	 */
	private abstract class BaseRow extends TreeRow {
	}	
	
	private class NetRow extends BaseRow {
		private Net net;
		
		public NetRow(Net net) {
			this.net = net;
		}
		
		@Override
		public String getLabel(boolean withValue) {
			return net.getName();
		}
		
		@Override
		public Object getRawValue(int column) {
            // Either endpoint may be null, in which case its node, port and ID columns show empty
            // text.
            BlockPort sourceNode = net.getSourceNode();
            BlockPort destNode = net.getSinkNode();
        	switch(column) {
        		case 0:
        			// The name column returns the row itself, and getLabel supplies the net name
        			// shown.
        			return this;
        		case 1:
        			return net.getPathName();
        		case 2:
        			return sourceNode!=null?sourceNode.getNode().getFullName():"";
        		case 3:
        			return sourceNode!=null?sourceNode.getDisplayName():"";
        		case 4:
        			// ID text is the node name and the port descriptor name joined by a space.
        			return sourceNode!=null?sourceNode.getNode().getName() + " " + sourceNode.getDescriptor().getName():"";
        		case 5:
        			return destNode!=null?destNode.getNode().getFullName():"";
        		case 6:
        			return destNode!=null?destNode.getDisplayName():"";
        		case 7:
        			return destNode!=null?destNode.getNode().getName() + " " + destNode.getDescriptor().getName():"";
        		case 8:
        			int latency = net.getLatency();
        			// A latency of -1 is shown as N/A; any other value is shown as the number.
        			return latency==-1?"N/A":latency;
        		case 9:
        			return net.computeFifoDepth();
        		case 10:
        			return net.getDepth()!=null?net.getDepth():"";
        		case 11:
        			return  getLinkedSet(net).size();
        		case 12:
        			return  net.getSwitchCount();
        		case 13:
        			return  net.getFifoCount();
        		case 14:
        			int peakFifo = net.getInputIndex(netModel);
        			// -1 shows as blank while 0 is shown as a number. Column 15 below instead
        			// blanks any index of 0 or less.
        			return peakFifo!=-1?peakFifo:"";
        		case 15:
        			int idx = net.getOutputIndex(netModel);
        			return idx>0?idx:"";
        	}
    		return "";
        }

        @Override
        public SelectableObject getValue2() {
            return net;
        }

        /**
         * Buffer and switch FIFO links are clickable only when there is something to select. For
         * example, a net with zero FIFO connections gets a non-editable cell. Other link columns
         * are always editable, and non-link columns never are.
         */
        @Override
        public boolean isCellEditable(int col) {
        	if(isLinkColumn(col)) {
        		if(col == BUFFERS_COL) {
        			return getLinkedSet(net).size() > 0;
        		} else if(col == SWITCH_FIFOS_COL) {
        			return net.getFifoConnections().size() > 0;
        		}
        	}
       		
        	return isLinkColumn(col);
        }
   }
	
	/**
	 * Buffers attached to the net. Its size is the Buffers column value, and its contents are what
	 * that link selects.
	 */
	private HashSet<Buffer> getLinkedSet(Net net){
		HashSet<Buffer> instances = net.getAllItems();
		return instances;
	}
	
	private class NetsTableModel extends ExpandableTableModel<BaseRow> implements ToolTipSupport {
	
		@Override
		public int getColumnCount() {
			// The two extra columns are added only when an archive context is present and holds at
			// least one per-node depth.
			if(netModel.getArchiveContext().isPresent() && netModel.getArchiveContext().get().getDepthsByNode().size() > 0)
				return BASE_COLUMN_COUNT + 2;
			else
				return BASE_COLUMN_COUNT;
		}

		@Override
		public String getColumnName(int columnIndex) {
			switch(columnIndex) {
				case NAME_COL: return "Name";
				case VARIABLE_COL: return "Variable";
				case DEST_PORT_COL: return "<html>Destination<br>Port";
				case DEST_NODE_COL: return "<html>Destination<br>ADF Graph Node<br>";
				case DEST_ID_COL: return "<html>Destination<br>ID";
				case SOURCE_PORT_COL: return "Source Port";
				case SOURCE_NODE_COL: return "<html>Source<br>ADF Graph Node";
				case SOURCE_ID_COL: return "<html>Source<br>ID";
				case LATENCY_COL: return "<html>Latency<br>(Cycles)";	
				case FIFO_DEPTH_COL: return "<html>FIFO Depth<br>(Words)";
				case FIFO_CONSTRAINT_COL: return "<html>FIFO Depth<br>Constraint";
				case BUFFERS_COL: return "<html>Buffers";
				case SWITCH_COUNT_COL: return "<html>Switch<br>Count";
				case SWITCH_FIFOS_COL: return "<html>Switch<br>FIFOs";
				case PEAK_FIFO_COL: 
					return "<html>Peak FIFO<br>Count (Words)";
				case ESTIMATED_FIFO_COL: 
					return "<html>Estimated FIFO<br>";
			}
			return "unknown";
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			return String.class;
		}

		
		@Override
		public String getToolTipText(int columnIndex) {
			switch(columnIndex) {
				case NAME_COL: return "Net name";
				case VARIABLE_COL: return "Variable name assigned in ADF Graph source";
				case DEST_PORT_COL: return "ADF Kernel port name for destination port";
				case DEST_NODE_COL: return "Destination port's ADF Graph instance name";
				case DEST_ID_COL: return "<html>Unique ID for destination port";
				case SOURCE_PORT_COL: return "ADF Kernel port name for source port";
				case SOURCE_NODE_COL: return "Source port's ADF Graph instance name";
				case SOURCE_ID_COL: return "Unique ID for source port";
				case LATENCY_COL: return "<html>Minimum number of cycles needed for data to <br>reach destination port";	
				case FIFO_DEPTH_COL: return "<html>Number of words of FIFO depth available in <br>Stream Interconnect for this net ";
				case FIFO_CONSTRAINT_COL: return "<html>fifo_depth constraint in ADF Graph for this net";
				case BUFFERS_COL: return "Number of buffers connected to this net";
				case SWITCH_COUNT_COL: return "<html>Number of Stream Interconnect switches<br>between source port and destination port";
				case SWITCH_FIFOS_COL: return "<html>Number of FIFO channels resources between <br>source port and destination port";
				case PEAK_FIFO_COL: 
					return "<html>Peak FIFO word count at destination port<br>while running simulation using infinite fifo size";
				case ESTIMATED_FIFO_COL: 
					return "<html>Estimated FIFO depth count for <br>resolving deadlocks in broadcast and convergent paths";
			}		
			return "";
		}
	}
	
	private class ExpandCollapseAction extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			if("expand_all".equals(e.getActionCommand())) {
				table3.expandAll();
			} else {
				table3.collapseAll();
			}
		}
	}
	
	/**
	 * Hyperlink cell for the node, port, buffer and switch FIFO columns. One instance is reused
	 * across rows, so instances is recomputed for the row being drawn or edited, and a click
	 * selects whatever list was computed last.
	 */
	public class InstanceLinkRenderer extends HyperlinkTableCellEditorRenderer {
		public ArrayList<SelectableObject> instances;
		
		public InstanceLinkRenderer() {
			// Default open action
			setActionListener( new ActionListener()  {
				@Override
				public void actionPerformed(final ActionEvent event) {
					// Selects the objects gathered by the most recent updateInstances call, with
					// this panel passed as the origin.
					ReportActions.getSessionContext().getSelectionManager().select(instances.iterator(), NetsTableDialog.this);
				}
			});	
		}
		
		private void updateInstances(int row, int col) {
			// Rows that are not NetRow leave instances as it was.
			if(table3.getRowAt(row) instanceof NetRow) {
				Net net = (Net) (((NetRow)table3.getRowAt(row)).getValue2());
				instances = new ArrayList<SelectableObject>();
				
				// The column constants are model indexes, so the view column is converted first.
				// Without this, reordering the columns would map clicks to the wrong data.
				int viewCol = table3.convertColumnIndexToModel(col);
				// Stub nets add nothing for the node and port columns, which leaves the list
				// empty.
				if(viewCol == SOURCE_NODE_COL && !net.isStub()) 
					instances.add(net.getSourceNode().getNode());
				else if(viewCol == SOURCE_PORT_COL && !net.isStub()) 
					instances.add(net.getSourceNode());
				else if(viewCol == DEST_NODE_COL && !net.isStub()) 
					instances.add(net.getSinkNode().getNode());
				else if(viewCol == DEST_PORT_COL && !net.isStub()) 
					instances.add(net.getSinkNode());
				else if(viewCol == VARIABLE_COL) {}
				else if(viewCol == BUFFERS_COL) {
					instances.addAll(getLinkedSet(net));
				}
				else if(viewCol == SWITCH_FIFOS_COL) {
					instances.addAll(net.getFifoConnections());
				}
			}
		}
		
		@Override
		public Component createTableCellEditorRendererComponent(JTable table, int row, int column) {
			// Fills instances before the component is created, so the first click already has
			// data.
			updateInstances(row, column);
			return new HyperlinkButton(2);
		}
		
		@Override
		public void configureTableCellEditorRendererComponent(JTable table, Component component, boolean isSelected, Object value, boolean isCellSelected, boolean isLead, int row, int column) {
			// the list of instances differs for each row, so refresh it before any configuration
			updateInstances(row, column);
			super.configureTableCellEditorRendererComponent(table, component, isSelected, value, isCellSelected, isLead, row, column);
		}
	}


	/**
	 * Hyperlink cell for the Variable column. Like InstanceLinkRenderer, it keeps the current
	 * row's net in a field that is refreshed before each render or edit.
	 */
	public class NetLinkRenderer extends HyperlinkTableCellEditorRenderer {
		public Net net;
		public NetLinkRenderer() {
			// Default open action
			setActionListener( new ActionListener()  {
				@Override
				public void actionPerformed(final ActionEvent event) {
					AieGraphMenu aieGraphMenu = new AieGraphMenu(netModel);
					// The event source is handed on only when it is a Component; otherwise null is
					// passed.
					aieGraphMenu.openSourceFor(event.getSource() instanceof Component?(Component)event.getSource():null, net, false);
				}
			});
		}
		
		private void updateNet(int row, int col) {
			// Rows of other types leave net at its previous value.
			if(table3.getRowAt(row) instanceof NetRow) {
				net = (Net) (((NetRow)table3.getRowAt(row)).getValue2());
			}
		}

		@Override
		public Component createTableCellEditorRendererComponent(JTable table, int row, int column) {
			updateNet(row, column);
			return new HyperlinkButton(2);
		}
		
		@Override
		public void configureTableCellEditorRendererComponent(JTable table, Component component, boolean isSelected, Object value, boolean isCellSelected, boolean isLead, int row, int column) {
			// the net differs for each row, so refresh it before any configuration
			updateNet(row, column);
			super.configureTableCellEditorRendererComponent(table, component, isSelected, value, isCellSelected, isLead, row, column);
		}
	}
	
}
