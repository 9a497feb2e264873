/*
 * Shows a configuration tree table built from a LayoutNode hierarchy. buildNode walks the layout
 * recursively, drops any subtree whose enable condition or mode test fails, makes folder rows for
 * nodes without column parameters and parameter rows for the rest, and indexes each row by its
 * upper-cased name in nodesByName. The model-listener callback update cancels any open edit and
 * rebuilds the rows, saving and restoring expanded path keys around the rebuild. It then reselects
 * the previously selected row by name and scrolls back to the view captured when editing began.
 * Columns are located by matching header text to the names in columnsByIndex rather than by view
 * position.
 */
package ui.data.coregen.blockdesign;

import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.common.FeatureFlags;
import ui.dlg.selectable.AbstractTreeTablePanel;
import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TablePreferenceSupport;
import ui.utils.table.TreeRow;
import ui.utils.table.grid.impl.RefreshableTable;

public class ParamTreePanel extends AbstractTreeTablePanel implements ActionListener, HACGCJModel.HACGCJCustomizerListener {
    protected boolean readOnly;
    protected HACGCJModel model;
    /**
     * Keys are upper-case, because getParameter upper-cases a name before it looks it up here.
     */
    protected HashMap<String, ParamDescriptor> parametersByName;
    protected ArrayList<EnableListener> listeners = new ArrayList<EnableListener>();
    protected boolean expanded;
    protected LayoutNode rootNode;
    /**
     * Maps a layout column index to a ColumnInfo whose name findColumnByName compares against
     * header text.
     */
    protected HashMap<Integer, ColumnInfo> columnsByIndex;
    /**
     * Upper-cased row names mapped to their rows; buildNode fills it and buildNodes reads it to
     * find the parent row for each added child. A later row with the same name replaces an earlier
     * one.
     */
    protected HashMap<String, ConfigTreeNode> nodesByName;
    /**
     * Rows added by the last buildNodes call, removed at the start of the next call so repeated
     * calls do not pile up rows.
     */
    protected Vector<ConfigTreeNode> pendingNodes;
    private boolean sortingEnabled;
    /**
     * Name/value pairs queued by addPendingParam, sent as one batch and then cleared by
     * pushParamValues.
     */
    private Vector<ParamSetting> pendingSettings;
    private JComponent extraPanel;
    private JComponent searchBox;
    private JComponent northComponent;
    /**
     * Path keys captured by saveExpandedKeys; restoreExpandedKeys applies them once and then
     * clears them.
     */
    private HashSet<String> expandedKeys = new HashSet();
    /**
     * Viewport rectangle captured when a cell editor is requested; update scrolls back to it after
     * rebuilding.
     */
    private Rectangle viewRect;

    /**
     * Gives the description of the ParamInfo under the mouse, or null when the point hits no cell
     * or the row's value is not a ParamInfo. The y of the returned cell is used as the row index.
     */
    public String nameAtPoint(FilterableTreeTable table, MouseEvent e) {
        final Point cell = JTableUtils.getCellAtPoint(table, e.getPoint());

        if (cell == null)
            return null;

        // Unwraps the filter and sort wrappers down to the tree model, so that getTypedRow
        // receives an index in that model.
        ExpandableTableModel model = (ExpandableTableModel) TableModelWrapperUtils.getActualTableModel(table.getModel(),
                TreeTableModel.class);
        TreeRow row = model.getTypedRow((int) cell.getY());
        assert row instanceof EditableRow;

        SelectableObject o = ((EditableRow) row).getValue2();
        if (o instanceof ParamInfo) {
            return ((ParamInfo) o).getDescription();
        }

        return null;
    }

