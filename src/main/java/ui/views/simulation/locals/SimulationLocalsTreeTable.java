/*
 * Shows the simulation locals as a three-column tree table (name, value, data type). The rows come
 * from the executive's locals tree message, which also supplies the column titles when it has
 * them. The outer panel holds the executive, the column-name map and the table, and the inner
 * table, row, renderer and model classes read these through the enclosing instance, so
 * initColumnNames must run before the model is installed. The model rebuilds its rows on reset and
 * keeps expanded keys in the executive per call stack and frame, so each frame gets back its own
 * expansion. Column widths round-trip through the executive's preferences, selection is forwarded
 * to the panel's selection state, and the popup menu is requested from the executive for the
 * selected locals.
 */
package ui.views.simulation.locals;

import com.jidesoft.grid.ColumnDraggableSupport;
import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.data.SelectableObject;
import ui.data.simulation.SimulationLocal;
import ui.data.simulation.executive.protobuf.RSDHierarchy;
import ui.data.simulation.executive.protobuf.RSDPrefs;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.menu.ResourcePopupMenu;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TreeRow;
import ui.views.simulation.SimulationTab;
import ui.views.simulation2.SimulationExecutive;
import ui.views.simulation.mapping.SimulatorUtils;
import ui.views.waveform.executive.protobuf.WVMenu;

public class SimulationLocalsTreeTable extends ScrollableTreePanel {
    /**
     * Model indices of the three columns; COLUMN_COUNT, the row's switch and the width saving all
     * assume exactly these three, in this order.
     */
    private static final int NAME_COLUMN = 0, VALUE_COLUMN = 1, DATA_TYPE_COLUMN = 2;
    private static final int   COLUMN_COUNT                              = 3;
    private static       final String                                COLUMN_KEY         = "SIM_OBJECTS_TREE_TABLE_COL";          // $NON-NLS-1$
    private                    SimulationExecutive provider;
    public                     SimulationLocalsView localsView;
    /**
     * Maps each model index to its title; the model's getColumnName reads it and saveColumnWidths
     * uses it to find columns by title.
     */
    protected                  Map<Integer, String> columnNames = new HashMap<Integer, String>();

    /**
     * Constructor.
     *
     * @param simTab2 the SimulationTab2 frame.
     */
    public SimulationLocalsTreeTable(SimulationTab simTab2, SimulationExecutive provider) {
        super(simTab2, true, Strings2.SimulationLocalsPanel_SIMULATION_LOCALS_TREE_TABLE);
        String tableName = "Simulation Locals Tree Table";
        this.provider = provider;
        // Titles must be in the map before the model is set, because the model reads column names
        // from this map.
        initColumnNames();
        setModel4(new LocalsTreeTableModel());
        // Builds the rows from the executive's current locals tree before any layout is restored
        // or any level is expanded.
        reset();
        setExportEnabled(false);

        // Keeps the Name column (index 0) fixed, matching the model's refusal to let that column
        // be dragged.
        setFixedColumns(new int[]{0});

        // Restore settings and sync-up.
        restoreColumnLayout();

        table3.expandFirstLevel();
        disableDrag();
    }

    public void reset() {
        ((LocalsTable) table3).reset();
    }

    @Override
    protected void onClicked() {
    }
    protected void initColumnNames() {
        // Fills the map only while it is empty, so later calls keep the first titles even if the
        // message changes. Each title falls back to its default when the message is null or lacks
        // that field; for example, a message with only a value column gives the titles Name, that
        // value title, and Data Type.
        if (columnNames.isEmpty()) {
            // Get the message which defines the names for each column.
            RSDHierarchy.RSDObjectTreeMessage message = provider.getLocalsTree();

            String col0 = "Name";
            if (message != null && message.hasNameColumn()) {
                col0 = message.getNameColumn();
            }
            columnNames.put(NAME_COLUMN, col0);

            String col1 = "Value";
            if (message != null && message.hasValueColumn()) {
                col1 = message.getValueColumn();
            }
            columnNames.put(VALUE_COLUMN, col1);

            String col2 = "Data Type";
            if (message != null && message.hasDataTypeColumn()) {
                col2 = message.getDataTypeColumn();
            }

            columnNames.put(DATA_TYPE_COLUMN, col2);
        }
    }

    @Override
    public void onCleanup() {
        super.onCleanup();
        // Runs when the object tree starts refreshing or the model is about to close, before the
        // rows are rebuilt by a later reset; the row map is emptied last.
        expandTreeModel();
        table3.collapseFirstLevel();
        rowMap.clear();
    }

    @Override
    public void cleanup() {
        // Widths are read while the columns still exist, before the superclass cleanup runs.
        saveColumnWidths();
        super.cleanup();
    }


