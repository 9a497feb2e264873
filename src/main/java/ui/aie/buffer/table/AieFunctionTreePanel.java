/*
 * Builds a Swing tree table of the AIE functions (BlockInstance objects) in an AieGraphModel and
 * lets the user regroup it. Each row class wraps one model object and supplies its per-column
 * values, while FunctionTableModel supplies the column headers. The constructor installs the table
 * model, registers the panel as a selection listener, builds the rows and then creates the
 * toolbar. Changing a grouping tab on the toolbar runs refresh, which clears and refills the rows
 * by subgraph hierarchy, by partition or tile, or as a sorted flat list. The Source and Graph
 * Source cells are hyperlinks that open the function's source through AieGraphMenu.
 */
package ui.aie.buffer.table;

import com.jidesoft.grid.HyperlinkTableCellEditorRenderer;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.StringCellEditor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.frank2.FrankObjectType;
import ui.aie.buffer.AieGraphModel;
import ui.aie.buffer.BlockInstance;
import ui.aie.buffer.Partition;
import ui.aie.buffer.SubgraphInstance;
import ui.aie.buffer.Tile;
import ui.aie.buffer.GraphNode.NodeType;
import ui.aie.buffer.GraphNode.Platform2;
import ui.report.actions.ReportActions;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.NoneObject;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.resource.Resource2;
import ui.menu.HighlightMenuBuilder;
import ui.resources.help.Descriptions;
import ui.utils.StringUtils2;
import ui.utils.natural.NaturalOrderComparator;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.utils.hyperlink.HyperlinkButton;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.TreeRow;
import ui.core.resources.messages.Messages;

public class AieFunctionTreePanel extends ScrollableTreePanel
{
	/**
	 * Model column indices; COLUMN_COUNT must stay one past the last index so that getColumnCount
	 * and getColumnName cover exactly these columns.
	 */
	private static final int COL_GRAPH_INSTANCE = 0;
	private static final int COL_ID = 1;
	private static final int COL_KERNEL = 2;
	private static final int COL_SOURCE = 3;
	private static final int COL_COLUMN = 4;
	private static final int COL_ROW = 5;
	private static final int COL_SCHEDULE = 6;
	private static final int COL_RUNTIME_RATIO = 7;
	private static final int COL_GRAPH_SOURCE = 8;
	private static final int COLUMN_COUNT = 9;

	/**
	 * Key passed when the search action and the expand/collapse buttons are registered on this
	 * panel's toolbar.
	 */
	private static final String FUNCTION_TABLE_KEY = "_aie_function_table";
	
	// Model
	private final AieGraphModel graphModel;

	// Toolbar
	private ToolBarPanel functionTable;
	private CheckBox cachedTable;

	// Table
	private FunctionTableModel tableModel;
	
	// Solution view
	private SolutionTabs presenter;
	
	/**
	 * Common row type held by FunctionTableModel. Group rows fill only COL_GRAPH_INSTANCE and span
	 * the whole row, while FunctionNode fills every column.
	 */
	private abstract class BaseNode extends TreeRow
	{
	}

	/**
	 * Group row for one subgraph instance, created by buildHierarchy; its function rows are
	 * attached beneath it.
	 */
	private class GraphNode extends BaseNode
	{
		private SubgraphInstance subgraph;

		public GraphNode(SubgraphInstance subgraph)
		{
			this.subgraph = subgraph;
		}

		@Override
		public String getLabel(boolean showCount)
		{
			return subgraph.getName();
		}

		/**
		 * The first column returns the node itself and every other column is blank, which suits a
		 * full-span row.
		 */
		@Override
		public Object getRawValue(int columnIndex)
		{
			switch (columnIndex) 
			{
			case COL_GRAPH_INSTANCE:
				return this;
			}
			return ""; //$NON-NLS-1$
		}
		
		@Override
		public boolean isFullSpan()
		{
			return true;
		}
		
		@Override
		public SelectableObject getValue2()
		{
			return subgraph;
		}
	}
	
	/**
	 * Group row for one tile position, created by buildIndexGrid.
	 */
	private class LocationNode extends BaseNode
	{
		private Tile tile;