    /**
     * createModel has to run before reloadRows2, because the rebuild adds rows to treeModel. The
     * listener is registered only after the first build, so update cannot run against an empty
     * model during construction.
     */
    public ParamTreePanel(final HACGCJModel model, final LayoutNode root,
                          final HashMap<Integer, ColumnInfo> columnsByIndex, final HashMap<String, ParamDescriptor> parametersByName,
                          boolean readOnly, Resource2 resource) {
        super(null, resource);
        this.model = model;
        this.readOnly = readOnly;
        selectionState = new SelectionModel2();
        sortingEnabled = false;
        pendingSettings = new Vector<ParamSetting>();
        pendingNodes = new Vector<ConfigTreeNode>();
        nodesByName = new HashMap<>();
        this.parametersByName = parametersByName;
        rootNode = root;
        this.columnsByIndex = columnsByIndex;

        createModel();
        reloadRows2();

        model.addListener(this);
        setupTable();
    }

    /**
     * Leaves rootNode null and builds no rows, and it does not call setupTable. Rows appear only
     * once setRootNode supplies a layout.
     */
    public ParamTreePanel(final HACGCJModel model, final HashMap<Integer, ColumnInfo> columnsByIndex,
                          final HashMap<String, ParamDescriptor> parametersByName, boolean readOnly, Resource2 resource) {
        super(null, resource);
        this.model = model;
        this.readOnly = readOnly;
        selectionState = new SelectionModel2();
        sortingEnabled = false;
        pendingSettings = new Vector<ParamSetting>();
        pendingNodes = new Vector<ConfigTreeNode>();
        nodesByName = new HashMap<>();
        this.parametersByName = parametersByName;
        rootNode = null;
        this.columnsByIndex = columnsByIndex;
        createModel();
        model.addListener(this);
        setExportEnabled(false);
    }

    /**
     * The table helper's restoring flag is held true for the whole rebuild and reset afterward. A
     * refreshable table is refreshed at the end, and only if it reports that it needs one.
     */
    protected void reloadRows2() {
        TablePreferenceSupport helper = table3.getTableHelper();

        if (helper != null) {
            helper.setRestoring(true);
        }

        // Clears nodesByName and re-walks the layout from rootNode, adding rows as it goes.
        rebuildNodeMap();
        onAfterLoad();

        if (helper != null) {
            helper.setRestoring(false);
        }

        if ((table3 instanceof RefreshableTable) && (table3.needsRefresh())) {
            table3.refresh();
        }
    }

    /**
     * Sorting and column reordering are switched off before the initial reload.
     */
    protected void setupTable() {
        if (table3 != null) {
            table3.setSortingEnabled(false);
            table3.getTableHeader().setReorderingAllowed(false);
            table3.setRowAutoResizes(true);
        }

        reloadRows();
        setExportEnabled(false);
    }

    @Override
    public void reloadRows() {
        super.reloadRows();
    }

    public boolean shouldCollapseAll() {
        return false;
    }

    /**
     * Expanded keys are captured before onCleanup empties the model. Once the rows are recreated,
     * any row whose path key was saved is expanded again.
     */
    public void rebuildRows() {
        saveExpandedKeys();
        onCleanup();
        reloadRows2();
        restoreExpandedKeys();
    }

    /**
     * The model starts empty and is installed in the table.
     */
    private void createModel() {
        ArrayList<ConfigTreeNode> list = new ArrayList<>();
        treeModel = new ColumnWidthModel(list, columnsByIndex);

        setModel4(treeModel);
    }

    @Override
    public void onCleanup() {
        // An empty model returns early, so keys saved earlier are not overwritten by capturing
        // zero expanded rows.
        if (treeModel.getRowCount() == 0) {
            return;
        }

        saveExpandedKeys();
        treeModel.clear();
        clearRowMap();
    }

    /**
     * Current rows are cleared before the new layout is built, so rows from the old root never mix
     * with the new ones.
     */
    public void setRootNode(LayoutNode r) {
        onCleanup();
        rootNode = r;
        reloadRows2();
    }

    /**
     * True when the model reports at least one parameter error message.
     */
    public boolean hasError() {
        return !model.getParamErrorMessages().isEmpty();
    }

