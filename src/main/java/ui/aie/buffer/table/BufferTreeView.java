/*
 * Builds a tree table of buffers from the design model held by the controller, in a panel with its
 * own toolbar. Each private row class maps the shared column indices to values of one kind of
 * object: a block, a buffer, a tile or memory tile, a partition, a subgraph or the programmable
 * logic group. refreshTree clears the tree model and picks one of four builders from the grouping
 * setting on the controller, and the grouping tabs on the toolbar run refreshTree again. In the
 * Net column, a hyperlink editor/renderer sends the clicked buffer's allocation to the session
 * event hub to be opened.
 */
package ui.aie.buffer.table;

import com.jidesoft.grid.HyperlinkTableCellEditorRenderer;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.StringCellEditor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.report.actions.ReportActions;
import ui.frank2.FrankObjectType;
import ui.aie.buffer.AieGraphModel;
import ui.aie.buffer.BlockInstance;
import ui.aie.buffer.BlockPort;
import ui.aie.buffer.Buffer;
import ui.aie.buffer.MemoryTile;
import ui.aie.buffer.Partition;
import ui.aie.buffer.PlacedSite;
import ui.aie.buffer.SubgraphInstance;
import ui.aie.buffer.Tile;
import ui.aie.buffer.StallMap.LockState;
import ui.aie.buffer.GraphNode.NodeType;
import ui.aie.buffer.PortDescriptor.PortKind;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.NoneObject;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.resource.Resource2;
import ui.menu.HighlightMenuBuilder;
import ui.utils.collections.tuples.Pair2;
import ui.utils.natural.NaturalOrderComparator;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.utils.hyperlink.HyperlinkButton;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.TreeRow;
import ui.core.resources.messages.Messages;
import ui.resources.help.Descriptions;

/**
 * Tree table showing allocated buffers and their locations.
 */

public class BufferTreeView extends ScrollableTreePanel
{

	/**
	 * Common row type so that every builder can nest rows of different kinds under one another
	 * through addRowAfter.
	 */
	private abstract class BufferRowBase extends TreeRow<BufferRowBase>
	{}

	/**
	 * Full-width header row for the programmable logic group built in addProgrammableLogicGroup.
	 */
	private class ProgrammableLogicRow extends BufferRowBase
	{

		NoneObject groupNode;

		public ProgrammableLogicRow(NoneObject n)
		{
			groupNode = n;

		}

		/**
		 * Adds the count only when asked and when it is zero or more, so a count of 3 gives
		 * "Programmable Logic (3)" and a negative count leaves just the name.
		 */
		@Override
		public String getLabel(boolean includeCount)
		{
			int count = groupNode.getCount();
			String label = groupNode.getName();
			if (includeCount && count >= 0)
				label += " (" + count + ")";
			return label;
		}


		@Override
		public Object getRawValue(int column)
		{
			switch (column)
			{
			case COL_NAME:
				return this;
			default:
			}
			return "";
		}

		/**
		 * A full-span row fills all columns with its label, which is why getRawValue returns the
		 * row itself only for COL_NAME.
		 */
		@Override
		public boolean isFullSpan()
		{
			return true;
		}

		@Override
		public SelectableObject getValue2()
		{
			return groupNode;
		}

	}

	/**
	 * Row for one block; it groups the block's shared buffers and port buffers as children.
	 */
	private class BufferRow extends BufferRowBase
	{

		private BlockInstance buffer;

		public BufferRow(BlockInstance b)
		{
			buffer = b;
		}

		@Override
		public String getLabel(boolean includeCount)
		{
			return buffer.getName();
		}

		/**
		 * Name cells return the row itself rather than a string, so the tree column can draw the
		 * row's label; ID shows the block's base name.
		 */
		@Override
		public Object getRawValue(int column)
		{
			switch (column)
			{
			case COL_NAME:
				return this;
			case COL_ID:
				return buffer.getBaseName();
			default:
			}
			return "";
		}

		@Override
		public SelectableObject getValue2()
		{
			return buffer;
		}

	}

	/**
	 * Leaf row for a buffer reached through a block port; its label is the port's display name,
	 * while the ID column shows the buffer's own name.
	 */
	private class BufferInstanceRow extends BufferRowBase
	{
		private Buffer instance;
		private PortKind portType;
		private BlockPort netRef; // port attached to

		public BufferInstanceRow(Buffer inst, BlockPort inPort)
		{
			instance = inst;
			netRef = inPort;
		}

