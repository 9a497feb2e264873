/*
 * Builds a tree table of per-instance resource utilization for a dataflow design, with a search
 * field and expand and collapse buttons. The constructor asks the native netlist statistics for a
 * space-separated "TYPE:count" string for the top and for each non-primitive instance. It parses
 * each string into a map and files it under the matching instance of the view's design, using the
 * null key for the top. Columns are then chosen from the top totals, rows are linked into a tree
 * by their slash-separated instance paths, and the toolbar is created last. When there are no top
 * statistics the constructor returns early, leaving no model and no toolbar.
 */
package ui.views.dataflow;

import ui.utils.Alignment;
import com.jidesoft.grid.SortableTable;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.data.CellInstance;
import ui.data.FloorplanDesign;
import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.ahier.CellDefinition;
import ui.data.ahier.Hierarchy;
import ui.data.ahier.HierarchyNode;
import ui.data.ahier.InstanceSequence;
import ui.data.netlist.lhnetutils;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.resource.Resource2;
import ui.frmwork.EventBus;
import ui.frmwork.events.GuiEvent;
import ui.menu.InstanceContextMenu;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.hints.OverlayPanel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TreeRow;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.propertyeditor.TableCells;

public class DataFlowHierarchyPanel extends ScrollableTreePanel {

    protected ToolBarPanel browserToolbar;
    private static final String HIER_TABLE_KEY =
        "_data_flow_hierarchy_table";
    /**
     * One action serves both toolbar buttons. A command of "expand_all" expands every row, and any
     * other command collapses them all.
     */
    private class ExpandCollapseAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent ev) {
            if ("expand_all".equals(ev.getActionCommand())) {
                expandAll();
            } else {
                collapseAll();
            }
        }
    }

    public DataFlowHierarchyPanel(FloorplanView view, FloorplanSession session) {
        super(view, true, (Resource2)null);
        final String rez = "DFV Browser Tree Table Panel";

        FloorplanDesign design = view.getDesign();

        Map<HierarchyNode, Map<String, Integer>> utilization = new HashMap<HierarchyNode, Map<String, Integer>>();
        computeUtilization(design, session, utilization);

        // Without top totals there are no columns to build. Returning here also leaves
        // getToolbar() null, which the hosting browser treats as nothing to show.
        if(utilization.isEmpty() || utilization.get(null).isEmpty()) {
            return;
        }

        ArrayList<String> columnsForUtil = buildColumns(utilization);
        Map<String, String> utilToDisplayName = getTypeDisplayNames();

        setModel4(new UtilizationTableModel(columnsForUtil, utilToDisplayName));
        rebuildRows(design,session, columnsForUtil, utilization);

        // Rows start fully collapsed, whatever expanded state rebuildRows restored.
        treeModel.collapseAll();

        initToolbar();
        setContentListening(isEmpty());
    }

    @Override
    protected SortableTable createTable() {

        // Column 0 gets a renderer that shortens the instance label to fit its cell. Every other
        // column shows counts with a plain text renderer.
        table3 = new FilterableTreeTable(getResource()) {
                @Override
                public TableCellRenderer createColumnRenderer(int column) {
                    switch(column) {
                    case 0:
                        final SelectableTablePanel.BaseCellRenderer renderer =
                            new SelectableTablePanel.BaseCellRenderer(DataFlowHierarchyPanel.this) {
                            @Override
                            protected boolean isIconColumn(int column) {
                                return true;
                            }

                            @Override
                            public Component getTableCellRendererComponent
                                (JTable table, Object value, boolean isSelected,
                                 boolean hasFocus, int row, int column)
                            {
                                super.getTableCellRendererComponent
                                    (table, value, isSelected, hasFocus, row, column);

                                // Keep a right margin when clipping the label to the cell
                                Insets insets =
                                    new Insets(0, 0, 0, 75);
                                // The shown value is replaced only when clipping actually
                                // shortened it, so labels that fit are left as they are.
                                String clippedContent = JTableUtils.clipTextToCell
                                    (table, value.toString(),
                                     table.getCellRect(row, column, false),
                                     insets,
                                     getAlignment());
                                if (!clippedContent.equals(value.toString())) {
                                    setValue(clippedContent);
                                }
                                return this;
                            }
                        };
                        renderer.setAlignment(Alignment.MIDDLE);
                        return renderer;
                    default:
                        return new TableCells.TextFieldRenderer();
                    }
                }

                @Override
                public TableCellEditor createColumnEditor(int column) {
                    switch(column) {
                    default:
                            return super.createColumnEditor(column);
                    }
                }

                @Override
                public void reset3() {
                    // Sizes the columns from the row contents, passing 400 scaled for the display
                    // by ComponentUtils.
                    JTableUtils.setColumnWidthsForRows
                        (table3, 0, ComponentUtils.scaleFloat(400.0F));
                }

            };
        setTransferHandler(createTransferHandler());
        table3.setShowsRootHandles(true);
        table3.setDragEnabled(true);
        return table3;
    }

    public void refreshRows5() {
        for(Object row : treeModel.getRows(true)) {
            if (row instanceof UtilizationTreeRow) {
                continue;
            }
        }
    }

    /**
     * Turns "LUT:120 DSP:4" into {LUT=120, DSP=4}. Parsing stops at the first token that does not
     * split into exactly two parts on ':', so for "LUT:120 junk DSP:4" only LUT is kept. An empty
     * input gives an empty map, and a count that is not a number throws NumberFormatException.
     */
    private Map<String, Integer> parseUtilization(String utilString) {
        Map<String, Integer> utilization = new HashMap<String, Integer>();
        String[] tokens = utilString.split(" ");
        for(String token : tokens) {
            String[] parts = token.split(":");
            if(parts.length != 2) {
                break;
            }
            utilization.put(parts[0], Integer.parseInt(parts[1]));
        }

        return utilization;            
    }

    /**
     * Appends every non-primitive instance below rootDef depth-first, each parent before its
     * descendants. Primitives are neither added nor descended into.
     */
    private void collectHierarchy(Hierarchy hierarchy,
                                  CellDefinition rootDef,
                                  ArrayList<HierarchyNode> allNodes)
    {
        InstanceSequence instances = rootDef.instances();
        while (instances.hasNext()) {
            HierarchyNode node = instances.nextInstance();
            if (node.isPrimitive()) {
                continue;
            }
            allNodes.add(node);
            collectHierarchy(hierarchy, node.getDefinition(), allNodes);
        }
    }

	/**
	 * Statistics are computed on dfvSession, but each result is stored under the instance found at
	 * the same path in projectSession's netlist. Paths with no match there are dropped. The native
	 * statistics handle is deleted on both exit paths, and any new exit path needs the same
	 * delete.
	 */
	private void computeUtilization(FloorplanSession projectSession,
                                    FloorplanSession dfvSession,
                                    Map<HierarchyNode, Map<String, Integer>> utilization)
    {
        // This is a native handle rather than a Java object. It stays allocated until
        // delete_NetlistStats is called.
        long stats = lhnetutils.new_NetlistStats(dfvSession.getPointer());
        lhnetutils.NetlistStats_computeStatsForTop(stats);
		String topUtilString = lhnetutils.NetlistStats_getUtilizationStatisticsStringForTop(stats);
        if(topUtilString.length() == 0) {
            lhnetutils.delete_NetlistStats(stats);
            return;
        }
        // The null key holds the totals for the top of the design.
        utilization.put(null, parseUtilization(topUtilString));

        ArrayList<HierarchyNode> allNodes = new ArrayList<HierarchyNode>();
        collectHierarchy(dfvSession.getNetlistApi(),
                         dfvSession.getNetlistApi().getRootCell(),
                         allNodes);

        Hierarchy hierarchy = dfvSession.getNetlistApi();

        for (HierarchyNode node : allNodes) {
            final String nodeName = hierarchy.getPath(node);
            String utilString =
                lhnetutils.NetlistStats_getUtilizationStatisticsStringForInst
                (stats,  nodeName);

            Map<String, Integer> utilCounts = parseUtilization(utilString);
            Hierarchy projectHier = projectSession.getNetlistApi();
            CellInstance cell = projectHier.findInstance(nodeName);
            if(cell != null) {
                utilization.put(cell, utilCounts);
            }
        }
        lhnetutils.delete_NetlistStats(stats);
    }
    

    /**
     * "top/u1/core" gives "top/u1". A null path, or one with no slash such as "u1", gives null.
     */
    private String parentPath(String path) {
        if(path == null) {
            return null;
        }
        
        int lastSlash = path.lastIndexOf("/");
        if(lastSlash == -1) {
            return null;
        }
        return path.substring(0, lastSlash);
    }

    /**
     * Maps statistic keys to column titles. Keys not listed here are shown unchanged.
     */
    private Map<String, String> getTypeDisplayNames() {
        Map<String, String> displayNames = new HashMap<String, String>();
        displayNames.put("RAMB", "Block RAM");
        displayNames.put("FD", "Slice FF");
        displayNames.put("LUTRAM", "LUT RAM");

        return displayNames;
    }

	/**
	 * Creates one row per utilization entry, keyed by its instance path (null for the top), then
	 * attaches each row under the row for its parent path. A path with no slash has a null parent,
	 * so first-level instances go under the top row. A row whose parent path has no entry is left
	 * out of the tree, for example "a/b/c" when "a/b" has no statistics. The expanded state is
	 * saved before clearing and restored at the end.
	 */
	public void rebuildRows(FloorplanSession projectSession,
                            FloorplanSession dfvSession,
                            ArrayList<String> usedColumnKeys,
                            Map<HierarchyNode, Map<String, Integer>> utilization) 
    {
        treeModel.pushExpandedState();
        treeModel.clear();

        getTypeDisplayNames();

        Map<String, UtilizationTreeRow> rows =
            new HashMap<String, UtilizationTreeRow>();

        for (Map.Entry<HierarchyNode, Map<String, Integer>> entry :
                 utilization.entrySet()) {
            HierarchyNode node = entry.getKey();

            String path = null;
            SelectableObject object = null;

            if (node != null)
            {
                path = projectSession.getNetlistApi().getPath(node);
                object = node;
            } else {
                path = null;
                object = projectSession.getNetlistApi();
            }
            rows.put(path,
                     new UtilizationTreeRow
                     (object, projectSession, usedColumnKeys, entry.getValue()));
        }

        for (Map.Entry<String, UtilizationTreeRow> entry : rows.entrySet()) {
            final String rowKey = entry.getKey();
            
            if (rowKey == null) {
                // The top row is added with no parent, as the root.
                addRowAfter((TreeRow)null, (TreeRow)entry.getValue());
                continue;
            }

            final String parentName = parentPath(rowKey);
            if (!rows.containsKey(parentName)) {
                continue;
            }

            addRowAfter((TreeRow)rows.get(parentName), (TreeRow)entry.getValue());
        }

        treeModel.popExpandedState();
        table3.reloadRows();
    }

	@Override
	public void handleGuiEvent(GuiEvent ev) {
		super.handleGuiEvent(ev);
	}

    @Override
    public void cleanup() {
        super.cleanup();
        EventBus.getInstance().unregister(this);
    }

    @Override
    protected JComponent createEmptyPlaceholder() {
        String msg = "";
        return OverlayPanel.createTextLabel(msg);
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    protected void populateMenu(JPopupMenu menu) {
        InstanceContextMenu icm =
            new InstanceContextMenu(source, source.getNetlistApi(), getAllObjects());
        menu.add(icm.propertiesItem());

        // Unplace and swap are offered only when the netlist is writable and the panel has data.
        if(!source.getNetlistApi().isReadOnly() && getData() != null) {
            menu.add(icm.unplaceItem());
            menu.add(icm.swapLocationsItem());
        }
        menu.addSeparator();
        menu.add(icm.schematicItem());

        if(getData() != null) {
            menu.add(icm.showConnectivityItem());
        }

        icm.populateMenu2(menu);

        icm.populateIfAssigned(menu);
    }
    /**
     * Each entry is a case-insensitive regular expression matched anywhere in the name. So "SRL"
     * matches any name containing "srl", and ".*BUF.*" matches any name containing "buf".
     */
    private boolean matchesAny(String name, Set<String> patterns) {
       for(String pat : patterns) {
        Pattern p =
            Pattern.compile(pat, Pattern.CASE_INSENSITIVE);
        if (p.matcher(name).find()) {
            return true;
        }
       }

       return false;
    }

    /**
     * Picks the count columns from the top totals and skips zero counts. Known types come first,
     * in the fixed preferred order. Each remaining type that matches no ignored pattern is then
     * inserted at the front, in HashMap iteration order. Example: top {LUT=5, DSP=2, URAM=1,
     * CARRY=3, IO=0} gives [DSP, LUT] from the preferred pass, then URAM goes in front to make
     * [URAM, DSP, LUT]. CARRY is ignored, and IO is skipped for its zero count.
     */
    private ArrayList<String> buildColumns(Map<HierarchyNode, Map<String, Integer>> utilization) {
        ArrayList<String> columns = new ArrayList<String>();
        Map<String, Integer> topUtil = utilization.get(null);
        Set<String> ignoredTypes = new HashSet<String>();
        ignoredTypes.add("SRL");
        ignoredTypes.add("CARRY");
        ignoredTypes.add("MUXF");
        ignoredTypes.add(".*BUF.*");

        final String[] preferredOrder =
            {"Advanced","IO","DSP","RAMB","Register","LUT","LUTRAM"};
        for(String type : preferredOrder) {
            if (topUtil.containsKey(type) && topUtil.get(type) > 0) {
                columns.add(type);
            }
        }
        for (Map.Entry<String, Integer> e : topUtil.entrySet()) {
            if(e.getValue() > 0 &&
               !columns.contains(e.getKey()) &&
               !matchesAny(e.getKey(), ignoredTypes))
            {
                columns.add(0, e.getKey());
            }
        }
        return columns;
    }

    /**
     * The search action and both buttons share HIER_TABLE_KEY, and the final refresh updates the
     * newly added buttons.
     */
    protected void initToolbar() {
        final ViewType2 vt = ViewType2.DFV_HIER_BROWSER;
        browserToolbar = new ToolBarPanel(vt, source);
        browserToolbar.setOrientation(SwingConstants.HORIZONTAL);
        createSearchAction(this, browserToolbar, this,
                                       HIER_TABLE_KEY);
        ExpandCollapseAction expandCollapseAction = new ExpandCollapseAction();
        browserToolbar.addNamedButton("collapse_all", "Collapse All",
                                      (Resource2)null, this, expandCollapseAction,
                                      HIER_TABLE_KEY);
        browserToolbar.addNamedButton("expand_all", "Expand All",
                                      (Resource2)null, this, expandCollapseAction,
                                      HIER_TABLE_KEY);
        refresh();
    }

    public void refresh() {
        if(browserToolbar != null) {
            browserToolbar.refreshAll();
        }
    }

    public ToolBarPanel getToolbar() {
        return browserToolbar;
    }
}
