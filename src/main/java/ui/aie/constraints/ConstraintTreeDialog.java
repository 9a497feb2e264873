/*
 * Shows the constraints of an AIE graph model as a one-column tree table with up to four top-level
 * groups: node, port, area group and isomorphic constraints. rebuildTree clears the tree model,
 * fills it through populateTree while the model is marked as adjusting, and then reloads and
 * expands rows unless the report context's source is flagged. Two toolbar toggles store their
 * state as ColorScheme booleans. One replaces the session selection with the constraint objects in
 * the selection state. The other regroups node and port constraints under their subgraph chain and
 * rebuilds the tree. A resize listener keeps the single column as wide as the viewport.
 */
package ui.aie.constraints;

import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.StringCellEditor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.report.actions.ReportActions;
import ui.frank2.FrankObjectType;
import ui.aie.buffer.AieGraphModel;
import ui.aie.buffer.AreaConstraint;
import ui.aie.buffer.BlockInstance;
import ui.aie.buffer.BlockPort;
import ui.aie.buffer.IsomorphicConstraint;
import ui.aie.buffer.NodeConstraint;
import ui.aie.buffer.SubgraphInstance;
import ui.core.analysis.common.view.ReportPanel;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.NoneObject;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.TreeRow;
import ui.core.resources.messages.Messages;
import ui.e.icon.Icons;

public class ConstraintTreeDialog extends ScrollableTreePanel {

	private static final String CONSTRAINTS_TABLE_KEY = "_aie_constraints_table";

	private AieGraphModel model;

	private ToolBarPanel constraintTreeTable;

	private ResourceToggleButton selectAllCheckBox;
	private ResourceToggleButton groupBySubgraphCheckBox;
	private Integer preferredFirstColumnWidth;