    @Override
    protected void populateMenu(JPopupMenu menu) {
        // Collect the IDs of the selected locals for the menu request.
        ArrayList<SelectableObject> selData = getSelectedObjects();
        // Returns when the selection is empty, so no menu request is sent.
        if (!selData.isEmpty() == false) {
            return;
        }

        // Only SimulationLocal selections add IDs; other selected objects are skipped, so
        // callerKeys may hold fewer entries than selData or none.
        ArrayList<Long> callerKeys = new ArrayList<Long>();
        for (SelectableObject objData : selData) {
            if (objData instanceof SimulationLocal) {
                callerKeys.add(((SimulationLocal) objData).getID());
            } else {
                continue;
            }
        }
        // The executive builds the menu for these IDs and its view handler turns it into a popup;
        // the popup's items are moved into the given menu, and a null popup leaves that menu
        // unchanged.
        WVMenu.WVMenuMessage menuData = provider.getLocalsMenu(callerKeys);
        ResourcePopupMenu popup = provider.viewHandler.buildMenu(menuData, callerKeys);
        if (popup != null) {
            Iterator<JMenuItem> menuIter = popup.getMenuItems().iterator();
            while (menuIter.hasNext()) {
                menu.add(menuIter.next());
            }
        }
    }

    @Override
    protected SortableTable createTable() {
        // The new table is stored in table3 as well as returned, so the rest of this class can
        // reach it as table3.
        table3 = new LocalsTable();
        return table3;
    }

    private void restoreColumnLayout() {
        // Becomes true once any saved width other than 0 is applied. Saved widths are read only
        // when SIMULATION_CLEAN_DIR is false, and that setting defaults to true. For saved widths
        // {200, 0, -1}, column 0 gets 200, column 1 is skipped and column 2 is hidden.
        boolean safeDefault = false;

        // Preference for Simulation Clean Dir is used to determine if default or saved column widths will be used.
        if (!AppEnvironment.getBooleanSetting("SIMULATION_CLEAN_DIR", true)) {
            RSDPrefs.RSDObjectPrefs preferences = provider.getPrefs().getObjectPrefs();
            for (int colIdx = 0; colIdx < preferences.getColumnWidthsCount(); ++colIdx) {
                // Read the column width.
                int width = preferences.getColumnWidths(colIdx);
                if (width == 0) {
                    continue;
                }

                safeDefault = true;
                // Saved entries are read back by view position, while saveColumnWidths writes them
                // in Name, Value, Data Type order; -1 hides the column by its model index.
                TableColumn column = JTableUtils.getColumnAt(table3, colIdx);
                if (width == -1) {
                    TableColumnChooser.hideColumn(table3, column.getModelIndex());
                } else {
                    column.setPreferredWidth(width);
                }
            }
        }
        // This first branch is taken only when no saved width was applied and the table is
        // editable; otherwise the initially chosen columns are hidden and auto-resize is
        // installed.
        if (!safeDefault && table3.isEditable3()) {
            table3.getTableHelper().isVisible2();
        } else {
            TableColumnChooser.hideColumns(table3, table3.getInitialSelection());
            JTableUtils.installAutoResize(table3);
        }
    }

    /**
     * Disable drag for the columns in the table
     */
    private void disableDrag() {
        table3.setDragEnabled(false);
    }

    /**
     * Widths are found by the names held in columnNames. A missing Name column stores 0 and a
     * missing Value or Data Type column stores -1, which restoreColumnLayout reads back as skip
     * and hide.
     */
    public void saveColumnWidths() {
        int col0Width = 0;
        TableColumn col0 = JTableUtils.getColumnByName(table3, columnNames.get(NAME_COLUMN));
        if (col0 != null) {
            col0Width = col0.getWidth();
        }
        int col1Width = -1;
        TableColumn col1 = JTableUtils.getColumnByName(table3, columnNames.get(VALUE_COLUMN));
        if (col1 != null) {
            col1Width = col1.getWidth();
        }
        int col2Width = -1;
        TableColumn col2 = JTableUtils.getColumnByName(table3, columnNames.get(DATA_TYPE_COLUMN));
        if (col2 != null) {
            col2Width = col2.getWidth();
        }
        // The argument order is the colIdx order that restoreColumnLayout reads back.
        provider.setLocalsPrefsWidths(col0Width, col1Width, col2Width);
    }