		@Override
		public String getLabel(boolean includeCount)
		{
			return netRef.getDisplayName();
		}

		/**
		 * Column and Row are filled from the buffer's start and end values, the same pair that
		 * buildSharedBufferTree uses as tile coordinates.
		 */
		@Override
		public Object getRawValue(int column)
		{
			switch (column)
			{
			case COL_NAME:
				return this;
			case COL_ID:
				return instance.getName();
			case COL_TYPE:
				return instance.getMemoryKind();
			// A missing allocation gives an empty cell, and isCellEditable then keeps the
			// hyperlink editor off that cell.
			case COL_NET:
				if (instance.getAllocation() != null)
					return instance.getAllocation();
				return "";
			case COL_COLUMN:
				return instance.getStart();
			case COL_ROW:
				return instance.getEnd();
			case	COL_BANK	:
				return instance.getBank();
			case	COL_OFFSET :
				return instance.getOffset();
			case	COL_SIZE:
				return instance.getSize();
			case COL_LOCK_ID:
				if (instance.getLockIds() != null)
					return instance.getLockIds();
				return "";
			case COL_LOCK_NAME:
				if (instance.getLockOwner() != null)
					return instance.getLockOwner();
				return "";
			// AIE-ML designs get the graph's text description of the buffer's locks; other designs
			// show the name of the access state, or an empty cell when the graph reports
			// NOT_FOUND.
			case COL_LOCK_STATUS:
				if(design.isAieMl())
					return controller.getGraph().describeLocks(instance);
			    LockState state = controller.getGraph().getAccessState(instance);
			    if (state != LockState.NOT_FOUND)
					return state.getName();
				return "";
			default:
			}
			return "";
		}

		@Override
		public SelectableObject getValue2()
		{
			return instance;
		}

		/**
		 * Only the Net cell of a buffer that has an allocation can be edited, which is what lets a
		 * click reach BufferCellEditorRenderer and open the allocation.
		 */
		@Override
		public boolean isCellEditable(int column)
		{
			switch (column)
			{
			case COL_NET:
				return instance.getAllocation() != null;
			default:
			}
			return false;
		}

	}

	/**
	 * Row for a shared buffer listed directly under its block; it shows the same columns as
	 * BufferInstanceRow, with the buffer name as its label and no port.
	 */
	private class NetRow extends BufferRowBase
	{
		private Buffer instance;

		public NetRow(Buffer inst)
		{
			instance = inst;
		}

		@Override
		public String getLabel(boolean includeCount)
		{
			return instance.getName();
		}

		@Override
		public Object getRawValue(int column)
		{
			switch (column)
			{
			case COL_NAME:
				return this;
			case COL_ID:
				return instance.getName();
			case COL_TYPE:
				return instance.getMemoryKind();
			case COL_NET:
				if (instance.getAllocation() != null)
					return instance.getAllocation();
				return "";
			case COL_COLUMN:
				return instance.getStart();
			case COL_ROW:
				return instance.getEnd();
			case	COL_BANK	:
				return instance.getBank();
			case	COL_OFFSET :
				return instance.getOffset();
			case	COL_SIZE:
				return instance.getSize();
			case COL_LOCK_ID:
				if (instance.getLockIds() != null)
					return instance.getLockIds();
				return "";
			case COL_LOCK_NAME:
				if (instance.getLockOwner() != null)
					return instance.getLockOwner();
				return "";
			case COL_LOCK_STATUS:
				if(design.isAieMl())
					return controller.getGraph().describeLocks(instance);
			    LockState state = controller.getGraph().getAccessState(instance);
			    if (state != LockState.NOT_FOUND)
					return state.getName();
				return "";
			default:
			}
			return "";
		}

		@Override
		public SelectableObject getValue2()
		{
			return instance;
		}

	}

	/**
	 * Full-width header for a tile or memory tile in buildSharedBufferTree; the site is cast to
	 * SelectableObject for both its name and its value.
	 */
	private class GroupRow extends BufferRowBase 
	{
		private PlacedSite group;

		public GroupRow(PlacedSite g)
		{
			group = g;
		}

		@Override
		public String getLabel(boolean includeCount)
		{
			return ((SelectableObject) group).getName();
		}

		@Override
		public Object getRawValue(int column)
		{
			switch (column)
			{
			case COL_NAME:
				return this;
			default:
			}
			return "";
		}