	private ReportPanel aieContext;

	
	/**
	 * Create the dialog.
	 */
	public ConstraintTreeDialog(ReportPanel aieContext, AieGraphModel model, Resource2 resource) {
		super(ReportActions.getSessionContext(), false, resource);
		this.aieContext = aieContext;
		this.model = model;
		// The table model is installed before rebuildTree fills the tree, and initTreeTable then
		// builds the toolbar that reads and writes the stored toggle preferences.
		setModel4(new ConstraintTableModel());
		
		rebuildTree();
		
		initTreeTable();
		
		// The header is hidden and given zero height so only the rows show, since the single
		// column needs no title.
		table3.getTableHeader().setVisible(false);
		table3.getTableHeader().setPreferredSize(new Dimension(0,0));
		table3.setTableStyleProvider(new RowStripeTableStyleProvider(new Color[] {table3.getBackground()}));
		table3.setShowGrid(false);

		table3.getColumnAt(0).setResizable(false);

		// Auto-resize is turned off so the table keeps the width that adjustFirstColumnWidth sets
		// instead of fitting the column itself.
		table3.setAutoResizeMode(SortableTable.AUTO_RESIZE_OFF);
		
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				adjustFirstColumnWidth();
			}
		});
		
		getSelectionModel2().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	// Grows the single column to the viewport width, but never below its initial preferred width
	private void adjustFirstColumnWidth() {
		int width = getScrollPane().getViewport().getWidth();

		TableColumn col = table3.getColumnAt(0);

		// The first call records the column's starting preferred width, and every later resize
		// uses it as the lower bound.
		if (preferredFirstColumnWidth==null) {
			preferredFirstColumnWidth = col.getPreferredWidth();
		}

		// Example: with a floor of 200 and a current width of 200, a 350 viewport sets the width
		// to 350. Shrinking the viewport to 250 then sets 250, and shrinking it to 150 restores
		// 200. Equal widths change nothing.
		int labelWidth = col.getWidth();
		if (width > labelWidth) {
			if (width > preferredFirstColumnWidth) {
				col.setPreferredWidth(width);
			}
		} else if (width < labelWidth) {
			if (width < preferredFirstColumnWidth) {
				col.setPreferredWidth(preferredFirstColumnWidth);
			} else {
				col.setPreferredWidth(width);
			}
		}
	}

	public ToolBarPanel getConstraintTreeTable() {
		return constraintTreeTable;
	}


	@Override
	protected SortableTable createTable() {
		// Every column gets a styled label renderer tied to this panel and a string editor, and
		// the table reports no label.
		FilterableTreeTable table = new FilterableTreeTable(getResource()){

			@Override
			public String getLabel() {
				return null;
			}

			@Override
			public TableCellRenderer createColumnRenderer(int column) {
				return new StyledLabelRenderer(ConstraintTreeDialog.this);
			}
			
			@Override
			public TableCellEditor createColumnEditor(int column) {
				return new StringCellEditor();
			}
		};
		// The new table is kept in table3, which the constructor and the other methods use as the
		// panel's table.
		table3 = table;
		return table3;
	}
	
	private void rebuildTree()
	{
		// The tree is cleared first, so each call, including the one from the grouping toggle,
		// starts from empty rather than appending duplicate rows.
		treeModel.clear();
		treeModel.setAdjusting(true);
		populateTree();
		treeModel.setAdjusting(false);
		// When the report context's source is flagged, the tree is filled but rows are neither
		// reloaded nor expanded.
		if (!aieContext.isSourceFlagged()) {
			reloadRows();
			expandAll();
		}
	}
	

	public AieGraphModel getModel2() {
		return model;
	}
	

	private ToolBarPanel  initTreeTable() {

		constraintTreeTable = new ToolBarPanel("aie_constraint_table",null, source);

		// The search action and both expand and collapse buttons share CONSTRAINTS_TABLE_KEY.
		SearchPanel.createSearchAction(constraintTreeTable, this, CONSTRAINTS_TABLE_KEY, false);
		SearchPanel.bindSearchButton(constraintTreeTable.getButton("search"), this);

		// A single action serves both buttons and tells them apart by action command, so the names
		// expand_all and collapse_all must stay in step with ExpandCollapseAction.
		ExpandCollapseAction action = new ExpandCollapseAction();

		constraintTreeTable.addNamedButton("collapse_all", "Collapse All", Messages.AieConstraintsTreeTable_COLLAPSE_ALL, null, action, CONSTRAINTS_TABLE_KEY);
		constraintTreeTable.addNamedButton("expand_all", "Expand All", Messages.AieConstraintsTreeTable_EXPAND_ALL, null, action, CONSTRAINTS_TABLE_KEY);

		constraintTreeTable.addSeparator();

		selectAllCheckBox = constraintTreeTable.addNamedToggle("selecttileobjs", Icons.SELECT_ALL, "Automatically select all items in constraint",
				Messages.AieConstraintsTreeTable_AUTOMATICALLY_SELECT_ALL_ITEMS_IN_CONSTRAINT);
		// The toggle's starting state comes from the stored preference and defaults to off.
		boolean val = ColorScheme.getInstance().getBoolean("AIE_SELECT_ALL_CONSTRAINT_OBJS", false);
		selectAllCheckBox.setSelected(val);
		selectAllCheckBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				ObjectType2[] types = { FrankObjectType.FRANK_AIE_NODE_CONSTRAINT, FrankObjectType.FRANK_AIE_PORT_CONSTRAINT,
						FrankObjectType.FRANK_AIE_AREA_CONSTRAINT, FrankObjectType.FRANK_AIE_ISOMORPHIC_CONSTRAINT };

				ColorScheme.getInstance().setBoolean("AIE_SELECT_ALL_CONSTRAINT_OBJS", selectAllCheckBox.isSelected());

				// The objects of the four constraint types found in the selection state replace
				// the session's current selection.
				ArrayList<SelectableObject> values = getSelectionState().getObjectsOfTypes(types);
				aieContext.getSession().getSelectionManager().clearSelection(this);
				aieContext.getSession().getSelectionManager().select(values.iterator(), this);
			}
		});

		groupBySubgraphCheckBox = constraintTreeTable.addNamedToggle("groupbysubgraph", Icons.TOP, "Group by subgraph",
				Messages.AieConstraintsTreeTable_GROUP_BY_SUBGRAPH);
		boolean val2 = ColorScheme.getInstance().getBoolean("AIE_GROUP_CONSTR_BY_SUBGRAPH", false);
		groupBySubgraphCheckBox.setSelected(val2);
		groupBySubgraphCheckBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The preference is saved before rebuildTree because populateTree reads the
				// grouping choice back from ColorScheme.
				ColorScheme.getInstance().setBoolean("AIE_GROUP_CONSTR_BY_SUBGRAPH", groupBySubgraphCheckBox.isSelected());
				rebuildTree();
			}
		});
		
		ButtonGroup filterButtonGroup = new ButtonGroup();
		
		List<AbstractButton> filterButtons = new ArrayList<AbstractButton>();
		
		constraintTreeTable.refreshAll();

		Runnable refreshFilterButtons = () -> rebuildTree();
		
		return constraintTreeTable;

	}
	
	@Override
	protected void populateMenu(JPopupMenu menu) {
		
	}

	private void populateTree() {
		
		// Each group row wraps a NoneObject whose count is set to the number of constraints of
		// that kind. A group row is added at the top level only when its map is non-empty.
		NoneObject noneObj = new NoneObject(ObjectType.NONE, "Node Constraints");
		
		GroupNode nodes = new GroupNode(noneObj);

		boolean groupBySubgraph = ColorScheme.getInstance().getBoolean("AIE_GROUP_CONSTR_BY_SUBGRAPH", false);

		if (model.getParamsByFunction().size() > 0) {
			noneObj.setCount(model.getParamsByFunction().size() );
			addRowAfter(null, nodes);
			if (groupBySubgraph) {
				addGroupedNodeConstraints(nodes);
			} else {
				addNodeConstraints(nodes);
			}
		}

		NoneObject noneObj2 = new NoneObject(ObjectType.NONE, "Port Constraints");
		GroupNode portNodes = new GroupNode(noneObj2);
		if (model.getParamsByPort().size() > 0) {
			noneObj2.setCount(model.getParamsByPort().size());
			addRowAfter(null, portNodes);
			if (groupBySubgraph) {
				addGroupedPortConstraints(portNodes);
			} else {
				addPortConstraints(portNodes);
			}
		}

		NoneObject noneObj3 = new NoneObject(ObjectType.NONE, "Areagroup Constraints");

		GroupNode areagroupNodes = new GroupNode(noneObj3);

		if (model.getAreaGroups().size() > 0) {
			noneObj3.setCount(model.getAreaGroups().size());
			addRowAfter(null, areagroupNodes);
		}

		// With no area groups this loop adds nothing, so the empty group row never has children
		// either.
		for (Map.Entry<String, AreaConstraint> area : model.getAreaGroups().entrySet()) {
			addRowAfter(areagroupNodes, new ConstraintNode(area.getValue()), true);
		}

		NoneObject noneObj4 = new NoneObject(ObjectType.NONE, "Isomorphic Node Constraints");
		GroupNode isomorphicNodes = new GroupNode(noneObj4);

		if (model.getIsomorphicGroups().size() > 0) {
			noneObj4.setCount(model.getIsomorphicGroups().size());
			addRowAfter(null, isomorphicNodes);
		}

		for (Map.Entry<String, IsomorphicConstraint> iso : model.getIsomorphicGroups().entrySet()) {
			addRowAfter(isomorphicNodes, new ConstraintNode(iso.getValue()), true);
		}

		// Rows are sorted by their single column only after every group has been added.
		table3.sortColumn(0);
	}

	

	private void addNodeConstraints(GroupNode nodes) {
		for (Map.Entry<BlockInstance, NodeConstraint> constraint : model.getParamsByFunction().entrySet()) {
			addRowAfter(nodes,new ConstraintNode(constraint.getValue()),true);
		}
	}

	private void addPortConstraints(GroupNode portNodes) {
		for (Map.Entry<BlockPort, ui.aie.buffer.ConstraintNode> constraint : model.getParamsByPort().entrySet()) {
			addRowAfter(portNodes,new ConstraintNode(constraint.getValue()), true);
		}
	}

	private void addGroupedNodeConstraints(GroupNode nodes) {
		// The map lives for one call, so constraints whose blocks lie in the same subgraph share
		// one chain of subgraph rows.
		HashMap<SubgraphInstance, ConstraintGroupNode> groupNodeMap = new HashMap<>();
		
		for (Map.Entry<BlockInstance, NodeConstraint> constraint : model.getParamsByFunction().entrySet()) {
			BlockInstance block = constraint.getKey();
			
			
			ConstraintNode parent = getOrCreateParentGroup(nodes, block, groupNodeMap);
			
			// A block whose graph name has no subgraph in the hierarchy is placed directly under
			// the group row.
			if (parent==null) {
				parent = nodes;
			}
			 
			addRowAfter(parent,new ConstraintNode(constraint.getValue()), true);
		}

	}
	
	private void addGroupedPortConstraints(GroupNode portNodes) {
		HashMap<SubgraphInstance, ConstraintGroupNode> groupNodeMap = new HashMap<>();
		
		
		// Port constraints get one more level: a row per owning block, placed under its subgraph
		// chain, with that block's port constraints beneath it.
		HashMap<BlockInstance, ConstraintNode> portBlockNodeMap = new HashMap<>();
		
		for (Map.Entry<BlockPort, ui.aie.buffer.ConstraintNode> constraint : model.getParamsByPort().entrySet()) {
			BlockInstance block = constraint.getKey().getNode();
			
			ConstraintNode parent = getOrCreateParentGroup(portNodes, block, groupNodeMap);
			if (parent==null) {
				parent = portNodes;
			}
			
			ConstraintNode blockGroup = portBlockNodeMap.get(constraint.getKey().getNode());
			if (blockGroup==null) {
				blockGroup = new ConstraintNode(constraint.getKey().getNode());
				portBlockNodeMap.put(constraint.getKey().getNode(), blockGroup);
				addRowAfter(parent, blockGroup);
			}
			
			addRowAfter(blockGroup,new ConstraintNode(constraint.getValue()), true);
		}

	}
	
	// Builds the chain of subgraph rows from the root down to the block's subgraph, reusing rows already created
	private ConstraintGroupNode getOrCreateParentGroup(ConstraintNode parent, BlockInstance block, HashMap<SubgraphInstance, ConstraintGroupNode> groupNodeMap) {
		// The subgraph is found by the block's graph name; null means the block has no entry in
		// the hierarchy, and the caller then uses its own group row.
		SubgraphInstance subgraph = model.getHierarchyByPath().get(block.getGraphName());
		
		if (subgraph == null) {
			return null;
		}
		
		ConstraintGroupNode subNode = groupNodeMap.get(subgraph);
		
		// If the block's own subgraph already has a row, its whole chain was built earlier and is
		// reused as is.
		if (subNode!=null) {
			return subNode;
		}
		
		Deque<SubgraphInstance> stack = new ArrayDeque<>();

		// Parents are walked up to, but not including, the root, and each one is pushed to the
		// front. Example: root > A > B with B as the block's subgraph gives a stack of A then B.
		while (subgraph!=model.getRootHierarchy()) {
			stack.addFirst(subgraph);
			subgraph = subgraph.getParent();
		}
			
		
		for(SubgraphInstance s : stack) {
			
			// Missing levels are created under the previous level, and existing ones are reused,
			// so blocks in A/B and A/C share a single A row.
			if (groupNodeMap.get(s)==null) {
				ConstraintGroupNode newParent = new ConstraintGroupNode(s);
				groupNodeMap.put(s, newParent);
				addRowAfter(parent, newParent, true);
				parent = newParent;
			} else {
				parent = groupNodeMap.get(s);
			}
			
		}
	
		
		// The deepest level, which is the block's own subgraph, is the parent for the constraint
		// row.
		return groupNodeMap.get(stack.getLast());
		
	}
	
		
	/**
	 * A tree row that wraps one selectable object and derives its label from the object's kind.
	 */
	private class ConstraintNode extends TreeRow {
		private SelectableObject target;
		
		
		public ConstraintNode(SelectableObject cons) {
			target = cons;
		}

		@Override
		public String getLabel(boolean includeCount) {
			if (target instanceof NodeConstraint) {
				
				NodeConstraint aconst = (NodeConstraint) target;
				// A node constraint is shown by the full name of the block it resolves to in the
				// model, or by its own name if none resolves.
				BlockInstance bl = aconst.resolveTile(ConstraintTreeDialog.this.model);
				if (bl!=null) {
					return bl.getFullName();
				} else {
					return target.getName();
				}

			} else if (target instanceof ui.aie.buffer.ConstraintNode) {
				ui.aie.buffer.ConstraintNode aconst = (ui.aie.buffer.ConstraintNode) target;
				BlockPort port = aconst.getNode();
			
				if (port!=null) {
					// A port constraint is shown as the owning block's full name, a slash, and the
					// constraint's name.
					return port.getNode().getFullName() + "/" + target.getName(); 
				} else {
					return target.getName();
				}
				

			} else {

				// Other targets, such as area, isomorphic, subgraph or block objects, show only
				// the text after the last dot, so a.b.c is shown as c.
				String label = target.getName();
				if (label.contains(".")) {
					label = label.substring(label.lastIndexOf('.')+1);
				}	
				
				return label;
			}
		}

		@Override
		public SelectableObject getValue2() {
			// Only the four constraint kinds return their object; block and subgraph rows return
			// null.
			if (target instanceof NodeConstraint || target instanceof ui.aie.buffer.ConstraintNode || target instanceof AreaConstraint || target instanceof IsomorphicConstraint) {
				return target;
			} else {
				return null;
			}
		}
		
		@Override
		public boolean isFullSpan() {
			return true;
		}

		@Override
		public Object getRawValue(int column) {
			return this;
		}
		
		
	}
	
	private class ConstraintGroupNode extends ConstraintNode {

		public ConstraintGroupNode(SubgraphInstance target) {
			super(target);
		}

	}
	
	private class GroupNode extends ConstraintNode {
		NoneObject noneObject;

		public GroupNode(NoneObject noneObj) {
			super(noneObj);
			noneObject = noneObj;
		}
		
		
		@Override
		public String getLabel(boolean includeCount) {
			int cnt = noneObject.getCount();
			String name = noneObject.getName();
			// Example: Port Constraints with a count of 3 shows as Port Constraints (3). A
			// negative count, or includeCount false, shows the name alone.
			if (includeCount && cnt>=0) {
				name = name + " ("+cnt+")";
			}
			return name;
		}

		@Override
		public Object getRawValue(int column) {
			return this;
		}

		@Override
		public SelectableObject getValue2() {
			// A group row returns its NoneObject rather than null, unlike block and subgraph rows.
			return noneObject;
		}
	}


	private class ConstraintTableModel extends ExpandableTableModel<ConstraintNode> {

		/**
		 * A single String column holds every row, which the full-span rows fill.
		 */
		@Override
		public int getColumnCount() {
			return 1;
		}

		@Override
		public String getColumnName(int column) {
			return "Constraints";
		}

		@Override
		public Class<?> getColumnClass(int column) {
			return String.class;
		}

	}

	private class ExpandCollapseAction extends AbstractAction {

		@Override
		public void actionPerformed(ActionEvent e) {
			// Any command other than expand_all collapses, so collapse_all takes the else branch.
			if ("expand_all".equals(e.getActionCommand())) {
				table3.expandAll();
			} else {
				table3.collapseAll();
			}
		}

	}

    /** The tree table of the panel. */
    public FilterableTreeTable getTable() {
        return getTable3();
    }
}