		public LocationNode(Tile tile)
		{
			this.tile = tile;
		}

		@Override
		public String getLabel(boolean showCount)
		{
			return tile.getName();
		}

		@Override
		public Object getRawValue(int columnIndex)
		{
			switch (columnIndex) 
			{
			case COL_GRAPH_INSTANCE:
				return this;
			}
			return ""; //$NON-NLS-1$
		}
		
		@Override
		public boolean isFullSpan()
		{
			return true;
		}
		
		@Override
		public SelectableObject getValue2()
		{
			return tile;
		}
	}
	
	/**
	 * Group row for one partition, created by buildArrayGroups.
	 */
	private class ArrayNode2 extends BaseNode
	{
		private Partition partition;

		public ArrayNode2(Partition partition)
		{
			this.partition = partition;
		}

		@Override
		public String getLabel(boolean showCount)
		{
			return partition.getName();
		}

		@Override
		public Object getRawValue(int columnIndex)
		{
			switch (columnIndex) 
			{
			case COL_GRAPH_INSTANCE:
				return this;
			}
			return ""; //$NON-NLS-1$
		}
		
		@Override
		public SelectableObject getValue2()
		{
			return partition;
		}
		
		@Override
		public boolean isFullSpan()
		{
			return true;
		}
	}
	
	/**
	 * Group row around a NoneObject; buildProgrammableLogicGroups uses it to gather functions
	 * under a "Programmable Logic" heading.
	 */
	private class GroupNode extends BaseNode
	{
		NoneObject group;

		public GroupNode(NoneObject group)
		{
			this.group = group;
		}

		@Override
		public String getLabel(boolean showCount)
		{
			int count = group.getCount();
			String name = group.getName();
			
			// The count is appended only when requested and non-negative: a name "Programmable
			// Logic" with count 3 gives "Programmable Logic (3)", while a negative count leaves
			// the bare name.
			if(showCount && count >= 0)
			{
				name += " (" + count + ")";
			}
			
			return name;
		}

		@Override
		public Object getRawValue(int columnIndex)
		{
			switch (columnIndex) 
			{
			case COL_GRAPH_INSTANCE:
				return this;
			}
			return ""; //$NON-NLS-1$
		}
		
		@Override
		public boolean isFullSpan()
		{
			return true;
		}
		
		@Override
		public SelectableObject getValue2()
		{
			return group;
		}
	}

	/**
	 * Leaf row for one function; it is the only row type that fills every column and can be
	 * edited.
	 */
	private class FunctionNode extends BaseNode
	{
		private BlockInstance function;

		public FunctionNode(BlockInstance function)
		{
			this.function = function;
		}

		public BlockInstance getFunction()
		{
			return function;
		}

		@Override
		public String getLabel(boolean showCount)
		{
			return function.getName();
		}

		@Override
		public Object getRawValue(int columnIndex)
		{
			switch (columnIndex) 
			{
			case COL_GRAPH_INSTANCE:
				return this;
			case COL_ID:
				return function.getBaseName();
			case COL_KERNEL:
				return graphModel.getQualifiedNames(function);
			case COL_SOURCE:
				// A null description is treated as empty, so the lastIndexOf call below is never
				// made on null.
				String str = function.getDefinition().getDescription() != null ? function.getDefinition().getDescription() : "";
				int last = str.lastIndexOf("/");

				// Keeps only the text after the last slash, and only when that slash is beyond
				// index 1. For example, "src/k.cc" becomes "k.cc", while "/k.cc" and "a/k.cc" are
				// shown whole.
				if (last > 1)
				{
					return str.substring(last + 1);
				}
				return str;
			case COL_COLUMN:
				int start = function.getStart();
				// A start of -1 is shown as a blank cell rather than as -1; the Row column treats
				// an end of -1 the same way.
				if (start != -1) return start;
				return "";
			case COL_ROW:
				int end = function.getEnd();
				if (end != -1) return end;
				return "";
			case COL_SCHEDULE:
				return function.getSchedule();
			case COL_RUNTIME_RATIO:
				// Runtime is shown only when the model has no parent model; otherwise control
				// breaks out of the switch and the cell is blank.
				if (graphModel.getParentModel() == null) return function.getRuntime();
				break;
			case COL_GRAPH_SOURCE:
				str = function.getPragma() != null ? function.getPragma() : "";
				last = str.lastIndexOf("/");

				if (last > 1)
				{
					return str.substring(last + 1);
				}
				return str;
			default:
				break;
			}
			return ""; //$NON-NLS-1$
		}