		@Override
		public boolean isFullSpan()
		{
			return true;
		}

		@Override
		public SelectableObject getValue2()
		{
			return (SelectableObject) group;
		}

	}

	/**
	 * Full-width header for one graph partition in buildBlockTree.
	 */
	private class BlockRow extends BufferRowBase 
	{
		private Partition block;

		public BlockRow(Partition b)
		{
			block = b;

		}

		@Override
		public String getLabel(boolean includeCount)
		{
			return block.getName();
		}

		@Override
		public Object getRawValue(int column)
		{
			switch (column)
			{
			case COL_NAME:
				return this;
			default:
			}
			return "";
		}

		@Override
		public SelectableObject getValue2()
		{
			return block;
		}

		@Override
		public boolean isFullSpan()
		{
			return true;
		}

	}

	/**
	 * Full-width row for one subgraph level, created only through ensureHierarchyPath.
	 */
	private class NetHierarchyRow extends BufferRowBase
	{
		private SubgraphInstance hierarchyNode;

		public NetHierarchyRow(SubgraphInstance hierarchyNode)
		{
			this.hierarchyNode = hierarchyNode;
		}

		@Override
		public String getLabel(boolean includeCount)
		{
			return hierarchyNode.getName();
		}
		
		@Override
		public Object getRawValue(int column)
		{
			switch (column)
			{
			case COL_NAME:
				return this;
			default:
			}
			return "";
		}
		
		@Override
		public SelectableObject getValue2()
		{
			return hierarchyNode;
		}
		
		
	}
	
	/**
	 * Column layout shared by all row kinds; every column is reported as String for sorting and
	 * filtering, even where cells hold other objects.
	 */
	private class BufferTableModel extends ExpandableTableModel<BufferRowBase>
	{

		/**
		 * With a graph there are COL_LOCK_STATUS + 1 = 12 columns; without one the count is
		 * COL_LOCK_NAME + 1 = 11, which drops the lock status column.
		 */
		@Override
		public int getColumnCount()
		{
			if (controller.getGraph() != null)
				return COL_LOCK_STATUS + 1;
			else
				return COL_LOCK_NAME + 1;
		}

		@Override
		public String getColumnName(int column)
		{
			switch (column)
			{
			case COL_NAME:
				return "Name";
			case COL_ID:
				return "ID";
			case COL_TYPE:
				return "Type";
			case COL_NET:
				return "Net";
			case COL_COLUMN:
				return "Column";
			case COL_ROW:
				return "Row";
			case COL_BANK:
				return "Bank";
			case COL_OFFSET:
				return "Offset";
			case COL_SIZE:
				return "Size";
			case COL_LOCK_ID:
				return "Lock ID";
			case COL_LOCK_NAME:
				return "Lock Name";
			// The same column index is headed "Lock Values" on AIE-ML designs, matching the lock
			// description that the rows return there.
			case COL_LOCK_STATUS:
				if (design.isAieMl())
					return "Lock Values";
				return "Lock Status";
			default:
				return "unknown";
			}

		}

		@Override
		public Class<?> getColumnClass(int column)
		{
			return String.class;
		}
	}

	/**
	 * Design model read by the tree builders and the lock columns; it is taken from the controller
	 * once, in the constructor.
	 */
	private final AieGraphModel design;
	
	/**
	 * Model column indices; they must stay in step with getColumnName, the row switches, the
	 * literal 3 used for the Net column in createTable and in updateEditTarget, and
	 * getColumnCount, which treats COL_LOCK_STATUS as the last column.
	 */
	private static final int	COL_NAME = 0;
	private static final int	COL_ID = 1;
	private static final int	COL_TYPE = 2;
	private static final int	COL_NET = 3;
	private static final int	COL_COLUMN = 4;
	private static final int	COL_ROW = 5;
	private static final int	COL_BANK = 6;
	private static final int	COL_OFFSET = 7;
	private static final int	COL_SIZE = 8;
	private static final int	COL_LOCK_ID = 9;
	private static final int	COL_LOCK_NAME = 10;
	private static final int	COL_LOCK_STATUS = 11;

	/**
	 * Alias for the last column, which is headed Lock Values on AIE-ML designs.
	 */
	private static final int COL_LOCK_VALUES = COL_LOCK_STATUS;
	
	/**
	 * Id that binds the search action and the expand and collapse buttons to this table's toolbar.
	 */
	private static final String BUFFER_TABLE_ID = "_aie_buffer_table";
	private SolutionTabs controller;

