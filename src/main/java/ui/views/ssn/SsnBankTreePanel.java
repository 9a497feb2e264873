/*
 * Shows SSN results as a tree table of banks and their child nodes, with a side toolbar. The
 * constructor flattens the CountNode column tree into two lists that share the table's column
 * indexes: columnDefs holds (group, name) pairs and columnNodes holds the nodes. It then builds
 * BankTreeRow rows, installs the column-0 comparator and groups the header columns. Finally it
 * expands every row, sizes the columns and builds the toolbar. Toolbar commands come back through
 * actionPerformed. The auto-scroll state decides whether scrolling and selection requests are
 * acted on.
 */
package ui.views.ssn;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.FilterableTableHeaderCellDecorator;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableColumnGroup;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.device.iobank.IOBank;
import ui.data.signal.Signal2;
import ui.data.ssn.CountNode;
import ui.data.ssn.SsnNode;
import ui.data.ssn.SsnV7Entry;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.resource.Resource2;
import ui.menu.PortContextMenu;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.AutoScrollAction;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.JTableUtils;
import ui.utils.table.TreeRow;
import ui.utils.time.Clock;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;

public class SsnBankTreePanel extends ScrollableTreePanel implements ActionListener {
    /**
     * Action command that selects the export branch of actionPerformed.
     */
    private static final String EXPORT_COMMAND = "export";
    /**
     * Supplies both the column tree and the row tree. BankTreeTable also queries it for per-bank
     * use counts.
     */
    SsnV7Entry ssnRoot;
    /**
     * One pair per model column. The first value is the header group name, or null for an
     * ungrouped column; the second is the column name.
     */
    private List<Pair2<String, String>> columnDefs;
    /**
     * The CountNode at index i supplies the values and validity for model column i.
     */
    List<CountNode> columnNodes = new ArrayList<CountNode>();
    /**
     * A width stored here under a column's header value is used instead of measuring the column.
     */
    private Map<Object, Integer> columnWidths = new HashMap<Object, Integer>();
    private ToolBarPanel dockable;
    /**
     * Stays null until rebuildDockable runs. Until then isAutoScrollEnabled reads the toolbar
     * button instead.
     */
    private CheckBox autoScrollBox;