    /**
     * Table that displays the simulation locals.
     */
    private class LocalsTable extends FilterableTreeTable {
        /**
         * Multiple-interval selection is allowed, but the listener below forwards only the row
         * that getSelectedRow reports.
         */
        public LocalsTable() {
            super(Strings2.SimulationLocalsPanel_SIMULATE_LOCALS_TABLE);
            String tableName = "Simulate Locals Table";
            setDoubleClickEnabled(false);
            setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            setRowSelectionAllowed(true);
            setSelectParentRowWhenCollapsing(false);

            // Listener to occur after a selection is done.
            ListSelectionListener selectionListener = new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    // Skips intermediate events, so the selection state changes once per finished
                    // selection.
                    if (e.getValueIsAdjusting()) {
                        return; // Event still being created
                    }
                    // When no LocalsRow is found for the selected row, the panel's selection is
                    // cleared instead. Otherwise a newly built SimulationLocal for that row is
                    // selected.
                    int row = getSelectedRow();
                    LocalsRow currRow = (LocalsRow) getRowAt(row);
                    long currId = 0;
                    if (currRow != null) {
                        currId = currRow.getSimulationObject().getID();
                    }
                    if (currRow != null) {
                        SimulationLocalsTreeTable.this.getSelectionState().select(currRow.getSimulationObject(), LocalsTable.this);
                    } else {
                        SimulationLocalsTreeTable.this.getSelectionState().clearSelection(LocalsTable.this);
                    }
                }
            };
            getSelectionModel().addListSelectionListener(selectionListener);
        }

        @Override
        public void reset3() {
            // Default preferred widths by view position: 150 for the first column, 90 for the
            // second and 120 for the third; positions with no column are skipped.
            int[] colWidths = new int[]{150, 90, 120};
            for (int col = 0; col < colWidths.length; col++) {
                int width = colWidths[col];

                TableColumn column = JTableUtils.getColumnAt(this, col);
                if (column != null) {
                    column.setPreferredWidth(width);
                }
            }
        }

        @Override
        public Object getValueAt(int row, int column) {
            Object val = super.getValueAt(row, column);
            return val;
        }

        @Override
        public String getLabel() {
            return COLUMN_KEY;
        }

        public void reset() {
            // The table's model is a wrapper, so it is unwrapped to reach the LocalsTreeTableModel
            // before rebuilding.
            LocalsTreeTableModel treeModel1 = (LocalsTreeTableModel) TableModelWrapperUtils.getActualTableModel(getModel());
            assert (treeModel1 != null);
            treeModel1.reset();
        }

        /**
         * {@inheritDoc} Override createColumnRenderer method.
         */
        @Override
        public TableCellRenderer createColumnRenderer(int column) {
            // Chooses by model index, so the Name column keeps its icon renderer whatever its view
            // position.
            int modelIndex = JTableUtils.getColumnAt(this, column).getModelIndex();
            if (modelIndex == NAME_COLUMN) {
                return new LocalsNameCellRenderer( SimulationLocalsTreeTable.this);
            } else {
                return new SelectableTablePanel.BaseCellRenderer(SimulationLocalsTreeTable.this);
            }
        }

        public void cleanup() {
        }
    }

    /**
     * One table row for one node of the locals tree message; the columns read the node's name,
     * value and data type.
     */
    private class LocalsRow extends TreeRow {
        private RSDHierarchy.RSDObjectNode node;

        public LocalsRow(RSDHierarchy.RSDObjectNode aNode) {
            node = aNode;
        }


        /**
         * clearChildren calls this when it discards rows; afterwards getSimulationObject returns
         * null.
         */
        public void cleanup() {
            node = null;
        }

        public Object getRawValue(int column) {
            switch (column) {
                case NAME_COLUMN:
                    return node.getNode().getName();
                case VALUE_COLUMN:
                    return node.getValue();
                case DATA_TYPE_COLUMN:
                    return node.getDataType();
                default:
                    assert (column >= 0 && column < 3);
                    return null;
            }
        }

        public SimulationLocal getSimulationObject() {
            if (node == null) {
                return null;
            }
            long id = node.getNode().getID();
            // Each call builds a new SimulationLocal from the node, the line number, full name and
            // file name that the executive looks up by the node's ID, and the simulator entry
            // found from the node's icon string.
            return new SimulationLocal(node, provider.getLocalLineNumber(id), provider.getLocalFullName(id), provider.getLocalFileName(id), SimulatorUtils.findSimulatorEntry(node.getNode().getIcon()));
        }

        @Override
        public String getLabel(boolean fullName) {
            return node.getNode().getName();
        }

        @Override
        public SelectableObject getValue2() {
            return getSimulationObject();
        }
    }

    private class LocalsNameCellRenderer extends StyledLabelRenderer {
        private LocalsNameCellRenderer(SimulationLocalsTreeTable panel) {
            super(panel);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Finds the row through the panel's table by the rendered row index and picks the icon
            // from the local's scope name.
            LocalsRow currRow = (LocalsRow) SimulationLocalsTreeTable.this.getTable3().getRowAt(row);
            setIcon(SimulatorUtils.getSimulatorIcon(currRow.getSimulationObject().getScope().getName()));
            return this;
        }
    }

    private class LocalsTreeTableModel extends ExpandableTableModel<LocalsRow> implements ColumnDraggableSupport {

        public int getColumnCount() {
            return COLUMN_COUNT;
        }

        /**
         * Out-of-range columns return null; the assert fails there only when assertions are
         * enabled.
         */
        public String getColumnName(int column) {
            if (column >= 0 && column < COLUMN_COUNT) {
                return columnNames.get(column);
            }
            assert (column >= 0 && column < COLUMN_COUNT);
            return null;
        }

        public ExpandableRow getRootRow() {
            return (ExpandableRow) super.getRoot();
        }

        private void reset() {
            // The clear and rebuild run while the model is flagged as adjusting, and refresh runs
            // only after the flag is cleared, so the finished tree is published once.
            setAdjusting(true);
            clearChildren(getRootRow());
            buildTree(null, null);
            setAdjusting(false);
            refresh();
        }

        private void clearChildren(ExpandableRow parent) {
            if (parent == null) {
                return;
            }
            // Walks backwards so removing a child does not shift the indices still to visit.
            // Grandchildren are cleared first, and each child is cleaned and detached from its
            // parent.
            for (int ii = parent.getChildrenCount() - 1; ii >= 0; ii--) {
                LocalsRow child = (LocalsRow) parent.getChildAt(ii);
                if (child.hasChildren()) {
                    clearChildren(child);
                }
                parent.getChildren().remove(child);
                child.cleanup();
                child.setParent(null);
            }
        }

        private void buildTree(ExpandableRow parent, RSDHierarchy.RSDObjectNode curr) {
            // A null parent starts a rebuild from the message's top-level nodes under the root
            // row; a null message leaves the tree empty. A node whose name fails isValidName is
            // dropped along with its whole subtree.
            if (parent == null) {
                RSDHierarchy.RSDObjectTreeMessage objMsg = provider.getLocalsTree();
                if (objMsg == null) {
                    return;
                }
                for (RSDHierarchy.RSDObjectNode currChild : objMsg.getNodesList().toArray(new RSDHierarchy.RSDObjectNode[]{})) {
                    if (StringUtils2.isValidName(currChild.getNode().getName())) {
                        buildTree(getRootRow(), currChild);
                    }
                }
            } else {
                // Only nodes whose names pass the name check are added.
                LocalsRow row = new LocalsRow(curr);
                parent.getChildren().add(row);
                row.setParent(parent);
                Iterator<RSDHierarchy.RSDObjectNode> children = curr.getChildrenList().iterator();
                while (children.hasNext()) {
                    RSDHierarchy.RSDObjectNode currChild = children.next();
                    if (StringUtils2.isValidName(currChild.getNode().getName())) {
                        buildTree(row, currChild);
                    }
                }
            }
        }

        public Collection<String> pushExpandedState() {
            // The superclass keys are copied into a set, which drops duplicates. The set is stored
            // in the executive under the current call stack and frame and made the model's
            // expanded keys, while the caller gets the original collection.
            Collection<String> retKeys = super.pushExpandedState();

            Set<String> localExpansion = new HashSet<String>(retKeys);

            // Store the expanded state of the current callstack frame.
            long currStackMod = provider.getCurrentCallStack();
            int currFrameLevel = provider.getCurrentStackFrame();
            provider.putLocalValues(currStackMod, currFrameLevel, localExpansion);

            setExpandedKeys(localExpansion);
            return retKeys;
        }

        public void popExpandedState() {
            // Retrieve the correct frame level.
            long currStackMod = provider.getCurrentCallStack();
            int currFrameLevel = provider.getCurrentStackFrame();
            // When nothing is stored yet for this stack and frame, the present expansion is pushed
            // first, so the first visit to a frame records its current state before it is
            // restored.
            Collection<String> localExpansion = provider.getLocalValues(currStackMod, currFrameLevel);
            if (localExpansion == null) {
                localExpansion = pushExpandedState();
            }
            setExpandedKeys(localExpansion);
            super.popExpandedState();
        }

        public void expandRow(ExpandableRow row, boolean isExpand) {
            super.expandRow(row, isExpand);
            // Every expand or collapse stores the new expansion right away, so the executive holds
            // the latest state for the current frame.
            pushExpandedState();
        }

        //
        // ColumnDraggableSupport interface implementation
        //
        public boolean isColumnDraggable(int iColumn) {
            // Don't allow dragging the name column
            return iColumn != NAME_COLUMN;
        }

        public void cleanup() {
        }

        @Override
        public Object getRoot() {
            return getRootRow();
        }
    }

    public Collection<String> getVisibleColumnNames() {
        // Returns the expanded-row keys from pushExpandedState, which also stores them for the
        // current frame, not column names.
        return treeModel.pushExpandedState();
    }

    public void refreshFilter() {
        // Restores the expansion stored for the current call stack and frame.
        treeModel.popExpandedState();
    }

}