	private CheckBox unusedPanel;
	
	public BufferTreeView(SolutionTabs controller, Resource2 r)
	{
		// The model is installed before refreshTree fills rows, and the panel registers with the
		// event hub before the toolbar is built.
		super(ReportActions.getSessionContext(), true, r);
		this.controller = controller;
		design = controller.getSolution();
		setModel4(new BufferTableModel());

		ReportActions.getSessionContext().getEventHub().register(this);

		// The rows are built before the toolbar exists, so the first build reads whatever grouping
		// the controller already holds.
		refreshTree();
		createBufferTable();

	}

	/**
	 * The new table is also stored in the inherited table3 field, which the actions and the
	 * hyperlink editor read later.
	 */
	@Override
	protected SortableTable createTable()
	{
		table3 = new FilterableTreeTable(getResource())
		{
			@Override
			public String getLabel()
			{
				return "AIE_BUFFER_TREE_TABLE_COL";
			}

			@Override
			public TableCellRenderer createColumnRenderer(int modelColumn)
			{
				// Model column 3 is COL_NET: there the renderer and the editor are both a
				// BufferCellEditorRenderer, so the allocation shows as a clickable link.
				switch (modelColumn)
				{
				case 3:
					return new BufferCellEditorRenderer();
				default:
					return new StyledLabelRenderer(BufferTreeView.this); 
				}
			}

			@Override
			public TableCellEditor createColumnEditor(int columnIndex)
			{
				switch (columnIndex)
				{
				case 3:
					return new BufferCellEditorRenderer();
				default:
					return new StringCellEditor(); 
				}
			
			}
		};
		return table3;
	}

	private class ScrollToSelectionAction extends AbstractAction
	{
		public ScrollToSelectionAction()
		{
			putValue(Action.NAME, "Scroll to selected objects");
			putValue(Action.ACTION_COMMAND_KEY, "autoscroll_to_selection");
			putValue(Action.SHORT_DESCRIPTION, "Scroll to selected objects");
			putValue(Action.LONG_DESCRIPTION,
					Descriptions.describe(ToolBarPanel.scrollToSelectedResource));
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
		}
	}

	/**
	 * One instance serves both toolbar buttons; the action command decides the direction, and any
	 * command other than "expand_all" collapses all rows.
	 */
	private class ExpandCollapseAction extends AbstractAction
	{
		@Override
		public void actionPerformed(ActionEvent ev)
		{
			if ("expand_all".equals(ev.getActionCommand()))
			{
				table3.expandAll();
			} else
			{
				table3.collapseAll();
			}
		}

	}

	private ToolBarPanel bufferTable;

	public ToolBarPanel getBufferTable() {
		return bufferTable;
	}

	/**
	 * Builds the toolbar in order: search, collapse and expand buttons, a separator, then the
	 * grouping tabs.
	 */
	private ToolBarPanel createBufferTable()
	{
		// our tool bar, with filtering and search
		bufferTable = new ToolBarPanel("aie_buffer_table", null, source);

		SearchPanel.createSearchAction(bufferTable, this, BUFFER_TABLE_ID, false);
		SearchPanel.bindSearchButton(bufferTable.getButton("search"), this);

		ExpandCollapseAction expandCollapseAction = new ExpandCollapseAction();
		bufferTable.addNamedButton("collapse_all", "Collapse All",
				Messages.AieBufferTreeTable_COLLAPSE_ALL, null, expandCollapseAction, BUFFER_TABLE_ID);
		bufferTable.addNamedButton("expand_all", "Expand All",
				Messages.AieBufferTreeTable_EXPAND_ALL, null, expandCollapseAction, BUFFER_TABLE_ID);

		bufferTable.addSeparator();
		
		// Given to addGroupingTabs as its task; it rebuilds every row for the current grouping.
		Runnable refreshTask = new Runnable()
		{
			@Override
			public void run()
			{
				BufferTreeView.this.refreshTree();
			}
		};
		
		// The grouping key depends on whether this is an array report; the same choice is made in
		// the isGroupBy methods, and both must name the same key.
		controller.addGroupingTabs(bufferTable, 
				controller.isArrayReport() ?
						"FRANK_AIE_ARRAY_BUFFER_TABLE_GROUP_BY" : 
							"FRANK_AIE_GRAPH_BUFFER_TABLE_GROUP_BY", 
									refreshTask);

		bufferTable.refreshAll();

		return bufferTable;
	}

