/*
 * Builds a one-column tree table of the nodes, ports and subgraphs named by a single AI Engine
 * constraint, with top-level group rows such as colocated or not colocated nodes and ports. The
 * constructor records which constraint kinds the source object is, and populateTree adds a group
 * row for each non-empty collection those kinds yield. When group-by-subgraph is on, items are
 * nested under rows for their subgraph path, built once per group and reused through a map; the
 * toolbar toggle flips that mode and rebuilds the whole tree. Pressing a row records its group's
 * source location, which the context menu uses to open the constraint source.
 */
package ui.aie.constraints;

import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.StringCellEditor;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import app.graph.model.SourceLocation;
import ui.aie.buffer.AieGraphModel;
import ui.aie.buffer.AreaConstraint;
import ui.aie.buffer.BlockInstance;
import ui.aie.buffer.BlockPort;
import ui.aie.buffer.ConstraintNode;
import ui.aie.buffer.IsomorphicConstraint;
import ui.aie.buffer.NodeConstraint;
import ui.aie.buffer.SubgraphInstance;
import ui.core.analysis.common.view.ReportPanel;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.NoneObject;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SearchPanel;
import ui.frank2.AieSelectable;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.report.actions.ReportActions;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.TreeRow;
import ui.core.resources.messages.Messages;
import ui.e.icon.Icons;

public class ColocatedNodesTable extends ScrollableTreePanel {
    private static final String TABLE_KEY = "_aie_colocation_nodes_table";

    // These are always children at the root a tree
    private static final String LABEL_COLOCATED_NODES= "Colocated Nodes";
    private static final String LABEL_NOT_COLOCATED_NODES = "Not Colocated Nodes";
    private static final String LABEL_NOT_COLOCATED_PORTS = "Not Colocated Ports";
    private static final String LABEL_COLOCATED_PORTS = "Colocated Ports";
    private static final String LABEL_EXCLUSIVE_COLOCATED_PORTS = "Exclusive Colocated Ports";
    private static final String LABEL_COLOCATED_DMA_PORTS = "Colocated DMA Ports";
    private static final String LABEL_COLOCATED_RESERVE_MEMORY = "Colocated Reserve Memory";
    private static final String LABEL_NOT_COLOCATED_RESERVED_MEMORY = "Not Colocated Reserved Memory";
    private static final String LABEL_NODES = "Nodes";
    private static final String LABEL_STAMPED_GRAPH_NODES= "Stamped Graph Nodes";

    private AieGraphModel reportData;
    private ReportPanel viewOptions;
    private ToolBarPanel treeTable;
    private ResourceToggleButton groupToggle;
    private Integer pendingIndex;
    private boolean groupBySubgraph = false;
    private ConstraintsPane parentPanel;
    
    private ConstraintNode constraints;
    private NodeConstraint nodeSource;
    private IsomorphicConstraint stampedSource;
    private AreaConstraint dmaSource;
    /**
     * Maps a group row's NoneObject to the source location behind it; groups added with a null
     * location get no entry, so pressing inside them leaves selectedGroup null.
     */
    private HashMap<SelectableObject, SourceLocation> nodeGroupMap = new HashMap<SelectableObject, SourceLocation>();
    /**
     * Set on every row press from the pressed row's top-level group; a non-null value enables the
     * Goto Constraint Source menu item.
     */
    private SourceLocation selectedGroup = null;