    /**
     * Adds the direct children of the given layout node beneath rows that already exist. The
     * upper-cased column-0 value picks the parent row, so a child whose column 0 is "lane" goes
     * under the row indexed as "LANE". Children with no columns or no matching row are skipped.
     * Unlike buildNode, no enable or mode test is applied, and no editable or changed flag is set.
     */
    public void buildNodes(LayoutNode rootNode) {
        // Rows from the previous call are removed first.
        for (int i = 0; i < pendingNodes.size(); i++) {
            removeRow(pendingNodes.get(i));
        }
        pendingNodes.clear();
        Vector<LayoutNode> nodes = rootNode.children;
        for (int i = 0; i < nodes.size(); i++) {
            LayoutNode n = nodes.get(i);
            if (n.colParams.size() == 0)
                continue;
            String mode = n.colParams.get(0).getValue().toUpperCase();
            ConfigTreeNode node = nodesByName.get(mode);
            if (node == null)
                continue;
            HashMap<Integer, ParamValue> pav = new HashMap<Integer, ParamValue>();
            Set<Integer> ks = n.colParams.keySet();
            for (Integer k : ks) {
                ParamValue paramValue;
                if (n.colParams.get(k).hasParam()) {
                    ParamDescriptor desc = null;
                    try {
                        // getParameter throws NullPointerException for an unknown name; it is
                        // caught here and desc stays null, so the value is built with a null
                        // descriptor.
                        desc = this.getParameter(n.colParams.get(k).getParam());

                    } catch (NullPointerException Ex) {
                        String s = Ex.getMessage();
                    }
                    paramValue = new ParamValue(desc);
                } else {
                    String value = n.colParams.get(k).getValue();
                    paramValue = new ParamValue(value);
                }
                pav.put(k, paramValue);
            }
            ParamNode value = new ParamNode(model, pav, n.m_name);
            ConfigTreeNode row1 = (ConfigTreeNode) addRow(value, node);
            pendingNodes.add(row1);
        }
    }

    /**
     * Each column is rendered by a ComponentCellRenderer bound to this panel. The editor for a
     * cell is the row's own component for that column, wrapped, and is null when the row is not
     * editable.
     */
    @Override
    protected SortableTable createTable() {
        table3 = new ToolTipTable(this, getResource()) {

            @Override
            public TableCellRenderer createColumnRenderer(int columnIndex2) {

                boolean centered = columnIndex2 >= 0 && columnIndex2 < treeModel.getColumnCount();
                TableCellRenderer renderer = new ComponentCellRenderer(ParamTreePanel.this);
                return renderer;
            }

            @Override
            public TableCellEditor getCellEditor(int row, int column) {
                super.getCellEditor(row, column);
                String columnName = treeModel.getColumnName(column);
                Row rowAt = this.getRowAt(row);
                assert rowAt instanceof EditableRow;
                JComponent component = ((EditableRow) rowAt).getComponent(column);
                // Captured before editing starts so that update can restore the scroll position
                // after a model change rebuilds the rows.
                viewRect = scrollPane.getViewport().getViewRect();
                if (((EditableRow) rowAt).isEditable()) {
                    return wrapComponent(component);
                }
                return null;
            }

            @Override
            public void reset3() {

                // shouldCollapseAll returns false here, so a reset collapses nothing unless a
                // subclass overrides it.
                if (shouldCollapseAll()) {
                    collapseAll();
                }
            }
        };

        table3.setDragEnabled(true);
        return table3;
    }