    public SsnBankTreePanel(ProjectDesignWindow owner, SsnV7Entry ssnRoot) {
        super(owner, true, Strings2.SSNBankTree_SSN_BANK_TREE_TABLE);
        String name = "SSN Bank tree table";

        this.ssnRoot = ssnRoot;
        this.columnDefs = new ArrayList<Pair2<String, String>>();
        CountNode ssnColumnsRootNode = ssnRoot.getColumnRoot();

        // A visible leaf child becomes one ungrouped column. Any other child adds each of its own
        // children as a column grouped under its text. For example, a leaf Name plus Power with
        // children A and B gives the columns Name, A and B, with A and B under Power.
        int childCount = ssnColumnsRootNode.getChildCount();
        for (int i = 0; i < childCount; i++) {
            CountNode childNode = ssnColumnsRootNode.getChild(i);

            if (childNode.isLeaf() && childNode.isVisible()) {
                // top-level leaf columns (like the main 'Name' column at index 0) have no group
                columnDefs.add(new Pair2<String, String>(null, childNode.getText()));
                columnNodes.add(childNode);
            } else {
                int leafCount = childNode.getChildCount();
                for (int j = 0; j < leafCount; j++) {
                    String name2 = childNode.getChild(j).getText();
                    columnDefs.add(new Pair2<String, String>(childNode.getText(), name2));
                    columnNodes.add(childNode.getChild(j));
                }
            }
        }

        // Only two levels are added: each top-level node becomes a bank row and its direct
        // children become its child rows.
        BankTreeModel tableModel = new BankTreeModel();
        List<SsnNode> banks = ssnRoot.getTreeModel().getRootNode().getChildren();
        for (SsnNode each : banks) {

            BankTreeRow bankRow = new BankTreeRow(each);
            tableModel.addRow(bankRow);

            if (!each.isLeaf()) {
                for (SsnNode child : each.getChildren()) {
                    tableModel.addRow(bankRow, new BankTreeRow(child));
                }
            }
        }

        setModel4(tableModel);

        // Column 0 sorts with the StringUtils2 comparator through a named context. Every other
        // column gets no custom context.
        final ComparatorContext comparatorContext = new ComparatorContext("SSNBankTree");
        ObjectComparatorManager.registerComparator(Object.class, StringUtils2.getComparator(), comparatorContext);
        SortableTableModel.ColumnComparatorContextProvider cProvider = new SortableTableModel.ColumnComparatorContextProvider() {
            @Override
            public ComparatorContext getColumnComparatorContext(SortableTableModel model, int column) {
                return column == 0 ? comparatorContext : null;
            }
        };

        // The table's model is wrapped, so it is unwrapped to its SortableTableModel layer before
        // the provider is set.
        SortableTableModel sstm = (SortableTableModel) TableModelWrapperUtils.getActualTableModel(table3.getModel(), SortableTableModel.class);
        sstm.setColumnComparatorContextProvider(cProvider);
        table3.setNestedTableHeader(true);

        // The same header object is cast here to AutoFilterTableHeader and below to
        // NestedTableHeader, so it must be both.
        assert (table3.getTableHeader() instanceof AutoFilterTableHeader);
        AutoFilterTableHeader header = (AutoFilterTableHeader) table3.getTableHeader();
        header.setUseNativeHeaderRenderer(true);
        ((FilterableTableHeaderCellDecorator) header.getFilterableTableHeaderCellDecorator()).setShowVerticalLine(false);
        Map<String, TableColumnGroup> map = new HashMap<String, TableColumnGroup>();
        NestedTableHeader nestedHeader = (NestedTableHeader) table3.getTableHeader();
        // Creates one TableColumnGroup per distinct group name and registers it with the header
        // the first time the name appears. Each grouped column is added by its position. Columns
        // whose group is null, and columns JTableUtils cannot find, stay outside every group.
        for (int i = 0, end = columnDefs.size(); i < end; i++) {
            String x = columnDefs.get(i).getFirst();

            if (x != null) {
                String y = columnDefs.get(i).getSecond();
                TableColumnGroup group = map.get(x);
                if (group == null) {
                    map.put(x, group = new TableColumnGroup(x));
                    nestedHeader.addColumnGroup(group);
                }

                TableColumn column = JTableUtils.getTableColumnByIndex(table3, i);
                if (column != null) {
                    group.add(column);
                }
            }
        }

        // The header UI is refreshed and label alignment installed only when at least one group
        // was created.
        if (!map.isEmpty()) {
            nestedHeader.updateUI();

            JTableUtils.installHeaderLabelAlignment((JTable) table3);
        }

        // Expanding before sizing turns the child rows into table rows, so autoAdjustColumnWidths
        // measures them too.
        table3.expandAll();
        autoAdjustColumnWidths();
        initDockable();
    }

    /**
     * Dispatches on the action command. The expand and collapse strings match the command names
     * given to addNamedButton in initDockable.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if ("expand_all".equals(e.getActionCommand())) {
            table3.expandAll();
        } else if ("collapse_all".equals(e.getActionCommand())) {
            table3.collapseAll();
        } else if (EXPORT_COMMAND.equals(e.getActionCommand())) {
            AppEnvironment.debugPrint("hiya!");
        }
    }

    /**
     * A Signal2 is mapped through findRow to the port row with the same name. Every other object
     * uses the inherited lookup.
     */
    @Override
    public Integer getObjectIndex(SelectableObject obj) {
        return (obj instanceof Signal2) ? getTable3().getRowIndex(findRow((Signal2) obj)) : super.getObjectIndex(obj);
    }

    /**
     * Clears the row's port object but keeps the row in the table, so getValue2 then returns null
     * for that port row.
     */
    @Override
    public void removeSortedRow(int id) {
        BankTreeRow row = (BankTreeRow) getTable3().getRowAt(id);
        row.signal = null;
    }

    /**
     * Scans the rows in order for a port node whose text equals the signal's name, and the first
     * match wins. It returns null for a null port, a null name or no match.
     */
    private BankTreeRow findRow(Signal2 port) {
        String name = port != null ? port.getName() : null;
        if (name != null) {
            int size = table3.getRowCount();
            for (int i = 0; i < size; i++) {

                Row row = table3.getRowAt(i);
                SsnNode node = row instanceof BankTreeRow ? ((BankTreeRow) row).node : null;
                if (node != null && node.getKind() == SsnNode.Kind.PORT && name.equals(node.toString())) {
                    return (BankTreeRow) row;
                }
            }
        }
        return null;
    }

    public ToolBarPanel getDockable() {
        return dockable;
    }

    /**
     * Refreshes the separators and hides the toolbar's own auto-scroll button. It does nothing
     * before initDockable has created the toolbar.
     */
    public void resetDock() {
        if (dockable != null) {
            dockable.refreshSeparators();
            dockable.getButton("autoscroll_to_selection").setVisible(false);
        }
    }