		@Override
		public boolean isCellEditable(int columnIndex)
		{
			// Only the two path columns can be edited, and only when they hold text, so the
			// hyperlink editor is active only on non-empty links.
			if(columnIndex == COL_GRAPH_SOURCE) return StringUtils2.isNotEmpty(function.getPragma());
			if(columnIndex == COL_SOURCE) return StringUtils2.isNotEmpty(function.getDefinition().getDescription());
			return false;
		}
		
		@Override
		public SelectableObject getValue2()
		{
			return function;
		}
	}

	/**
	 * Column metadata for the tree table. Every column reports String.class, whatever the row
	 * returns for it.
	 */
	private class FunctionTableModel extends ExpandableTableModel<BaseNode>
	{
		@Override
		public int getColumnCount()
		{
			return COLUMN_COUNT;
		}

		@Override
		public String getColumnName(int columnIndex)
		{
			switch (columnIndex)
			{
			case COL_GRAPH_INSTANCE:
				return "Graph Instance";
			case COL_ID:
				return "ID";
			case COL_KERNEL:
				return "AI Engine Kernel";
			case COL_SOURCE:
				return "Source";
			case COL_COLUMN:
				return "Column";
			case COL_ROW:
				return "Row";
			case COL_SCHEDULE:
				return "Schedule";
			case COL_RUNTIME_RATIO:
				return "Runtime Ratio";
			case COL_GRAPH_SOURCE:
				return "Graph Source";
			}
			return "unknown"; //$NON-NLS-1$
		}

		@Override
		public Class<?> getColumnClass(int columnIndex)
		{
			return String.class;
		}
	}