    /**
     * Wraps the header's current default renderer and top-aligns its text. The wrapped renderer
     * must return a JLabel, or the cast fails.
     */
    public void styleHeader(JTable t) {
        final TableCellRenderer defaultRenderer = t.getTableHeader().getDefaultRenderer();
        t.getTableHeader().setDefaultRenderer(new TableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                           int row, int column) {
                JLabel comp = (JLabel) defaultRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                        column);
                comp.setVerticalAlignment(SwingConstants.TOP);
                return comp;
            }
        });
    }

    /**
     * Replaces the set with the path key of every expanded row. It returns the live set, so a
     * later restoreExpandedKeys also empties what the caller holds.
     */
    public Collection<String> saveExpandedKeys() {
        expandedKeys.clear();
        List<TreeRow> rows = (List<TreeRow>) treeModel.getRows(true);
        for (TreeRow r : rows) {
            if (r.isExpanded()) {
                expandedKeys.add(r.getPathKey());
            }
        }
        return expandedKeys;
    }

    /**
     * Does nothing when no keys are saved. Otherwise it marks every row whose path key was saved
     * as expanded, expands them all in one call, and clears the keys so each saved set is applied
     * once.
     */
    public void restoreExpandedKeys() {
        ArrayList<TreeRow> changedRows = new ArrayList<TreeRow>();
        List<TreeRow> rows = (List<TreeRow>) treeModel.getRows(true);
        if (expandedKeys.isEmpty()) {
            return;
        }
        // do expand
        for (TreeRow r : rows) {
            if (expandedKeys.contains(r.getPathKey())) {
                ((Expandable) r).setExpanded(true);
                changedRows.add(r);
            }
        }
        treeModel.expandRows(changedRows, false);
        expandedKeys.clear();
    }

    /**
     * Only ever widens a column. Nothing happens when no header matches or the column is already
     * at least as wide.
     */
    protected void ensureColumnWidth(int colIdx, int width) {
        TableColumn tc = getColumnForIndex(colIdx);
        if (tc != null && tc.getPreferredWidth() < width) {
            tc.setPreferredWidth(width);
        }
    }

    protected void ensureHeaderWidth(int colIdx, int width) {
        TableColumn tc = getColumnForIndex(colIdx);
        if (tc != null && tc.getPreferredWidth() < width) {
            tc.setPreferredWidth(width);
        }
    }

    /**
     * Resolves a layout column index to a TableColumn in three steps: ColumnInfo name, then the
     * matching header, then that header's model index.
     */
    protected TableColumn getColumnForIndex(int index) {
        TableColumnModel tcm = table3.getColumnModel();
        int modelIndex2 = findColumnModelIndex(index, tcm);
        return JTableUtils.getTableColumnByIndex(table3, modelIndex2);

    }

    private int findColumnModelIndex(int columIndex, TableColumnModel columnModel2) {
        TableColumn tc = findColumnByName(columIndex, columnModel2);
        if (tc != null) {
            return tc.getModelIndex();
        }
        return -1;

    }

    /**
     * Scans the columns in order and returns the first whose String header equals the ColumnInfo
     * name. columIndex must be a key of columnsByIndex, because its entry is dereferenced.
     */
    private TableColumn findColumnByName(int columIndex, TableColumnModel columnModel2) {
        String h1;
        Enumeration<TableColumn> tc = columnModel2.getColumns();
        while (tc.hasMoreElements()) {
            TableColumn tc1 = tc.nextElement();
            Object headerValue = tc1.getHeaderValue();
            if (headerValue instanceof String) {
                h1 = (String) headerValue;
                if (h1.toString().equals(columnsByIndex.get(columIndex).getName())) {
                    return tc1;
                }
            }
        }
        return null;
    }

    /**
     * Null names are ignored. The value recorded is the model's current value at the time of the
     * call, and duplicate names are queued and sent once per queueing.
     */
    protected void addPendingParam(String name) {
        if (name == null)
            return;
        ParamSetting entry = new ParamSetting();
        entry.paramName = name;
        entry.paramValue = model.getParamValue(name);
        pendingSettings.add(entry);
    }

    /**
     * Sends the queued pairs in queue order in a single setParamValues call, then empties the
     * queue. A wait cursor is shown for the duration of the call.
     */
    public void pushParamValues() {
        this.setCursor(ComponentUtils.WAIT_CURSOR);
        HACGCVectorPairStrStr vector = new HACGCVectorPairStrStr();
        for (int i = 0; i < pendingSettings.size(); i++) {
            HACGCPairStrStr pair = new HACGCPairStrStr();
            pair.setFirst(pendingSettings.get(i).paramName);
            pair.setSecond(pendingSettings.get(i).paramValue);
            vector.push_back(pair);
        }
        model.setParamValues(vector, true);
        pendingSettings.clear();
        this.setCursor(ComponentUtils.DEFAULT_CURSOR);
    }

    protected void rebuildNodeMap() {
        nodesByName.clear();

        buildNode(rootNode, null);
    }

    /**
     * A node whose enable condition or mode test fails is dropped together with its whole subtree.
     * A node with column parameters becomes a ParamNode row; its editable flag comes from each
     * column, and its changed flag comes from the column's range setting. A node without column
     * parameters becomes a folder row.
     */
    protected void buildNode(LayoutNode curLayoutNode, ConfigTreeNode parentNode) {
        if (curLayoutNode.enable != null) {
            boolean isEnabled = evaluateCondition(curLayoutNode.enable);
            if (!isEnabled)
                return;
        }
        if (curLayoutNode.mode != null) {
            boolean isModeMatch = isCipsModeMatch(curLayoutNode.mode);
            if (!isModeMatch)
                return;
        }
        ConfigTreeNode newNode = null;
        if (curLayoutNode.colParams.size() == 0) {
            // Only the layout root has no parent; it produces no row, so its children are added
            // with a null parent as top-level rows.
            if (curLayoutNode.parent != null) {
                FolderNode node = new FolderNode(curLayoutNode.m_name);
                newNode = (ConfigTreeNode) addGroupRow(node, parentNode);
                nodesByName.put(node.getName().toUpperCase(), newNode);
            }
        } else {
            HashMap<Integer, ParamValue> pav = new HashMap<>();
            Set<Integer> ks = curLayoutNode.colParams.keySet();
            for (Integer k : ks) {
                ParamValue paramValue;


                if (curLayoutNode.colParams.get(k).hasParam()) {
                    ParamDescriptor desc = null;
                    String param = curLayoutNode.colParams.get(k).getParam();
                    try {
                        desc = this.getParameter(param);
                    } catch (NullPointerException Ex) {
                        // An unknown parameter name is logged and the value keeps a null
                        // descriptor, so the rest of the tree is still built.
                        AppEnvironment.printLine(Ex.getMessage() + "with parameter " + param);
                    }
                    paramValue = new ParamValue(desc);
                } else {
                    String value = curLayoutNode.colParams.get(k).getValue();
                    paramValue = new ParamValue(value);
                }
                paramValue.setEditable(curLayoutNode.colParams.get(k).isEditable());
                paramValue.setChanged(curLayoutNode.colParams.get(k).isRange());
                pav.put(k, paramValue);
            }

            ParamNode value = new ParamNode(model, pav, curLayoutNode.m_name);
            value.setAlwaysEnabled(curLayoutNode.showRowEnabled);
            newNode = (ConfigTreeNode) addRow(value, parentNode);
            nodesByName.put(value.getName().toUpperCase(), newNode);
        }

        for (int i = 0; i < curLayoutNode.children.size(); i++) {
            LayoutNode child = curLayoutNode.children.get(i);
            buildNode(child, newNode);
        }
    }

    /**
     * value must be a ParamNode, or the cast fails.
     */
    protected TreeRow addRow(SelectableObject value, TreeRow parent) {
        ConfigTreeNode row0 = new ConfigTreeNode((ParamNode) value, treeModel);
        addRowAfter(parent, row0);
        return row0;
    }

    protected TreeRow addGroupRow(FolderNode value, TreeRow parent) {
        ConfigTreeNode row0 = new ConfigTreeNode(value, treeModel);
        addRowAfter(parent, row0);
        return row0;

    }

    @Override
    public void actionPerformed(final ActionEvent event) {

    }

    /**
     * Rows are recreated on every model change, so the selection is carried over by name. The
     * first row after the rebuild with the same name as the old selection is selected, and an
     * empty name is used when nothing was selected. Editing is cancelled first, so that no open
     * editor stays bound to a row that is about to be removed.
     */
    @Override
    public void update(HACGCJModel m) {
        int selRow = table3.getSelectedRow();
        Row row = table3.getRowAt(selRow);
        String selRowName = "";
        if (row != null) {
            selRowName = ((ConfigTreeNode) row).getName();
        }
        if (table3.isEditing()) {
            TableCellEditor tableCellEditor = table3.getCellEditor();
            tableCellEditor.cancelCellEditing();
        }

        rebuildRows();
        updateUI();
        List<?> listRow = treeModel.getRows(true);
        row = null;
        for (int i = 0; i < listRow.size(); i++) {
            ConfigTreeNode node = (ConfigTreeNode) listRow.get(i);
            if (node.getName().equals(selRowName)) {
                row = (Row) listRow.get(i);
                break;

            }
        }
        if(row != null) {
            table3.setSelectedRow(row);
        }

        if(viewRect != null) {
            table3.scrollRectToVisible(viewRect);
        }
    }

    @Override
    public void updateToolTip(HACGCJModel m) {

    }

    protected void onAfterLoad() {
    };

    public boolean isSortingEnabled() {
        return sortingEnabled;
    }

    /**
     * unsort clears any existing order both when sorting is enabled and when it is disabled.
     */
    public void setSortingEnabled(boolean b) {
        table3.setSortingEnabled(b);
        table3.unsort();
        sortingEnabled = b;
    }

    /**
     * The name is upper-cased before lookup, so "clk_freq" finds the "CLK_FREQ" entry. An unknown
     * name throws NullPointerException with a message, which the tree builders catch. When the
     * customizer view has a GUI parameter of that name, the shared descriptor held in the map is
     * bound to it before it is returned.
     */
    public ParamDescriptor getParameter(String name) {
        name = name.toUpperCase();
        ParamDescriptor p = parametersByName.get(name);
        if (p == null) {
            throw new NullPointerException("Trying to create invalid Parameter: " + name + ".");
        }

        HACGCGuiParam gp = getGuiParam2(name);
        if (gp != null) {
            p.bindWidget(model, gp);
        }

        return p;
    }

    private HACGCGuiParam getGuiParam2(String name) {
        return (HACGCGuiParam) HACGCJModel.HACGPGuiParam_downcast(model.getCustomizer().getIpView().getGuiParam(name, false));
    }

    public void addChangeHandler(EnableListener handler) {
        listeners.add(handler);
    }

    private class ParamSetting {
        public String paramName;
        public String paramValue;
    }

    /**
     * extraPanel is created by createSearchComponent, so that method must run first.
     */
    public void setFilterVisible(boolean visible) {
        extraPanel.setVisible(visible);
    }

    /**
     * Builds searchBox (label, gap, filter field and match count) and extraPanel, but returns the
     * empty nBox. setSearchComponent later moves searchBox and extraPanel into the north
     * container.
     */
    @Override
    protected JComponent createSearchComponent() {
        QuickFilterField quickFilterField = getFilterField();
        // Caps the field at its preferred width so the horizontal box does not stretch it.
        quickFilterField.setMaximumSize(quickFilterField.getPreferredSize());
        RecordableLabel label = new RecordableLabel("Search:");
        label.setLabelFor(quickFilterField);
        label.setDisplayedMnemonic('S');

        matchLabel.setBorder(new PaddingBorder(0, 5, 0, 0));

        searchBox = Box.createHorizontalBox();
        searchBox.setBorder(new PaddingBorder(3, 5, 3, 0));
        searchBox.add(label);
        searchBox.add(Box.createRigidArea(new Dimension(5, 0)));

        searchBox.add(quickFilterField);
        searchBox.add(matchLabel);
        Box nBox = Box.createHorizontalBox();
        nBox.setBorder(new PaddingBorder(0, 5, 0, 0));
        extraPanel = createExtraPanel();
        nBox.setVisible(true);
        return nBox;
    }

    protected JComponent createExtraPanel() {
        return Box.createHorizontalBox();
    }

    /**
     * Always hands searchBox, not the argument, to the superclass. It then moves searchBox out of
     * this panel and adds it and extraPanel to the given container. That container replaces any
     * earlier one at NORTH. The argument must be non-null whenever searchBox exists, since
     * components are added to it before the null check.
     */
    @Override
    public void setSearchComponent(JComponent northComponent) {

        super.setSearchComponent(searchBox);
        if (searchBox != null) {

            remove(searchBox);
            northComponent.add(searchBox);
            northComponent.add(extraPanel);
            searchBox.setVisible(true);
            if (northComponent != this.northComponent) {
                if (this.northComponent != null) {
                    remove(this.northComponent);
                }
                if (northComponent != null) {
                    this.northComponent = northComponent;
                    add(northComponent, BorderLayout.NORTH);
                }
            }
        }
    }

    /**
     * Collapses everything, then expands the parents of the first editable row whose label equals
     * name and selects that row. When nothing matches, the tree stays collapsed and the selection
     * is left as it was.
     */
    public void selectRowByName(String name) {
        List<Row> listRow = (List<Row>) treeModel.getRows(true);
        table3.collapseAll();
        for(Iterator<Row> iterator=listRow.iterator();iterator.hasNext();){
            Row next=iterator.next();
            if(next instanceof EditableRow){
                if(((EditableRow)next).getLabel(true).equals(name))
                {
                    table3.expandToRowWithParents((TreeRow)next);
                    table3.setSelectedRow((TreeRow)next);
                    break;

                }
            }

        }
    }

    @Override
    protected void populateMenu(final JPopupMenu menu) {

    }

    @Override
    public Icon getIcon3(SelectableObject t) {
        return null;
    }

    /**
     * Filtering applies only while PMC_CIPS_MODE is "BASIC", and then only nodes whose mode is
     * exactly "BASIC" pass. Under any other current mode, every node's mode passes.
     */
    private boolean isCipsModeMatch(String mode) {
        String currentMode = model.getParamValue("PMC_CIPS_MODE");
        if (currentMode.equals("BASIC")) {
            if (currentMode.equals(mode)) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    // Evaluates "NAME==VALUE"; a bare name is compared against "1".
    private boolean evaluateCondition(final String condition) {

        // Only the first two pieces of the split are read, so in "A==B==C" the value compared is
        // "B".
        String separator = "==";
        String[] splittedString = condition.split(separator);
        String paramName = splittedString[0].trim();
        String paramValue = "1";
        if (splittedString.length > 1) {
            paramValue = splittedString[1].trim();
        }

        // A name containing "pcw." is read from the feature flag settings, and the value part is
        // ignored; Boolean.valueOf makes anything other than "true" (in any case) false.
        if (paramName.contains("pcw.")) {
            return Boolean.valueOf(FeatureFlags.getSettings().getValue(paramName));
        } else {
            // Otherwise the comparison ignores case, so "MODE==fast" holds when the model value is
            // "FAST". A GUI parameter whose XML parameter is disabled makes the condition false
            // whatever its value.
            paramName = paramName.toUpperCase();
            String currentParamValue = this.model.getParamValue(paramName).toUpperCase();
            paramValue = paramValue.toUpperCase();
            HACGCGuiParam gp = getGuiParam2(paramName);
            if (gp != null && !gp.getXMLParam().getEnabled()) {
                return false;
            }
            if (currentParamValue != null && currentParamValue.equals(paramValue)) {
                return true;
            }
        }
        return false;
    }
}