    /**
     * Lays the toolbar out vertically on the west side. Its buttons report to this panel under the
     * "_ssn_view" name.
     */
    private void initDockable() {
        String name = "_ssn_view";
        dockable = new ToolBarPanel(ViewType2.SSN_RESULTS, null, source);
        SearchPanel.createSearchAction(this, dockable, this, name);

        dockable.addNamedButton("collapse_all", "Collapse All", Strings2.SSNBankTree_COLLAPSE_ALL, this, this, name);
        dockable.addNamedButton("expand_all", "Expand All", Strings2.SSNBankTree_EXPAND_ALL, this, this, name);
        dockable.addAutoScrollItem(true, this, new ScrollToSelectionListener(), name);

        dockable.setOrientation(BoxLayout.Y_AXIS);
        add(dockable, BorderLayout.WEST);
    }

    /**
     * Adds a popup holding a new auto-scroll checkbox that starts selected, and hides the toolbar
     * button. From then on isAutoScrollEnabled reads the checkbox. initDockable must have run
     * first, because dockable is used directly.
     */
    public void rebuildDockable() {
        resetDock();
        List<JComponent> popupComps = new ArrayList<JComponent>();

        autoScrollBox = new CheckBox(new ScrollToSelectionListener(), (Resource2) null);
        autoScrollBox.setSelected(true);
        popupComps.add(autoScrollBox);

        dockable.addPopupButton(popupComps);
    }

    /**
     * Reads the popup checkbox once it exists, otherwise the toolbar's auto-scroll button, so that
     * button must be present.
     */
    private boolean isAutoScrollEnabled() {
        if (autoScrollBox != null) {
            return autoScrollBox.isSelected();
        }
        AbstractButton dockBtn = dockable.getButton("autoscroll_to_selection");
        return dockBtn.isSelected();
    }

    /**
     * Scroll requests are dropped while auto-scroll is off.
     */
    @Override
    public void scrollToRow(final int id) {
        if (isAutoScrollEnabled()) {
            super.scrollToRow(id);
        }
    }

    /**
     * While auto-scroll is off, selection syncing is skipped and reported as not done.
     */
    @Override
    public boolean selectRowFor(SelectableObject obj) {
        if (isAutoScrollEnabled()) {
            return super.selectRowFor(obj);
        }
        return false;
    }

    @Override
    public void onCleanup() {
    }


    @Override
    protected void populateMenu(final JPopupMenu menu) {
        // The port context menu is built over every Signal2 object in the project data.
        Collection elems = getOwner().getProjectDataJ().getObjectsOfClass(Signal2.class);
        PortContextMenu popups = new PortContextMenu(source, elems);

        menu.add(popups.propertiesItem());
        menu.add(popups.deleteItem());
        menu.add(popups.unplaceItem());

        menu.addSeparator();
        menu.add(popups.getConfigureIoPortsItem());
        menu.addSeparator();
        menu.add(popups.placePortsBankModeItem());
        menu.add(popups.placePortsAreaModeItem());
        menu.add(popups.sequentialPlacePortsModeItem());
        menu.addSeparator();
        popups.addSelectionMenus(menu);
    }

    /**
     * Installs BankTreeTable as table3, so its column renderers and decorateCell draw every cell.
     * Dragging is enabled on it.
     */
    @Override
    protected SortableTable createTable() {
        this.table3 = new BankTreeTable(this, getResource());
        table3.setDragEnabled(true);
        return table3;
    }

    /**
     * For each column without a stored width, measures the header and every row's rendered cell
     * and keeps the widest. Only a column narrower than that width plus the margin is changed, and
     * it is set to width plus margin plus 3. For example, with a widest cell of 95 and a margin of
     * 1, a column under 96 becomes 99.
     */
    private void autoAdjustColumnWidths() {
        long start = Clock.nowMillis();
        int margin = table3.getIntercellSpacing().width;
        Enumeration<TableColumn> columns = table3.getColumnModel().getColumns();
        while (columns.hasMoreElements()) {
            TableColumn column = columns.nextElement();
            Integer width = columnWidths.get(column.getHeaderValue());
            if (width != null) {
                column.setPreferredWidth(width + margin);
            } else {
                int modelIndex = column.getModelIndex();
                String key = table3.getModel().getColumnName(modelIndex);
                TableCellRenderer headerRenderer = table3.getTableHeader().getDefaultRenderer();
                Component comp = headerRenderer.getTableCellRendererComponent(table3, key, false, false, 0, modelIndex);
                int w = comp.getPreferredSize().width;
                for (int i = 0, iMax2 = table3.getRowCount(); i < iMax2; i++) {
                    TableCellRenderer renderer = table3.getCellRenderer(i, modelIndex);
                    comp = table3.prepareRenderer(renderer, i, modelIndex);
                    w = Math.max(comp.getPreferredSize().width, w);
                }
                if (column.getPreferredWidth() < w + margin) {
                    column.setPreferredWidth (w + margin + 3);
                }
            }
        }
        // Logs how many milliseconds the sizing pass took.
        AppEnvironment.debugPrint("loadOrAutoAdjustColumnWidths: " + (Clock.nowMillis() - start));
    }