	/**
	 * The menu offers go-to items, select-all items for blocks, ports, buffers and nets, unselect
	 * all, then the highlight items for the current selection.
	 */
	@Override
	protected void populateMenu(JPopupMenu menu)
	{
		AieGraphMenu graphMenu = new AieGraphMenu(design);
		graphMenu.addGotoItems(menu);

		menu.add(graphMenu.createSelectAllItem(FrankObjectType.FRANK_AIE_BLOCK_INSTANCE));
		menu.add(graphMenu.createSelectAllItem(FrankObjectType.FRANK_AIE_BLOCK_INSTANCE_PORT));
		menu.add(graphMenu.createSelectAllItem(FrankObjectType.FRANK_AIE_BUFFER_INSTANCE));
		menu.add(graphMenu.createSelectAllItem(FrankObjectType.FRANK_AIE_NET));

		HighlightMenuBuilder builder = new HighlightMenuBuilder(getOwner(), getSelectedObjects(), true);

		menu.add(graphMenu.unselectAllItem());
		menu.addSeparator();

		builder.addHighlightMenu(menu, getSelectedObjects());
		menu.add(graphMenu.createUnhighlightSelectionItem());
		menu.add(graphMenu.createUnhighlightAllItem());

	}

	// hyperlink cell editor/renderer that opens the net allocated to a buffer
	public class BufferCellEditorRenderer extends HyperlinkTableCellEditorRenderer
	{
		/**
		 * Object that a click opens; it is updated each time a Net cell is set up, and the
		 * listener reads it only when the click happens.
		 */
		public SelectableObject editTarget;

		/**
		 * Reads the allocation only for BufferInstanceRow rows whose view column maps to model
		 * column 3; for any other row editTarget is left as it was.
		 */
		private void updateEditTarget(int ridx, int cidx)
		{
			if (table3.getRowAt(ridx) instanceof BufferInstanceRow)
			{
				BufferInstanceRow irow = (BufferInstanceRow) table3.getRowAt(ridx);
				Buffer inst = (Buffer) irow.getValue2();
				// The view index is converted first because the user can reorder columns.
				int mdlcolumn = table3.convertColumnIndexToModel(cidx);
				switch (mdlcolumn)
				{
				case 3:
					editTarget = inst.getAllocation();
					break;
				default:

				}
			}

		}

		public BufferCellEditorRenderer()
		{
			super();
			// The lambda reads editTarget when it fires, not when it is created, so it opens the
			// allocation of the cell set up last.
			setActionListener(e -> 
			ReportActions.getSessionContext().getEventHub().open(editTarget, BufferTreeView.this));
		}

		/**
		 * Each call gives a new left-aligned HyperlinkButton, after editTarget has been pointed at
		 * this cell's allocation.
		 */
		@Override
		public Component createTableCellEditorRendererComponent(JTable table, int row, int column)
		{
			updateEditTarget(row, column);
			return new HyperlinkButton(SwingConstants.LEFT);
		}

		@Override
		public void configureTableCellEditorRendererComponent(JTable table, Component bdi,
				boolean isSelected, Object value, boolean isTreeLeaf, boolean isExpanded, int row, int column)
		{
			updateEditTarget(row, column);
			super.configureTableCellEditorRendererComponent(table, bdi, isSelected, value, isTreeLeaf, isExpanded,
					row, column);

		}

	}

	/**
	 * Clears the tree and builds it again for the current grouping, with the model marked as
	 * adjusting while rows are added.
	 */
	private void refreshTree() 
	{
		treeModel.clear();
		treeModel.setAdjusting(true);
		// Subgraph grouping gives the hierarchy tree; tile grouping gives partitions when the
		// design has graph nodes and tiles otherwise; any other setting gives the flat list.
		if (isGroupByNone())
		{
			buildHierarchyTree();
		} else if (isGroupByHierarchy()) 		{
			if(design.hasGraphNodes())
				this.buildBlockTree();
			else
				this.buildSharedBufferTree();			
		} else
		{
			buildFlatList();
		}
		treeModel.setAdjusting(false);
		// Reloading and expanding are done here only while the solution model reports that it is
		// not ready.
		if (!controller.getSolutionModel().isReady())
		{
			reloadRows();
			expandAll();
		}

	}