    public ColocatedNodesTable(ReportPanel viewOptions, ConstraintsPane parentPanel, AieGraphModel reportData, AieSelectable constraintSource, Resource2 source) {
        super(ReportActions.getSessionContext(), true, source);
        this.viewOptions = viewOptions;
        this.reportData = reportData;
        // Each kind is tested on its own, so a source implementing several of these types sets
        // several fields and contributes groups for each in populateTree.
        if (constraintSource instanceof ConstraintNode)
            constraints = (ConstraintNode)constraintSource;
        if (constraintSource instanceof NodeConstraint)
            nodeSource = (NodeConstraint)constraintSource;
        if (constraintSource instanceof IsomorphicConstraint)
            stampedSource = (IsomorphicConstraint)constraintSource;
        if (constraintSource instanceof AreaConstraint)
            dmaSource = (AreaConstraint)constraintSource;
        this.parentPanel = parentPanel;
        // The model must exist before rebuildTree fills treeModel; this first build runs with
        // groupBySubgraph false, matching the toolbar toggle's initial state.
        setModel4(new TreeTableModel2());
        ReportActions.getSessionContext().getEventBus().register(this);
        rebuildTree();
        createTreeTable();
        // The single column needs no header, so it is hidden and given zero height to take no
        // space.
        table3.getTableHeader().setVisible(false);
        table3.getTableHeader().setPreferredSize(new Dimension(0,0));
        // A stripe provider with only the table background color gives every row the same color.
        table3.setTableStyleProvider(new RowStripeTableStyleProvider(new Color[]{table3.getBackground()}));
        table3.setShowGrid(false);
        table3.getColumnAt(0).setResizable(false);
        table3.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                onResized();
            }
        });
    }

    private void onResized() {
    }

    public ToolBarPanel getTreeTable() {
        return treeTable;
    }

    /** The tree table of the panel. */
    public FilterableTreeTable getTable() {
        return getTable3();
    }

    /** Same as {@link #getTable()}. */
    public FilterableTreeTable getInnerTable() {
        return getTable();
    }

    @Override
    protected SortableTable createTable() {
        table3 = new FilterableTreeTable(getResource()) {
            @Override
            public String getLabel() {
                return null;
            }

            @Override
            public TableCellRenderer createColumnRenderer(int index) {
                return new StyledLabelRenderer(ColocatedNodesTable.this);
            }
            
            @Override
            public TableCellEditor createColumnEditor(int index) {
                return new StringCellEditor();
            }
        };
        return table3;
    }

    /**
     * Rows are cleared and rebuilt from scratch, with the model marked as adjusting during
     * population; reloading and expanding every row happen only when the view is not
     * source-flagged.
     */
    private void rebuildTree() {
        treeModel.clear();
        treeModel.setAdjusting(true);
        populateTree();
        treeModel.setAdjusting(false);
        if (!viewOptions.isSourceFlagged()) {
            reloadRows();
            expandAll();
        }
    }

    public AieGraphModel getReportSource() {
        return reportData;
    }

    private class ExpandCollapseAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent event) {
            // Both toolbar buttons share this action; the expand_all command expands every row and
            // any other command collapses them.
            if ("expand_all".equals(event.getActionCommand())) {
                table3.expandAll();
            } else {
                table3.collapseAll();
            }
        }
    }

    private ToolBarPanel createTreeTable() {
        treeTable = new ToolBarPanel("aie_colocation_node_table", null, source);
        SearchPanel.createSearchAction(treeTable, this, TABLE_KEY, false);
        SearchPanel.bindSearchButton(treeTable.getButton("search"), this);
        ExpandCollapseAction expandCollapseAction = new ExpandCollapseAction();
        treeTable.addNamedButton("collapse_all", "Collapse All",
                Messages.AieColocationNodesTreeTable_COLLAPSE_ALL, null, expandCollapseAction, TABLE_KEY);
        treeTable.addNamedButton("expand_all", "Expand All",
                Messages.AieColocationNodesTreeTable_EXPAND_ALL,  null, expandCollapseAction, TABLE_KEY);
        final ResourceToggleButton toggle = treeTable.addNamedToggle("groupbysubgraph", Icons.TOP, "Group by subgraph",
                Messages.AieColocationNodesTreeTable_GROUP_BY_SUBGRAPH);
        toggle.setSelected(groupBySubgraph);
        toggle.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setGroupBySubgraph(toggle.isSelected());
            }
        });
        treeTable.refreshAll();
        return treeTable;
    }

    /**
     * After the rebuild the parent's constraint sizes are synced and validated immediately, and
     * once more on the event thread after pending Swing events have run.
     */
    private void setGroupBySubgraph(boolean flag) {
        groupBySubgraph = flag;
        rebuildTree();
        parentPanel.syncConstraintsSize();
        parentPanel.validate();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                parentPanel.syncConstraintsSize();
                parentPanel.validate();
            }
        });
    }

    @Override
    protected void onRowPressed(MouseEvent e) {
        // The point gives a view row, which can differ from the model row under sorting or
        // filtering; TableModelWrapperUtils maps it back to the underlying tree model row.
        int viewRow = getTable10().rowAtPoint(e.getPoint());
        int realRow = TableModelWrapperUtils.getActualRowAt(getTable10().getModel(), viewRow);
        TreeRow row = treeModel.getTypedRow(realRow);
        // Drill back to the original node
        while (row.getParent() instanceof TreeRow)
            row = (TreeRow)row.getParent();
        // Any nested row resolves to its group's location, e.g. a port under a block under a
        // subgraph row still maps to the enclosing group.
        selectedGroup = nodeGroupMap.get(row.getValue2());
        super.onRowPressed(e);
    }

    @Override
    protected void populateMenu(JPopupMenu popup) {
        if (selectedGroup != null) {
           ResourceMenuItem mItem = new ResourceMenuItem("Goto Constraint Source", (Resource2) null);
            mItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    gotoConstraintSource();
                }
            });
            popup.add(mItem);
        }
    }

    private void gotoConstraintSource() {
        // The file is resolved from the location's file name through the graph model, and the tab
        // opens at the location's line.
        File source = reportData.findInputFile(selectedGroup.getFile());
        ReportActions.createReportTab(this, source, selectedGroup.getLine());
    }

    /**
     * Adds nothing for a null or empty collection. The group row's count is the number of nodes,
     * and the subgraph map is local to this call, so subgraph rows are shared only within this
     * group. E.g. with grouping on, nodes A and B whose graph is subgraph g, a child of the root,
     * give one g row with A and B beneath it.
     */
    private void addNodeGroup(Collection<BlockInstance> nodes, SourceLocation source, String label) {
        if (nodes != null && nodes.size() > 0) {
            NoneObject object = new NoneObject(ObjectType.NONE, label);
            if (source != null)
                nodeGroupMap.put(object, source);
            GroupNode node = new GroupNode(object);
            object.setCount(nodes.size());
            addRowAfter(null, node);
            HashMap<SubgraphInstance, SourceNode> map = new HashMap<SubgraphInstance, SourceNode>();
            for (BlockInstance port : nodes) {
                // A null here means the node's graph name is not in the hierarchy or names the
                // root itself, and the node goes straight under the group row.
                TreeItemNode sourceNode = groupBySubgraph ? findNodeForPort(node, port, map) : null;
                if (sourceNode == null)
                    sourceNode = node;
                TreeItemNode itemNode = new TreeItemNode(port);
                addRowAfter(sourceNode, itemNode, true);
            }
        }
    }

    /**
     * Ports counterpart of addNodeGroup: an empty collection adds nothing, and the rows under the
     * group come from addGroupedPortPairs.
     */
    private void addPortGroup(Collection<BlockPort> ports, SourceLocation source, String label) {
        if (ports.size() > 0) {
            NoneObject object = new NoneObject(ObjectType.NONE, label);
            if (source != null)
                nodeGroupMap.put(object, source);
            GroupNode node = new GroupNode(object);
            object.setCount(ports.size());
            addRowAfter(null, node);
            addGroupedPortPairs(node, ports);
        }
    }

    /**
     * Groups appear in the order of these calls and each empty one is left out, so the set of
     * top-level rows depends on which constraint kinds the source has and what each yields.
     */
    private void populateTree() {
        if (nodeSource != null) {
            addNodeGroup(nodeSource.getSourceTiles(reportData), nodeSource.getSourceLocks(), LABEL_COLOCATED_NODES);
            addNodeGroup(nodeSource.getSinkTiles(reportData), nodeSource.getSinkLocks(), LABEL_COLOCATED_RESERVE_MEMORY);
            addNodeGroup(nodeSource.getMemTiles(reportData), nodeSource.getMemLocks(), LABEL_NOT_COLOCATED_NODES);
            addNodeGroup(nodeSource.getShimTiles(reportData), nodeSource.getShimLocks(), LABEL_NOT_COLOCATED_RESERVED_MEMORY);
        }
        if (constraints != null) {
            addPortGroup(constraints.getRequiredConstraints(reportData), constraints.getRequiredFolder(), LABEL_COLOCATED_PORTS);
            addPortGroup(constraints.getForbiddenConstraints(reportData), constraints.getOptionalFolder(), LABEL_COLOCATED_DMA_PORTS);
            addPortGroup(constraints.getOptionalConstraints(reportData), constraints.getExcludedFolder(), LABEL_EXCLUSIVE_COLOCATED_PORTS);
            addNodeGroup(constraints.getRequiredSets(reportData), constraints.getRequiredDefinitionFolder(), LABEL_COLOCATED_NODES);
            addNodeGroup(constraints.getOptionalSets(reportData), constraints.getExcludedDefinitionFolder(), LABEL_NOT_COLOCATED_NODES);
            addPortGroup(constraints.getExcludedConstraints(reportData), constraints.getExcludedDefinitionFolder(), LABEL_NOT_COLOCATED_PORTS);
            addNodeGroup(constraints.getRelatedSets(reportData), constraints.getForbiddenFolder(), LABEL_NOT_COLOCATED_RESERVED_MEMORY);
        }
        // The area source gives one flat Nodes group of its kernels, tied to its region for the
        // source menu.
        if (dmaSource != null)
            addNodeGroup(dmaSource.getKernels(), dmaSource.getRegion(), LABEL_NODES);
        if (stampedSource != null) {
            Collection<SubgraphInstance> subgraphs = stampedSource.getSubgraphs();
            if (subgraphs != null && subgraphs.size() > 0) {
                NoneObject object = new NoneObject(ObjectType.NONE, LABEL_STAMPED_GRAPH_NODES);
                GroupNode groupNode = new GroupNode(object);
                addRowAfter(null, groupNode);
                // The count is the number of stamped subgraphs, and the group maps to the
                // constraint's kind location for the source menu.
                object.setCount(subgraphs.size());
                addGroupedNodes(groupNode, subgraphs);
                nodeGroupMap.put(object, stampedSource.getKind());
            }
        }
    }

    /**
     * With grouping on, each subgraph becomes a chain of subgraph rows below the group with no
     * separate item row, and a subgraph equal to the root adds no row. With grouping off, each
     * subgraph is a flat item row.
     */
    private void addGroupedNodes(GroupNode groupNode, Collection<SubgraphInstance> subgraphs) {
        HashMap<SubgraphInstance, SourceNode> subgraphMap = new HashMap<SubgraphInstance, SourceNode>();
        for (SubgraphInstance subgraph : subgraphs) {
            if (groupBySubgraph)
                findOrCreateNode(groupNode, subgraph, subgraphMap);
            else {
                TreeItemNode itemNode = new TreeItemNode(subgraph);
                addRowAfter(groupNode, itemNode, true);
            }
        }
    }

    private void addGroupedPorts(GroupNode groupNode, Collection<BlockInstance> ports) {
        HashMap<SubgraphInstance, SourceNode> subgraphMap = new HashMap<SubgraphInstance, SourceNode>();
        for (BlockInstance port: ports) {
            TreeItemNode sourceNode = groupBySubgraph ? findNodeForPort(groupNode, port, subgraphMap) : null;
            if (sourceNode == null)
                sourceNode = groupNode;
            TreeItemNode itemNode = new TreeItemNode(port);
            addRowAfter(sourceNode, itemNode, true);
        }
    }

    private void addGroupedPortPairs(GroupNode groupNode, Collection<BlockPort> ports) {
        HashMap<SubgraphInstance, SourceNode> subgraphMap = new HashMap<SubgraphInstance, SourceNode>();
        // blockMap holds one row per block so that several ports of the same block share it; it is
        // filled only when grouping is on.
        HashMap<BlockInstance, TreeItemNode> blockMap = new HashMap<BlockInstance, TreeItemNode>();
        for (BlockPort port: ports) {
            TreeItemNode sourceNode = groupBySubgraph ? findNodeForPort(groupNode, port.getNode(), subgraphMap) : null;
            if (sourceNode == null)
                sourceNode = groupNode;
            TreeItemNode block = blockMap.get(port.getNode());
            if (groupBySubgraph && block == null) {
                block = new TreeItemNode(port.getNode());
                blockMap.put(port.getNode(), block);
                addRowAfter(sourceNode, block);
            }
            TreeItemNode itemNode = new TreeItemNode(port);
            // With grouping on, each port goes under its block's row; with grouping off, ports sit
            // flat under the group, labelled node/port by TreeItemNode.
            addRowAfter(groupBySubgraph ? block : groupNode, itemNode, true);
        }
    }

    private SourceNode findNodeForPort(TreeItemNode node, BlockInstance port, HashMap<SubgraphInstance, SourceNode> map) {
        // The node's graph name is looked up as a path in the model's hierarchy; an unknown name
        // yields null and no subgraph rows are made.
        SubgraphInstance subgraph = reportData.getHierarchyByPath().get(port.getGraphName());
        if (subgraph == null)
            return null;
        return findOrCreateNode(node, subgraph, map);
    }

    /**
     * A cached row is returned at once. Otherwise the parents up to the root are stacked outermost
     * first and walked down, creating missing rows under the previous one and reusing existing
     * ones. E.g. for root/a/b with a already cached, the deque is [a, b], b is added under a's
     * row, and b's row is returned.
     */
    private SourceNode findOrCreateNode(TreeItemNode node, SubgraphInstance subgraph, HashMap<SubgraphInstance, SourceNode> map) {
        SourceNode n = map.get(subgraph);
        if (n != null)
            return n;
        Deque<SubgraphInstance> deque = new ArrayDeque<SubgraphInstance>();
        SubgraphInstance s = subgraph;
        // The walk compares references and stops at the root, so the root itself never gets a row.
        // For the root itself the deque stays empty and null is returned, so the caller uses the
        // group row.
        while (s != reportData.getRootHierarchy()) {
            deque.addFirst(s);
            s = s.getParent();
        }
        for (SubgraphInstance subgraphNode : deque) {
            if (map.get(subgraphNode) == null) {
                n = new SourceNode(subgraphNode);
                map.put(subgraphNode, n);
                addRowAfter(node, n, true);
                node = n;
            } else {
                node = map.get(subgraphNode);
            }
        }
        if (deque.isEmpty())
            return null;
        return map.get(deque.getLast());
    }

    /**
     * Top-level group row whose label carries the item count.
     */
    private class GroupNode extends TreeItemNode {
        NoneObject group;

        public GroupNode(NoneObject group) {
            super(group);
            this.group = group;
        }

        @Override
        public String getLabel(boolean includeCount) {
            int count = group.getCount();
            String s = group.getName();
            // A negative count is left out of the label; e.g. "Colocated Nodes" with count 3 shows
            // as "Colocated Nodes (3)".
            if (includeCount && count >= 0)
                s = s + " (" + count + ")";
            return s;
        }

        @Override
        public Object getRawValue(int columnIndex) {
            // The cell value is the row object itself rather than the wrapped item.
            return this;
         }
        
        @Override
        public SelectableObject getValue2() {
            return group;
        }
    }

    private class TreeItemNode extends TreeRow {
        private SelectableObject item;

        public TreeItemNode(SelectableObject item) {
            this.item = item;
        }

        @Override
        public String getLabel(boolean includeCount) {
            // With grouping off, rows are flat and show full names, a port as its node's full
            // name, a slash and the port name. With grouping on, the parent rows already show the
            // hierarchy, so only the part after the last dot is kept, e.g. "top.g.k0" becomes
            // "k0".
            if (!groupBySubgraph) {
                if (item instanceof BlockInstance)
                    return ((BlockInstance)item).getFullName();
                if (item instanceof BlockPort)
                    return ((BlockPort)item).getNode().getFullName() + "/" + item.getName();
                if (item instanceof SubgraphInstance)
                    return ((SubgraphInstance)item).getFullName();
            }
            String label = item.getName();
            if (label.contains("."))
                label = label.substring(label.lastIndexOf('.')+1);
            return label;
        }

        @Override
        public Object getRawValue(int columnIndex) {
            return this;
        }

        @Override
        public SelectableObject getValue2() {
            return item;
        }

        @Override
        public boolean isFullSpan() {
            // Each item row spans the full width of the table.
            return true;
        }
    }

    /**
     * Row for a subgraph on the hierarchy path, created only by findOrCreateNode.
     */
    private class SourceNode extends TreeItemNode {
        public SourceNode(SubgraphInstance subgraph) {
            super(subgraph);
        }
    }

    /**
     * A single string column; its name is never seen because the header is hidden.
     */
    private class TreeTableModel2 extends ExpandableTableModel<TreeItemNode> {
        @Override
        public int getColumnCount() {
            return 1;
        }

        @Override
        public String getColumnName(int column) {
            return "unknown";
        }

        @Override
        public Class<?> getColumnClass(int column) {
            return String.class;
        }
    }
}