    /**
     * Scrolls the table to its selected row when auto-scroll is on. Events that come from the
     * table itself are ignored, as is a row index outside the table, such as -1 when nothing is
     * selected.
     */
    private class ScrollToSelectionListener extends AutoScrollAction {
        @Override
        public void actionPerformed(ActionEvent event) {
            if (SsnBankTreePanel.this.table3 != null && !SsnBankTreePanel.this.table3.equals(event.getSource())) {
                if (isAutoScrollEnabled()) {
                    int row = SsnBankTreePanel.this.table3.getSelectedRow();
                    if (row >= 0 && row < SsnBankTreePanel.this.table3.getRowCount()) {
                        SsnBankTreePanel.this.table3.scrollRowToVisible(row);
                    }
                }
            }
        }
    }

    /**
     * Takes its column count and names from columnDefs. Model column 1 is declared String, and the
     * other columns keep the inherited class.
     */
    private class BankTreeModel extends ExpandableTableModel {
        @Override
        public int getColumnCount() {
            return columnDefs.size();
        }

        @Override
        public String getColumnName(int column) {
            return columnDefs.get(column).getSecond();
        }

        @Override
        public Class getColumnClass(int columnIndex) {
            return columnIndex == 1 ? String.class : super.getColumnClass(columnIndex);
        }
    }

    /**
     * Wraps one SsnNode. For a port node the constructor resolves the bound Signal2 through the
     * floorplan session. When the session collects no place sites for it, the Signal2 itself
     * becomes the row's selectable object.
     */
    class BankTreeRow extends TreeRow {
        SsnNode node;
        private SelectableObject signal;

        private BankTreeRow(SsnNode node) {
            this.node = node;
            if (this.node.getKind() == SsnNode.Kind.PORT) {
                FloorplanSession fpSession = SsnBankTreePanel.this.getData();
                Signal2 port = this.node.getBinding().resolveSignal(fpSession);
                // use the first entry collected for this port, if any
                Collection<?> sites = fpSession.collectPlaceSites(port);
                signal = sites.isEmpty() ? port : (SelectableObject) sites.iterator().next();
            }
        }

        /**
         * Port-group rows span the full table width.
         */
        @Override
        public boolean isFullSpan() {
            return node.getKind() == SsnNode.Kind.PORTS;
        }

        @Override
        public String getLabel(boolean raw) {
            return toString();
        }

        @Override
        public String toString() {
            return node.toString();
        }

        // returns either a SelectableObject (used to draw icons) or a plain cell value
        @Override
        public Object getRawValue(int column) {
            // The column index also indexes the column nodes collected alongside columnDefs.
            CountNode sel = columnNodes.get(column);
            assert column >= 0 && sel != null;

            // A bank row in column 0 gives the IO bank name with its child count, e.g. "X (4)" for
            // bank X with four children. A port row in the column whose text is "name" (in any
            // case) returns its SelectableObject when that value is not blank, so decorateCell can
            // fetch its icon. Port groups and the other port columns fall through to the node's
            // value for the column. Any other kind returns the node itself.
            switch(node.getKind()) {
                case PORTS:
                    break;
                case BANK:
                    String bucketName = column == 0 ? node.getBank().getIoBank().getName() + " (" + getChildrenCount() + ")"
                            : node.getValueFor(sel);
                    return bucketName;
                case PORT:
                    if ("name".equals(sel.getText().toLowerCase()) && !StringUtils2.isBlank(node.getValueFor(sel))) {
                        return signal;
                    }
                    break;
                default:
                    return node;
            }
            return node.getValueFor(sel);
        }

        /**
         * Returns the IO bank for a bank row and the resolved port object for a port row. Every
         * other kind returns null.
         */
        @Override
        public SelectableObject getValue2() {
            if (node.getKind() == SsnNode.Kind.BANK) {
                IOBank bank = node.getBank().getIoBank();
                return bank;
            }
            if (node.getKind() == SsnNode.Kind.PORT) {
                return signal;
            }
            return null;
        }
    }
}