	private boolean isGroupByNone()
	{
		return controller.isSubgraphGrouping(
				controller.isArrayReport() ?
			"FRANK_AIE_ARRAY_BUFFER_TABLE_GROUP_BY":
				"FRANK_AIE_GRAPH_BUFFER_TABLE_GROUP_BY"
		);
	}

	private boolean isGroupByHierarchy()
	{
		return controller.isTileGrouping(
				controller.isArrayReport() ?
				"FRANK_AIE_ARRAY_BUFFER_TABLE_GROUP_BY": 
					"FRANK_AIE_GRAPH_BUFFER_TABLE_GROUP_BY"
		);
	}

	
	private boolean isGroupByNet() {
		return controller.isNoGrouping(
				controller.isArrayReport() ?
				"FRANK_AIE_ARRAY_BUFFER_TABLE_GROUP_BY":
					"FRANK_AIE_GRAPH_BUFFER_TABLE_GROUP_BY");
		
	}

	/**
	 * Build a tree where the top level is the netlist hierarchy. Under each level put all the
	 * sub-levels, and all buffers instantiated in the current level.
	 */
	public void buildHierarchyTree()
	{
		// Maps each subgraph level to its NetHierarchyRow so that no level gets two rows and
		// children attach to the right parent.
		HashMap<SubgraphInstance, BufferRowBase> hash = new HashMap<>();
		// Traversal is breadth first: pop takes from the front while children are appended at the
		// back.
		Deque<SubgraphInstance> deque  = new ArrayDeque<>(design.getRootHierarchy().getSubgraphs());
		
		if(deque.size()==0) {
			// no hierarchy: fall back to the flat list
			buildFlatList();
			return;
		}
		BufferRowBase parentRow;
		while (deque.size() > 0)
		{
			SubgraphInstance parent = deque.pop();
			deque.addAll(parent.getSubgraphs());
			// The lookup is skipped while the map is empty; a null here means that no row has been
			// made yet for this level.
			parentRow = (hash.isEmpty()) ? null : hash.get(parent);
			
			// Rows are created lazily, so a subgraph whose blocks have no shared buffers and no
			// port buffers gets no row at all.
			for (BlockInstance gnode: parent.getSites()) {
				BufferRow parentBuffer = null;
				// A shared-buffer block gets its BufferRow at once with its buffers below it, and
				// the port loops reuse that row.
				if(gnode.getNodeType().equals(NodeType.SHAREDBUFFER)) {
					if(parentRow == null)
						parentRow = ensureHierarchyPath(parent, hash);
					parentBuffer = new BufferRow(gnode);
					addRowAfter(parentRow, parentBuffer, true);
					for(Buffer b: gnode.getSharedBuffers()) {
						NetRow buf = new NetRow(b);
						addRowAfter(parentBuffer, buf, true);
					}
				}
				
				// Plain port buffers and selector port buffers are handled alike: each creates the
				// level row and the block row on first need, then adds one leaf per buffer.
				for (BlockPort nextPort: gnode.getAllPorts()) {
					
					if(nextPort.getPorts()!=null) {
						if(parentRow == null)
							parentRow = ensureHierarchyPath(parent, hash);
						
						if(parentBuffer==null) {
							parentBuffer = new BufferRow(gnode);
							addRowAfter(parentRow, parentBuffer, true);
						}
						for(Buffer b: nextPort.getPorts()) {
							BufferInstanceRow buf = new BufferInstanceRow(b,nextPort);
							addRowAfter(parentBuffer, buf, true);
						}
					}
					
					if(nextPort.getSelectorPorts()!=null) {
						if(parentRow == null)
							parentRow = ensureHierarchyPath(parent, hash);
						
						if(parentBuffer==null) {
							parentBuffer = new BufferRow(gnode);
							addRowAfter(parentRow, parentBuffer, true);
						}
						for(Buffer b: nextPort.getSelectorPorts()) {
							BufferInstanceRow buf = new BufferInstanceRow(b,nextPort);
							addRowAfter(parentBuffer, buf, true);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Creates rows for every missing level from just below the root down to hierarchyLevel; for
	 * example, if A holds B and only B has buffers, paths is [A, B], A becomes a top-level row and
	 * B is added under it.
	 */
	private NetHierarchyRow ensureHierarchyPath(SubgraphInstance hierarchyLevel, HashMap<SubgraphInstance, BufferRowBase> hash) {
		// collect the path from below the root down to this level, and create rows for levels not yet in the map
		BufferRowBase parent = null;
		NetHierarchyRow last = null;
		
		Deque<SubgraphInstance> paths = new  ArrayDeque<>();
		paths.add(hierarchyLevel);
		SubgraphInstance nextParent = hierarchyLevel.getParent();
		// The loop compares references with the root, which never gets a row, and needs every
		// level's parent chain to reach that root.
		while(nextParent != design.getRootHierarchy()) {	
			paths.addFirst(nextParent);
			nextParent = nextParent.getParent();
		}
		
		for(SubgraphInstance sub: paths) {
			if (hash.get(sub) == null)
			{
				last = new NetHierarchyRow(sub);
				hash.put(sub, last);
				addRowAfter(parent, last, true);
				parent = last;
			} else {
				parent = hash.get(sub);
			}
		}
		// Gives the row created last, which is hierarchyLevel's own row, because the callers call
		// this only when that level has no row yet.
		return last;
	}

	/**
	 * In the absence of formal hierarchy, group the buffers by the tile they are placed on,
	 * followed by the shared buffers grouped by memory tile.
	 */
	public void buildSharedBufferTree() {
		// Maps each tile to the (buffer, port) pairs of function and bypass blocks placed there;
		// the later lookup with new Tile(i, j) works only if Tile compares equal by its two
		// coordinates.
		HashMap<Tile, ArrayList<Pair2<Buffer, BlockPort>>> g = new HashMap<>();
		// First collect shared buffer nodes per memory tile, and function/bypass port buffers per tile
 
		HashMap<MemoryTile, ArrayList<BlockInstance>> preamble = new HashMap<>();
		for(Map.Entry<String, BlockInstance> n: design.getFunctionsByName().entrySet()) {
			
			BlockInstance node = n.getValue();
			NodeType type = node.getNodeType();
			
			if(type.equals(NodeType.SHAREDBUFFER)) {
				for(Buffer buffer: node.getSharedBuffers()) {
					// Each shared buffer's address is cast to MemoryTile, which is the key its
					// block is grouped under.
					MemoryTile tile = (MemoryTile)buffer.getAddress();
					// The first buffer on a tile creates the list already holding the node, and
					// later buffers append to it. A node is added only once for that tile.
					ArrayList<BlockInstance> gnodes = preamble.putIfAbsent(tile, new ArrayList<>(Collections.singletonList(node)));
					if(gnodes!=null && !gnodes.contains(node))
						gnodes.add(node);
				}
			}
			
			if(type.equals(NodeType.FUNCTION) || type.equals(NodeType.BYPASS)) {
				for(BlockPort port: node.getAllPorts()) {
					for(Buffer buffer: port.getAllPorts()) {
						Pair2<Buffer, BlockPort> pair = new Pair2<>(buffer, port);
						ArrayList<Pair2<Buffer, BlockPort>> pairs = new ArrayList<>();
						pairs.add(pair);
						// putIfAbsent returns null when it stores the new one-pair list, and the
						// list already held for that tile otherwise.
						ArrayList<Pair2<Buffer, BlockPort>> instances = g.putIfAbsent(new Tile(buffer.getStart(), buffer.getEnd()), pairs);
						// the tile already has a list: add the new pair to it
						if(instances!=null) {
							instances.add(pair); 
						}
					}
				}
			}
		}
		
		// Tiles are visited column by column, with both bounds inclusive: (0,0), (0,1) and so on
		// up to the maximum row, then (1,0).
		for(int i=0; i<= design.getMaxColumnIndex(); i++) {
			for(int j= 0; j <= design.getMaxRowIndex(); j++) {
				// A fresh map for each tile gives one BufferRow per block within that tile, so a
				// block whose buffers lie on two tiles appears under both.
				HashMap<BlockInstance, BufferRow> hash = new HashMap<>();
				ArrayList<Pair2<Buffer, BlockPort> > ganged = g.get( new Tile(i, j));
				if(ganged!=null) {
					Tile t = new Tile(i, j);
					GroupRow top = new GroupRow(t);
					for(Pair2<Buffer, BlockPort> pair: ganged) {
						BufferRow row = hash.get(pair.getSecond().getNode());
						if(row==null) {
							row = new BufferRow(pair.getSecond().getNode());
							addRowAfter(top, row, true);
							hash.put(pair.getSecond().getNode(), row);
						}
						BufferInstanceRow iRow = new BufferInstanceRow(pair.getFirst(), pair.getSecond());
						addRowAfter(row, iRow, true);
					}
				
					if(top.getChildrenCount()>0) {
						addRowAfter(null, top, true);
					}
				}
			}
		}	
		
		 // use the preamble data we have gathered
		if(preamble.size()>0) {
			// Memory tiles are ordered by columnRowComparator, since the keys of a HashMap have no
			// order.
			ArrayList<MemoryTile> sorted = new ArrayList<>(preamble.keySet());
			sorted.sort(MemoryTile.columnRowComparator());
				
			for(MemoryTile t: sorted) {
				GroupRow top = new GroupRow(t);
				// Each block is listed once per memory tile, and its row holds every shared buffer
				// of that block, not only those on tile t.
				for(BlockInstance n: preamble.get(t)) {
					BufferRow row = new BufferRow(n);
					for(Buffer buffer: n.getSharedBuffers()) {
						NetRow iRow = new NetRow(buffer);
						addRowAfter(row, iRow, true);
					}
					addRowAfter(top, row, true);
				}
				addRowAfter(null, top, true);
			}
		}
	}

	/**
	 * Put the blocks of each graph node, with their buffers, under that node, followed by
	 * the programmable logic group.
	 */
	public void buildBlockTree()
	{
		// Partitions are sorted in natural order, so names with numbers sort by numeric value.
		ArrayList<Partition>	list = new ArrayList<>(design.getGraphNodes().values());
		list.sort(new NaturalOrderComparator());
		for(Partition n: list) {
			BlockRow top = new BlockRow(n);
			for(BlockInstance block: n.getTiles()) {
				addBufferRow(top, block);
			}
			// A partition with no block that has buffers is left out.
			if(top.getChildrenCount()>0) {
				addRowAfter(null, top, true);
			}
		}
		addProgrammableLogicGroup();
	}

	/**
	 * Gathers the blocks from getFunctionsByGroup, across all groups, under a single programmable
	 * logic header that is added after the partitions.
	 */
	private void addProgrammableLogicGroup() {
		NoneObject logic = new NoneObject(ObjectType.NONE, "Programmable Logic");
		ProgrammableLogicRow top = new ProgrammableLogicRow(logic);
		for(Map.Entry<Integer, ArrayList<BlockInstance>> e: design.getFunctionsByGroup().entrySet()) {
			for(BlockInstance d: e.getValue()) {
				addBufferRow(top, d);
			}
		}
		if(top.getChildrenCount()>0)
			addRowAfter(null, top, true);
	}

	public void buildFlatList()
	{
		// Clears again because this builder is also called from buildHierarchyTree when the design
		// has no subgraphs.
		treeModel.clear();
		
		ArrayList<BlockInstance> funcs = new ArrayList<>();
		for(Map.Entry<String, BlockInstance> e: design.getFunctionsByName().entrySet()) {
			e.getValue().getDefinition().getType();
			// Only blocks that report at least one buffer are kept for the list.
			if(e.getValue().getAllBuffers().size() > 0)
				funcs.add(e.getValue());
		}
		
		funcs.sort(new NaturalOrderComparator());
		for (BlockInstance n: funcs)
		{
			// A null parent makes each block row a top-level row.
			addBufferRow((BufferRowBase) null, n);
		}
	}

	/**
	 * Builds a block row with its shared buffers first and its port buffers next, and adds it to
	 * parentBase only if it ended up with at least one child.
	 */
	private void addBufferRow(BufferRowBase parentBase, BlockInstance d) {
		BufferRow row = new BufferRow(d);
		
		// shared buffers of the block
		if(d.getSharedBuffers() != null)
			for(Buffer buffer: d.getSharedBuffers()) {
				NetRow iRow = new NetRow(buffer);
				addRowAfter(row, iRow, true);
			}
		
		// Every buffer on a port becomes its own leaf, labelled with that port's display name.
		for(BlockPort pt: d.getAllPorts()) {
			
			Collection<Buffer> ports = pt.getAllPorts();
			if(ports.size()>0) {
				for(Buffer buffer: ports) {
					// add a leaf for each buffer attached to this port
					BufferInstanceRow iRow = new BufferInstanceRow(buffer, pt);
					addRowAfter(row, iRow, true);
				}
			}
		}
		
		// only blocks with buffers are added to the parent row
		if(row.getChildrenCount()>0)
			addRowAfter(parentBase, row, true);
	}

}