	private class ExpandCollapseAction extends AbstractAction
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Both toolbar buttons share this action. The "expand_all" command expands every row,
			// and any other command collapses them.
			if ("expand_all".equals(e.getActionCommand()))
			{
				table3.expandAll();
			}
			else
			{
				table3.collapseAll();
			}
		}
	}

	private class ScrollToSelectionAction extends AbstractAction
	{
		public ScrollToSelectionAction()
		{              
			putValue(NAME, "Scroll to selected objects");
			putValue(ACTION_COMMAND_KEY, "autoscroll_to_selection"); 
			putValue(SHORT_DESCRIPTION, "Scroll to selected objects"); 
			putValue(LONG_DESCRIPTION, Descriptions.getText(ToolBarPanel.scrollToSelectedResource)); 
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
		}
	}

	/**
	 * The table model must be installed before rebuildTree, because the rows are added to it. The
	 * grouping mode that rebuildTree reads comes from the presenter by key.
	 */
	public AieFunctionTreePanel(SolutionTabs presenter, Resource2 source)
	{
		super(ReportActions.getSessionContext(), true, source);
		this.presenter = presenter;
		graphModel = presenter.getSolution();

		tableModel = new FunctionTableModel();
		setModel4(tableModel);

		ReportActions.getSessionContext().getSelectionManager().addListener(this);
		
		rebuildTree();
		
		createFunctionTable();
	}

	@Override
	protected SortableTable createTable()
	{
		// Sets the inherited table3 field, which the expand/collapse action and
		// FunctionLinkRenderer later read.
		table3 = new FilterableTreeTable(getResource())
		{
			@Override
			public String getLabel()
			{
				return "AIE_FUNCTION_COL";
			}

			@Override
			public TableCellRenderer createColumnRenderer(int column)
			{
				// The two path columns use FunctionLinkRenderer for both rendering and editing;
				// all other columns use styled labels and plain string editors.
				if(column == COL_GRAPH_SOURCE || column == COL_SOURCE) return new FunctionLinkRenderer();
				return new StyledLabelRenderer(AieFunctionTreePanel.this);
			}

			@Override
			public TableCellEditor createColumnEditor(int column) 
			{
				if(column == COL_GRAPH_SOURCE || column == COL_SOURCE) return new FunctionLinkRenderer();
				return new StringCellEditor();
			}
		};
		return table3;
	}
	
	public ToolBarPanel getFunctionTable()
	{
		return functionTable;
	}

	private ToolBarPanel createFunctionTable()
	{
		// Stored in functionTable so that getFunctionTable returns the same toolbar that this
		// method builds.
		functionTable = new ToolBarPanel("aie_instance_table", null, source);
		
		SearchPanel.createSearchAction(functionTable, this, FUNCTION_TABLE_KEY, false);
		SearchPanel.bindSearchButton(functionTable.getButton("search"), this);
		
		ExpandCollapseAction expandCollapse = new ExpandCollapseAction();
		functionTable.addNamedButton("collapse_all", "Collapse All", Messages.AieFunctionTreeTable_COLLAPSE_ALL, null, expandCollapse, FUNCTION_TABLE_KEY);
		functionTable.addNamedButton("expand_all", "Expand All", Messages.AieFunctionTreeTable_EXPAND_ALL, null, expandCollapse, FUNCTION_TABLE_KEY);

		functionTable.addSeparator();
		
		ButtonGroup filterGroup = new ButtonGroup();
		ArrayList<Object> cachedButtons = new ArrayList<>();
		
		 // Button action
		Runnable run = new Runnable()
		{
			@Override
			public void run()
			{
				refresh();
			}

		};
		
		// Group by
		presenter.addGroupingTabs(functionTable, presenter.isArrayReport() ? "FRANK_AIE_ARRAY_FUNCTION_TABLE_GROUP_BY" : "FRANK_AIE_GRAPH_FUNCTION_TABLE_GROUP_BY", run);
		
		functionTable.refreshAll();
		return functionTable;
	}

	/**
	 * True when the presenter reports subgraph grouping for this report's key; rebuildTree then
	 * calls buildHierarchy.
	 */
	private boolean isGroupByEnabled()
	{
		return presenter.isSubgraphGrouping(presenter.isArrayReport() ? "FRANK_AIE_ARRAY_FUNCTION_TABLE_GROUP_BY" : "FRANK_AIE_GRAPH_FUNCTION_TABLE_GROUP_BY");
	}
	
	/**
	 * True when the presenter reports tile grouping; rebuildTree then builds partition or grid
	 * groups.
	 */
	private boolean isGroupByFlat()
	{
		return presenter.isTileGrouping(presenter.isArrayReport() ? "FRANK_AIE_ARRAY_FUNCTION_TABLE_GROUP_BY" : "FRANK_AIE_GRAPH_FUNCTION_TABLE_GROUP_BY");
	}
	
	/**
	 * True when the presenter reports no grouping for this report's key.
	 */
	private boolean isGroupByLocation()
	{
		return presenter.isNoGrouping(presenter.isArrayReport() ? "FRANK_AIE_ARRAY_FUNCTION_TABLE_GROUP_BY" : "FRANK_AIE_GRAPH_FUNCTION_TABLE_GROUP_BY");
	}
	
	/** Populates the table's popup menu. */
	@Override
	protected void populateMenu(JPopupMenu menu)
	{
		// A fresh menu helper is built from the current graph model each time the popup opens.
		AieGraphMenu aieMenu = new AieGraphMenu(graphModel);
		
		aieMenu.addGotoItems(menu);
		menu.add(aieMenu.createSelectAllItem(FrankObjectType.FRANK_AIE_BLOCK_INSTANCE));
		menu.add(aieMenu.createSelectAllItem(FrankObjectType.FRANK_AIE_BLOCK_INSTANCE_PORT));
		menu.add(aieMenu.createSelectAllItem(FrankObjectType.FRANK_AIE_BUFFER_INSTANCE));

		HighlightMenuBuilder highlightMenu = new HighlightMenuBuilder(getOwner(), getSelectedObjects(), true);
		menu.add(aieMenu.unselectAllItem());
		
		menu.addSeparator();

		highlightMenu.addHighlightMenu(menu, getSelectedObjects());
		menu.add(aieMenu.createUnhighlightSelectionItem());
		menu.add(aieMenu.createUnhighlightAllItem());
	}
	
	private void refresh()
	{
		rebuildTree();
	}
	
	/**
	 * Rows are added while the tree model is marked as adjusting, and the flag is cleared
	 * afterwards. If tile grouping is chosen and the model has graph nodes, partitions are used;
	 * otherwise the tile grid is used. With neither subgraph nor tile grouping, the flat list is
	 * built.
	 */
	private void rebuildTree()
	{
		treeModel.clear();
		treeModel.setAdjusting(true);
		if( isGroupByEnabled() )
		{
			buildHierarchy();
		}
		else {
			if ( isGroupByFlat() )
			{
				if (graphModel.hasGraphNodes())
					buildArrayGroups();
				else
					buildIndexGrid();
			} else buildFlatList();
		}
		treeModel.setAdjusting(false);
		// Rows are refreshed and expanded only when the solution model is not in the middle of an
		// update.
		if(!presenter.getSolutionModel().isUpdating()) { refreshRows(); expandAll(); }
	}
	
	/**
	 * Walks the subgraph tree with a deque. pop takes from the head and addAll appends to the
	 * tail, so the walk is breadth-first and each parent's node is already in parents when its
	 * children come up. Root subgraphs find no entry and are added at the top level with a null
	 * parent.
	 */
	public void buildHierarchy()
	{
		Deque<SubgraphInstance> toVisit = new ArrayDeque<>();
		Map<SubgraphInstance, GraphNode> parents = new HashMap<>();

		toVisit.addAll(graphModel.getRootHierarchy().getSubgraphs());
		// With no subgraphs under the root hierarchy, the rows fall back to the flat list.
		if(toVisit.size() == 0)
		{
			buildFlatList();
			return;
		}

		while(toVisit.size() > 0)
		{
			SubgraphInstance graph = toVisit.pop();

			toVisit.addAll(graph.getSubgraphs());
			
			GraphNode parentNode = parents.isEmpty() ? null : parents.get(graph.getParent());

			GraphNode node = new GraphNode(graph);
			parents.put(graph, node);

			addRowAfter(parentNode, node, true);
			for (BlockInstance function : graph.getSites())
			{
				// Show AIE functions with ports only
				if(!function.getDefinition().getType().equals(NodeType.FUNCTION) || (function.getPortCount() <= 0 || function.getTileType() != Platform2.AIE)) continue;
				
				addRowAfter(node, new FunctionNode(function), true);
			}
		}
	}
	
	/**
	 * Scans every position from 0 to the maximum index inclusive, so a maximum row of 1 and a
	 * maximum column of 2 visit 6 positions. A null list skips the position. A non-null list
	 * always adds a location row, even when the filter removes every function in it.
	 */
	public void buildIndexGrid()
	{
		for (int row = 0; row <= graphModel.getMaxRowIndex(); row++)
		{
			for (int col = 0; col <= graphModel.getMaxColumnIndex() ; col++)
			{
				ArrayList<BlockInstance> functions = graphModel.getFunctionsAt(row, col);
	
				if(functions != null)
				{
					Tile tile = new Tile(row, col);
					LocationNode locationNode = new LocationNode(tile);
					
					for (BlockInstance function : functions)
					{
						// The port filter matches buildHierarchy, but the tile type is not checked
						// here.
						if(!function.getDefinition().getType().equals(NodeType.FUNCTION) || function.getPortCount() <= 0) continue;
						
						addRowAfter(locationNode, new FunctionNode(function), true);
					}
					// The location row is added at the top level only after its function children
					// are attached.
					addRowAfter(null, locationNode, true);
				}
			}
		}
	}
	
	public void buildArrayGroups()
	{
		// Partitions are sorted with NaturalOrderComparator, so for example "p2" comes before
		// "p10".
		ArrayList<Partition> parts = new ArrayList<>(graphModel.getGraphNodes().values());
		
		Collections.sort(parts, new NaturalOrderComparator());
		for (Partition partition : parts)
		{
			ArrayNode2 arrayNode = new ArrayNode2(partition);
			
			for (BlockInstance function : partition.getTiles())
			{
				// Only the definition type is filtered here; port count and tile type are not
				// checked.
				if(!function.getDefinition().getType().equals(NodeType.FUNCTION)) continue;
				
				addRowAfter(arrayNode, new FunctionNode(function), true);
			}
			addRowAfter(null, arrayNode, true);
		}
	}
	
	private void buildProgrammableLogicGroups()
	{
		NoneObject objs = new NoneObject(ObjectType.NONE, "Programmable Logic");
		GroupNode groupNode = new GroupNode(objs);
		
		// Gathers FUNCTION entries from every group into one row. That row is added only if it has
		// at least one child.
		for(Map.Entry<?, ?> entry : graphModel.getFunctionsByGroup().entrySet())
		{
			for(BlockInstance function : (ArrayList<BlockInstance>) entry.getValue())
			{
				if(!function.getDefinition().getType().equals(NodeType.FUNCTION)) continue;
				
				addRowAfter(groupNode, new FunctionNode(function), true);
			}
		}
		if(groupNode.getChildrenCount() > 0) addRowAfter(null, groupNode, true);
	}
	
	public void buildFlatList()
	{
		// Clears again, because buildHierarchy can call this method directly as its fallback.
		treeModel.clear();

		// Sorted list
		ArrayList<BlockInstance> sorted = new ArrayList<>();
		
		// FUNCTION entries are copied out of the name map and then naturally sorted, so the row
		// order does not depend on the map's order.
		for(Map.Entry<String, BlockInstance> entry : graphModel.getFunctionsByName().entrySet())
		{
			if(!entry.getValue().getDefinition().getType().equals(NodeType.FUNCTION)) continue;
			sorted.add(entry.getValue());
		}
		Collections.sort(sorted, new NaturalOrderComparator());
		
		for(BlockInstance function : sorted)
		{
			addRowAfter(null, new FunctionNode(function), true);
		}
	}
	
    /**
     * Serves as both renderer and editor for the path columns. The fields record the last cell
     * that was configured, and a click opens the source of that function, passing isLinkColumn as
     * true for Graph Source and false for Source.
     */
    public class FunctionLinkRenderer extends HyperlinkTableCellEditorRenderer
    {
    	public BlockInstance function;
    	public boolean isLinkColumn;

    	public FunctionLinkRenderer()
    	{
    		setActionListener(new ActionListener()
    		{
    			public void actionPerformed(ActionEvent e)
    			{
    				AieGraphMenu menu = new AieGraphMenu(graphModel);
    				menu.openSourceFor(e.getSource() instanceof Component ? (Component)e.getSource() : null, function, isLinkColumn);
    			}
    		});
    	}
        
        private void updateFromCell(int row, int column)
        {
        	isLinkColumn = table3.convertColumnIndexToModel(column) == COL_GRAPH_SOURCE;
        	// On rows that are not function rows, the previously recorded function is left
        	// unchanged.
        	if(table3.getRowAt(row) instanceof FunctionNode)
        	{
        		function = ((FunctionNode)table3.getRowAt(row)).getFunction();
        	}
        }
    	
        @Override
    	public Component createTableCellEditorRendererComponent(JTable table, int row, int column)
    	{
    		updateFromCell(row, column);

    		// Each created component is a new HyperlinkButton. The function it links to is
    		// whatever updateFromCell last recorded.
    		return new HyperlinkButton(2);
    	}
        
        @Override
        public void configureTableCellEditorRendererComponent(JTable table, Component component, boolean isSelected, Object value, boolean isEditing, boolean hasFocus, int row, int column)
    	{
        	// The recorded function and column are refreshed before the superclass configures the
        	// component, so a click acts on the cell being drawn or edited.
        	updateFromCell(row, column);
        	super.configureTableCellEditorRendererComponent(table, component, isSelected, value, isEditing, hasFocus, row, column);
    	}
    }
}
