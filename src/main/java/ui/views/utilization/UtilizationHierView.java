/*
 * Builds a hierarchical utilization tree-table from a report: the first report table defines one
 * column per distinct site type plus the root row's counts and percentages, and each nested child
 * table becomes a row for its cell instance. The constructor calls setupTable, which builds the
 * column model, installs renderers and then loads the tree. buildColumns fills the shared header
 * indices, labels, percentLabels and headerNotes, and buildReportTree later reads them. The
 * header, row comparator and renderers read the report's show-percentage flag and the stored node
 * values. Toolbar actions flip that flag, expand or collapse rows, or hide columns whose root
 * value is zero.
 */
package ui.views.utilization;

import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.FilterableTableHeaderCellDecorator;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import ui.data.CellInstance;
import ui.data.NetlistTreeView;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.netlist.NetlistCell;
import ui.data.reports.Report2;
import ui.data.reports.ReportChildIterator;
import ui.data.reports.ReportHeader;
import ui.data.reports.ReportIterator;
import ui.data.reports.ReportTable;
import ui.data.reports.RowIterator;
import ui.data.reports.StringIterator;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.resource.Resource2;
import ui.menu.DebugNetMenu;
import ui.menu.InstanceContextMenu;
import ui.resources.PaResourceKey;
import ui.utils.StringUtils2;
import ui.utils.collections.ColumnIndexSet;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TableHeaderToolTip;
import ui.utils.table.TreeRow;
import ui.utils.natural.NaturalOrderComparator;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.e.icon.Icons;

/**
 * The ux part of the Hierarchical view of utilization
 */
public class UtilizationHierView extends ScrollableTreePanel implements ActionListener {

    private static final String TABLE_KEY = "hier_utilization_table";
    /**
     * indexColumns compares these names case-insensitively against the top table's header to find
     * the Available, Used, Util% and Site Type positions within each row.
     */
    private static final String AVAILABLE_HEADER = "Available";
    private static final String USED_HEADER = "Used";
    private static final String UTIL_HEADER = "Util%";
    private static final String SITE_TYPE_HEADER = "Site Type";

    /**
     * Shared with the row comparator and ShowPercentAction; its show-percentage flag decides
     * whether sorting strips non-numeric characters from cell text.
     */
    Report2 report;

    /**
     * One entry per distinct site type, in order of first appearance in the top table; a type's
     * index here is the slot it uses in every node's value and percent lists.
     */
    private ColumnModel columns;

    protected JideSplitPane splitPane;
    protected ToolBarPanel treePanel;
    /**
     * Receives the percentage toggle alongside the report, and its isFlat flag stops addReportNode
     * from recursing below the top table's direct children; cleanup sets it to null.
     */
    protected PercentageAwareModel view;

    /**
     * Flag to enable percentage display
     */
    private ResourceToggleButton percentToggle;

    /**
     * Flag to enable unused columns display
     */
    private ResourceToggleButton unusedToggle;

    /**
     * The numbers
     */
    ArrayList<String> labels;

    /**
     * The percentages
     */
    ArrayList<String> percentLabels;

    /*
     * If we have anything over 100%, the root should be expanded
     */
    private boolean hasOver100 = false;

    /*
     * Header labels
     */
    private Map<String, String> headerNotes = new HashMap<String, String>();

    private int unusedCount;

    /**
     * Positions of the Available, Used, Util% and Site Type values within a report row, set by
     * indexColumns; a header name that is absent leaves its index at the Java default of 0, so the
     * first value is read instead.
     */
    private int availableIndex;
    private int usedIndex;
    private int utilIndex;
    private int siteTypeIndex;
    /**
     * -1 means no such column; otherwise it holds the column count taken just after that column
     * was added, so a first site-type column yields 1, and setupTable passes it to
     * JTableUtils.getTableColumnByIndex.
     */
    private int registersColumn = -1;
    private int clbRegistersColumn = -1;

    /**
     * Selection is limited to one contiguous range, and the table and panel are renamed with the
     * given name before setupTable builds the model and rows.
     */
    public UtilizationHierView(ProjectDesignWindow source, PercentageAwareModel view, Report2 report2, String name) {
        super(source, true, PaResourceKey.UtilizationHierViewTreeTablePanel_TABLE);

        this.report = report2;
        this.view = view;
        table3.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        table3.setShowsRootHandles(true); // show handles
        setResourceName(name);
        setupTable();
    }

    /**
     * reloadRows installs auto-resize, then the root's first level is expanded, the split pane
     * goes in the center and the toolbar is built; the preferred height is capped at a scaled 150,
     * so a preferred height of 400 becomes ComponentUtils.scaleFloat(150).
     */
    protected void initComponents() {
        reloadRows();
        expandFirstLevel();
        splitPane = createSplitPane();
        if (splitPane != null) {
            add(splitPane, BorderLayout.CENTER);
        }
        initToolBar();
        setPreferredSize(new Dimension(getPreferredSize().width,
                Math.min(getPreferredSize().height, ComponentUtils.scaleFloat(150))));
    }

    /**
     * Order matters: createModel runs buildColumns, which sets the header indices and columns that
     * loadTree's buildReportTree reads, and it also sets registersColumn before the tooltip code
     * below checks it.
     */
    protected void setupTable() {
        createModel();
        installFirstColumnRenderer();
        configureColumnRenderers();
        // The tree model is marked as adjusting while every row is added, and the flag is cleared
        // once loading ends.
        treeModel.setAdjusting(true);
        loadTree();
        treeModel.setAdjusting(false);

        // Add a tooltip to the Registers column header that explains what the register count includes.
        if (registersColumn > -1) {
            // registersColumn is used here as a table column index for locating the header column.
            TableColumn regCol = JTableUtils.getTableColumnByIndex(table3, registersColumn);
            TableHeaderToolTip tooltip = new TableHeaderToolTip();
            table3.getTableHeader().addMouseMotionListener(tooltip);
            tooltip.setToolTip(regCol, "CLB registers + Imux registers + IO registers + BLI registers");

            // This check sits inside the Registers branch, so a CLB Registers column gets no
            // header tooltip when the report has no Registers column.
            if (clbRegistersColumn > -1) {
                TableColumn confRegCol = JTableUtils.getTableColumnByIndex(table3, clbRegistersColumn);
                tooltip.setToolTip(confRegCol, "CLB registers only");
            }
        }
    }

    /**
     * Does nothing; the panel is handed to toolbar buttons and the search action as a listener,
     * but the buttons act through their own actions.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
    }

    /**
     * Holds the scrolled table as the only pane of a vertical split, with the "vary" constraint;
     * setResetWhenInvalidate(true) is set on the split's JideBoxLayout.
     */
    protected JideSplitPane createSplitPane() {
        JideSplitPane spl = new ProportionalSplitPane(JideSplitPane.VERTICAL_SPLIT);
        ((JideBoxLayout) spl.getLayout()).setResetWhenInvalidate(true);
        ScrollPane scroller = new ScrollPane(table3);
        // Runs after the table is wrapped, so getParent returns the new container, whose
        // background is matched to the table.
        table3.getParent().setBackground(table3.getBackground());

        spl.add(scroller, "vary");
        return spl;
    }

    /**
     * Every column from index 1 up gets a right-aligned PercentageRenderer; column 0 is left to
     * installFirstColumnRenderer. The loop counter walks columns, not rows.
     */
    protected void configureColumnRenderers() {
        TableColumnModel model = table3.getColumnModel();
        int count = table3.getColumnCount();
        for (int iRow = 1; iRow < count; ++iRow) {
            // Default to right-justified, except Resource Name column.
            model.getColumn(iRow).setCellRenderer(new PercentageRenderer(this));

        }
    }

    /**
     * Creates the tree table with a cell tooltip, a percentage-aware row comparator and per-column
     * renderers, then replaces its header with an auto-filter header that has filtering turned off
     * and shows site-type notes.
     */
    @Override
    protected SortableTable createTable() {
        table3 = new FilterableTreeTable(getResource()) {
            @Override
            public String getToolTipText(MouseEvent e) {
                // For a cell holding a ReportNode whose object is a CellInstance, the tooltip is
                // the instance's site region followed by its master cell name in parentheses; any
                // other cell falls back to the default tooltip.
                int vcol = columnAtPoint(e.getPoint());
                Object value = getValueAt(rowAtPoint(e.getPoint()), vcol);
                if (value != null && value instanceof ReportNode) {
                    SelectableObject obj = ((ReportNode) value).getValue2();
                    if (obj instanceof CellInstance) {
                        CellInstance ci = (CellInstance) obj;
                        return ci.getSiteRegion(source.getPlaceApi()) + " (" + ci.getMasterCell().getName() + ")";
                    }
                }
                return super.getToolTipText(e);
            }

            @Override
            protected Comparator getRowComparator() {
                // In percentage mode, string values are stripped of everything except digits, dots
                // and whitespace before the natural-order compare, and nulls become empty strings.
                // In number mode, values are compared unchanged.
                return new NaturalOrderComparator() {
                    @Override
                    public int compare(Object un1, Object un2) {
                        if (report.isShowPercentage()) {
                            if (un1 instanceof String) {
                                // For example, "112.50%" becomes "112.50", so percentages sort by
                                // their numbers rather than by the trailing sign.
                                un1 = ((String) un1).replaceAll("[^\\d\\.\\s]", "");
                            } else if (un1 == null) {
                                un1 = "";
                            }

                            if (un2 instanceof String) {
                                un2 = ((String) un2).replaceAll("[^\\d\\.\\s]", "");
                            } else if (un2 == null) {
                                un2 = "";
                            }
                        }
                        return super.compare(un1, un2);
                    }
                };
            }

            // Uses the same split as installFirstColumnRenderer and configureColumnRenderers: an
            // icon renderer for the name column and a percentage renderer for all others.
            @Override
            public TableCellRenderer createColumnRenderer(int column) {
                if (column == 0)
                    return new NetlistIconRenderer(UtilizationHierView.this);
                else
                    return new PercentageRenderer(UtilizationHierView.this);
            }
        };

        // Centers each header label and appends the note that headerNotes holds for its text, so a
        // site-type column "X" whose Available value is "1000" renders as "X (1000)".
        AutoFilterTableHeader header = new AutoFilterTableHeader(table3.getColumnModel()) {
            @Override
            public void customizeRendererComponent(Component component, int column, int row, Rectangle rect) {
                JLabel label = (JLabel) component;
                label.setHorizontalAlignment(SwingConstants.CENTER);
                String note = headerNotes.get(label.getText());
                if (StringUtils2.isNotEmpty(note)) {
                    label.setText(label.getText() + " (" + note + ")");
                }
                // The text is changed before the super call so the base customization sees the
                // annotated label.
                super.customizeRendererComponent(component, column, row, rect);
            }
        };
        // Auto-filtering is turned off, so this header is used for its rendering hook and
        // decorator settings.
        header.setAutoFilterEnabled(false);
        header.setUseNativeHeaderRenderer(true);
        FilterableTableHeaderCellDecorator headerDecorator = (FilterableTableHeaderCellDecorator) header.getFilterableTableHeaderCellDecorator();
        headerDecorator.setShowVerticalLine(false);
        table3.setTableHeader(header);
        return table3;
    }

    /**
     * The model starts on an empty row list; rows arrive later through addRowAfter in loadTree,
     * and treeModel must be assigned before setModel4 is called.
     */
    protected void createModel() {

        @SuppressWarnings({ "rawtypes" })
        ArrayList rows = new ArrayList();
        ReportColumnModel model = new ReportColumnModel(rows);

        this.treeModel = model;

        // buildColumns runs here, before loadTree, because it fills columns, labels and the header
        // indices that the node builders need.
        model.setDelegate(buildColumns());
        setModel4(treeModel);

    }

    /**
     * Builds a vertical toolbar with search, one shared expand/collapse action and a percentage
     * toggle whose action pushes the toggle state into the report and view.
     */
    protected void initToolBar() {
        treePanel = new ToolBarPanel(ViewType2.UTILIZATION_HIERARCHICAL_RESULTS, source);
        treePanel.setOrientation(SwingConstants.VERTICAL);
        createSearchAction(this, treePanel, this, TABLE_KEY);

        // Expand/Collapse All
        ExpandCollapseAction action = new ExpandCollapseAction();

        // Both buttons share one ExpandCollapseAction, which expands on the action command
        // expand_all and collapses on any other command.
        treePanel.addNamedButton("collapse_all", "Collapse All", PaResourceKey.UtilizationHierViewTreeTablePanel_COLLAPSE_ALL, this, action,
                TABLE_KEY);

        treePanel.addNamedButton("expand_all", "Expand All", PaResourceKey.UtilizationHierViewTreeTablePanel_EXPAND_ALL, this, action,
                TABLE_KEY);

        // Show Percentage
        percentToggle = new ResourceToggleButton("Show Percentage", PaResourceKey.UtilizationHierViewTreeTablePanel_SHOW_PERCENTAGE);
        treePanel.addButton(percentToggle);
        ShowPercentAction action1 = new ShowPercentAction();
        percentToggle.setAction(action1);
        percentToggle.setIcon(Icons.PERCENT.getIcon());

        refreshLayout();
    }

    public void refreshLayout() {
        treePanel.refreshAll();

    }

    /**
     * Installs automatic column sizing on the table; the rows themselves are built by loadTree.
     */
    @Override
    public void reloadRows() {
        JTableUtils.installAutoResize(table3);
    }

    private void installFirstColumnRenderer() {
        TableColumnModel model = table3.getColumnModel();

        // NAME column
        model.getColumn(0).setCellRenderer(new NetlistIconRenderer(this));
    }

    /**
     * Rows are cleared from the model first and then the row map is cleared.
     */
    @Override
    public void onCleanup() {
        treeModel.clear();
        clearRowMap();
    }

    /**
     * The root node is added first, so it becomes typed row 0, which hideUnusedColumns relies on;
     * the child nodes follow, and the whole tree is then sorted on the name column with the
     * natural-order comparator.
     */
    protected void loadTree() {
        ReportNode rootNode = buildTreeModel();
        populateTree(rootNode);
        table3.sortColumn(0);
    }

    /**
     * Build the tree model and return it.
     * 
     * @return the top level node
     * 
     */
    protected ReportNode buildTreeModel() {
        NetlistTreeView nl = this.source.getProjectState();

        // labels and percentLabels hold one entry per distinct site type, in the same order as
        // columns, so each entry lines up with its column.
        ReportNode n = new ReportNode(treeModel, nl, 0, labels, percentLabels, this.report);
        n.setExpanded(hasOver100); // Expand if anything is over 100%
        addRowAfter(null, n, true);
        return n;
    }

    /**
     * Only the first table from getTables is read. For each row with values, the first occurrence
     * of a site type adds its Used value to labels, its Available value to headerNotes, its Util%
     * plus "%" (or "N/A" when the row is too short) to percentLabels, and a Float column named
     * after the type. For example, a row with type T, Used 12, Available 100 and Util% 12.00 gives
     * label "12", percent "12.00%", note T to "100" and a column T.
     */
    protected ColumnModel buildColumns() {
        labels = new ArrayList<String>();
        percentLabels = new ArrayList<String>();
        
        columns = new ColumnModel();
        int base = 0;
        ReportIterator iter = this.report.getTables();

        if (iter != null && iter.hasNext()) {
            ReportTable table = iter.nextTable();
            indexColumns(table);
            RowIterator rowIter = table.getRows();
            while ((rowIter != null) && rowIter.hasNext()) {
                StringIterator valueIter = rowIter.nextRow().getValues().stringIterator();
                ArrayList<String> values = new ArrayList<String>();
                if (valueIter != null) {
                    while (valueIter.hasNext()) {
                        values.add(valueIter.nextString());
                    }

                    String type = values.get(siteTypeIndex);
                    // headerNotes also serves as the seen-set: any later row with the same site
                    // type adds nothing.
                    if (!headerNotes.containsKey(type)) {
                        // Add all the used and percent values always
                        labels.add(values.get(usedIndex));
                        headerNotes.put(type, values.get(availableIndex));

                        // Util% is read only when the row is long enough to contain it; otherwise
                        // the percent becomes "N/A".
                        if (values.size() > utilIndex) {
                            String percent = values.get(utilIndex);
                            percentLabels.add(percent + "%");
                            try {
                                double dPercent = Double.parseDouble(percent);
                                // The test is >= 100 here, but PercentageRenderer turns cells red
                                // only above 100, so an exact 100.00 expands the root without red
                                // text.
                                if (dPercent >= 100.0) {
                                    hasOver100 = true;
                                }
                            } catch (NumberFormatException nfe) {
                                // ignore, not a number
                            }

                        } else {
                            percentLabels.add("N/A");
                        }
                        
                        if(!hasColumn(type)) {
                            columns.addColumn(new ColumnInfo(base, Float.class, type));
                            // Remember location of the Registers column so we can add a tooltip for the
                            // header.
                            if (type.equalsIgnoreCase("Registers")) {
                                // The count is taken after addColumn, so it is one more than the
                                // new column's index within columns.
                                registersColumn = columns.getColumnCount();
                            }
                            if (type.equalsIgnoreCase("CLB Registers")) {
                                clbRegistersColumn = columns.getColumnCount();
                            }
                        }
                    }
                }
            }
        }

        return columns;
    }

    /**
     * Scans columns linearly with an exact, case-sensitive name match.
     */
    private boolean hasColumn(String type) {
        for(ColumnInfo c: columns.getColumns()) {
            if(c.getColumnName().equals(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Populate the tree with the reports nested below the top level table.
     * 
     * @param top the top level node
     */
    protected boolean populateTree(ReportNode top) {
        boolean result = false;

        ReportIterator iter = this.report.getTables();

        if (iter != null && iter.hasNext()) {
            ReportTable table = iter.nextTable();

            // First add top level reports
            ReportChildIterator childIter = table.getChildren();
            while ((childIter != null) && childIter.hasNext()) {
                addReportNode(childIter.nextChild().getTable(), top);
            }

        }

        return result;
    }

    /**
     * The node is attached under its parent before its own children are added; in flat view,
     * recursion is skipped, so only direct children of the top table appear.
     */
    public void addReportNode(ReportTable table, ReportNode parentNode) {
        ReportNode node = buildReportTree(table, parentNode);

        addRowAfter(parentNode, node, true);

        if (!view.isFlat()) {
            // Recursively add report
            ReportChildIterator childIter = table.getChildren();
            while ((childIter != null) && childIter.hasNext()) {
                addReportNode(childIter.nextChild().getTable(), node);
            }
        }
    }

    /**
     * Matches header names case-insensitively; if a name repeats, the later position wins, and a
     * name that is missing keeps whatever index the field already held.
     */
    private void indexColumns(ReportTable table) {
        ReportHeader header = table.getHeader();
        String[] columnNames = new String[header.size()];
        StringIterator siter = header.stringIterator();
        int count = 0;
        while (siter.hasNext()) {
            String value = siter.nextString();
            if (value.compareToIgnoreCase(AVAILABLE_HEADER) == 0) {
                availableIndex = count;
            }
            if (value.compareToIgnoreCase(USED_HEADER) == 0) {
                usedIndex = count;
            }
            if (value.compareToIgnoreCase(UTIL_HEADER) == 0) {
                utilIndex = count;
            }
            if (value.compareToIgnoreCase(SITE_TYPE_HEADER) == 0) {
                siteTypeIndex = count;
            }
            count++;
        }
    }

    /**
     * Builds a node for one child table, with arrays sized to the top-level columns. Each row's
     * Used and Util% values go into the slot of its site type, and site types absent from the top
     * table are dropped. A slot with no matching row stays null. For example, a row of type T at
     * column 2 with Used 5 and Util% 50 sets values[2]="5" and percents[2]="50%".
     */
    private ReportNode buildReportTree(ReportTable table, ReportNode p) {
        CellInstance inst = table.getInstance();

        String[] values = new String[columns.getColumnCount()];
        String[] percents = new String[columns.getColumnCount()];
        RowIterator iter = table.getRows();
        boolean overOne = false;

        while ((iter != null) && iter.hasNext()) {
            StringIterator valueIter = iter.nextRow().getValues().stringIterator();
            ArrayList<String> ar = new ArrayList<String>();

            if (valueIter != null) {
                while (valueIter.hasNext()) {
                    ar.add(valueIter.nextString());
                }

                // idx is null when this table has a site type that did not appear in the top
                // table.
                Integer idx = findColumnIndex(ar.get(siteTypeIndex));
                if (idx != null)
                    values[idx.intValue()] = ar.get(usedIndex);

                if (ar.size() > utilIndex) {
                    String percent = ar.get(utilIndex);
                    if (idx != null)
                        percents[idx.intValue()] = percent + "%";
                    // overOne is set by any Util% of 100 or more, even for a site type that has no
                    // column.
                    try {
                        double dPercent = Double.parseDouble(percent);
                        if (dPercent >= 100.0)
                            overOne = true;
                    } catch (NumberFormatException nfe) {

                    }
                } else if (idx != null) {
                    percents[idx.intValue()] = "N/A";
                }
            }

        }

        // Null slots carry over into the lists for site types that this table had no row for.
        ArrayList<String> valueList = new ArrayList<String>(Arrays.asList(values));
        ArrayList<String> percentList = new ArrayList<String>(Arrays.asList(percents));
        ReportNode reportNode = new ReportNode(treeModel, inst, 0, valueList, percentList, this.report);
        // A node starts expanded when any of its rows reached 100 percent.
        reportNode.setExpanded(overOne);
        return reportNode;
    }

    /**
     * Returns the index within columns of the exact, case-sensitive name match, which is the slot
     * used in the value arrays, or null when no column matches.
     */
    private Integer findColumnIndex(String columnName) {
        for (int i = 0; i < columns.getColumnCount(); i++) {
            if (columns.getColumnName(i).equals(columnName)) {
                return i;
            }
        }

        return null;
    }

    /**
     * The Properties item is always added. Unplace is added for instance or primitive selections
     * when the project is writable and getData is non-null. Net items are added for net and
     * bus-net selections. An instance section is added between separators for instance selections.
     * Schematic and, when getData is non-null, connectivity items follow, then the menu's own
     * items.
     */
    @Override
    protected void populateMenu(JPopupMenu popup) {
        SelectionModel2 selection = getSelectionState();
        ArrayList selectedObjects = selection.getSelectedObjects(new ObjectType2[] { ObjectType.INSTANCE, ObjectType.PRIMITIVES,
                ObjectType.NETLIST });

        ObjectType2 selectionType = selection.getSelectionType();

        // Primitive selections count as instances here, so they get unplace and the instance
        // submenu as well.
        boolean isInstance = (selectionType == ObjectType.INSTANCE || selectionType == ObjectType.PRIMITIVES);

        DebugNetMenu menu = new DebugNetMenu(source, selectedObjects);
        popup.add(menu.propertiesItem());

        if (isInstance && !source.getProjectState().isReadOnly() && getData() != null) {
            popup.add(menu.unplaceItem());
        }

        if (selectionType == ObjectType.NET || selectionType == ObjectType.BUS_NET) {
            DebugNetMenu.addDebugNetItems(source.getProjectState(), menu, popup);
            popup.add(menu.selectNetDriverPinItem());
        }

        boolean add = false;
        popup.addSeparator();
        if (isInstance) {
            // Build the menu items
            InstanceContextMenu refMenu = new InstanceContextMenu(source, source.getProjectState(), selectedObjects);
            refMenu.populateMenu2(popup);
            popup.addSeparator();
            add = true;
        }

        // Add a menu item for showing a schematic symbol.
        popup.add(menu.schematicItem());

        // Add a menu item for showing connectivity.
        if (getData() != null) {
            popup.add(menu.showConnectivityItem());
        }

        menu.populateMenu(popup);

        // Trailing items are added only when the instance section was not, so an instance
        // selection never gets both.
        if (!add) {
            popup.addSeparator();
            menu.addTrailingItems(popup);
        }

    }

    /**
     * Renders the name column: base rendering first, then an icon from getIcon3 for NetlistCell
     * values; a null icon leaves whatever the base renderer set.
     */
    protected class NetlistIconRenderer extends SelectableTablePanel.BaseCellRenderer {

        public NetlistIconRenderer(SelectableTablePanel table) {
            super(table);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (value instanceof ReportNode) {
                SelectableObject obj = ((ReportNode) value).getValue2();

                if (obj instanceof NetlistCell) {
                    Icon icon = UtilizationHierView.this.getIcon3(obj);
                    if (icon != null) {
                        setIcon(icon);
                    }
                }
            }
            return this;
        }

        @Override
        protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.customizeStyledLabel(table, value, isSelected, hasFocus, row, column);

            // Applies ComponentUtils' gray parenthesis style after the base label customization.
            ComponentUtils.addGrayParenStyle(this);
        }

    }

    /**
     * Passes rendering straight to the base cell renderer; it serves as the parent of
     * PercentageRenderer.
     */
    protected class BaseRenderer extends SelectableTablePanel.BaseCellRenderer {

        public BaseRenderer(SelectableTablePanel table) {
            super(table);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }

    }

    /**
     * Right-aligns the value and colors it red when the node's alternate name for that column,
     * with "%" removed, parses above 100; otherwise it resets the foreground to default.
     */
    protected class PercentageRenderer extends BaseRenderer {

        public PercentageRenderer(SelectableTablePanel table) {
            super(table);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (component instanceof JLabel) {

                ((JLabel) component).setHorizontalAlignment(SwingConstants.RIGHT);

                // The row is looked up through the panel's view-to-object mapping, so the color
                // follows the node even after sorting.
                TreeRow treeRow = UtilizationHierView.this.getRowFor(UtilizationHierView.this.getObjectAtView(row));

                if (treeRow instanceof ReportNode) {
                    ReportNode reportNode = (ReportNode) treeRow;
                    try {
                        // For example, "112.50%" parses to 112.5 and turns red, while "100.00%"
                        // stays default; "N/A" or a missing value throws and is caught, leaving
                        // the foreground as the base renderer set it.
                        int modelColumn = SelectableTablePanel.toViewRow(table, column);
                        String percent = reportNode.getAlternateName(modelColumn).replace("%", "");
                        double d = Double.parseDouble(percent);
                        if (d > 100.0) {
                            component.setForeground(Color.red);
                        } else {
                            component.setForeground(null);
                        }
                    } catch (Exception nfe) {
                        // ignore, not a number
                    }
                }
            }
            return component;

        }

    }

    private class ExpandCollapseAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Any action command other than expand_all collapses the tree.
            boolean expand = "expand_all".equals(e.getActionCommand());
            if (expand)
                expandAll();
            else
                collapseAll();
        }
    }

    /**
     * Writes the toggle state to the report, which the comparator reads, and to the view, then
     * repaints so the renderers redraw in the new mode; the button's tip caption switches between
     * the show-percentage and show-number resources.
     */
    private class ShowPercentAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            boolean showPercent = percentToggle.isSelected();
            report.setShowPercentage(showPercent);
            view.setShowPercentage(showPercent);
            table3.repaint();
            if(showPercent) {
                percentToggle.setTipCaptionAndResource("Show Percentage", PaResourceKey.UtilizationHierViewTreeTablePanel_SHOW_PERCENTAGE);
            } else {
                percentToggle.setTipCaptionAndResource("Show Number", PaResourceKey.UtilizationHierViewTreeTablePanel_SHOW_NUMBER);
            } 
        }
    }
    
    /**
     * Package-private so other classes in the package can read or observe the percentage toggle.
     */
    ResourceToggleButton getPercentToggle() {
        return percentToggle;
    }
    
    /**
     * When selected, columns that are unused at the root are hidden and the tip offers to show
     * them; when deselected, every column is shown again.
     */
    private class UnusedToggleAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            if (unusedToggle.isSelected()) {
                hideUnusedColumns(true);
                unusedToggle.setTipCaptionAndResource("Show Unused", PaResourceKey.UtilizationHierViewTreeTablePanel_SHOW_UNUSED);
            } else {
                hideUnusedColumns(false);
                unusedToggle.setTipCaptionAndResource("Hide Unused", PaResourceKey.UtilizationHierViewTreeTablePanel_HIDE_UNUSED);
            }
        }

    }

    /**
     * A column counts as unused when the root row (typed row 0) holds exactly "0" or "0.00%" in
     * it; column 0 is skipped. For example, "0.0" does not match and is not hidden. Showing
     * restores every column, not just the ones hidden here.
     */
    protected void hideUnusedColumns(boolean hide) {
        ColumnIndexSet unused = new ColumnIndexSet();

        for (int iCol = 1; iCol < table3.getColumnCount(); ++iCol) {
            if (treeModel.getTypedRow(0).getValueAt(iCol).equals("0") || treeModel.getTypedRow(0).getValueAt(iCol).equals("0.00%")) {
                unused.add(iCol);
            }
        }

        // Hide or show columns.
        if (hide)
            TableColumnChooser.hideColumns(table3, unused.toArray());
        else
            TableColumnChooser.showAllColumns(table3);
    }

    /**
     * view is cleared before the superclass cleanup runs.
     */
    @Override
    public void cleanup() {
        view = null;
        super.cleanup();
    }

    /**
     * Returns early when the table has no resource. Otherwise it builds key(name), so a key K with
     * the name top gives "K(top)", clears the resources on the table and panel, applies that name
     * to both, and gives the search text field the same name plus "_SEARCH_FIELD".
     */
    private void setResourceName(String name) {
        Resource2 resource = table3.getResource();
        if (resource == null)
            return;
        // The resource key is read before the resources are cleared on the lines below.
        String resourceName = resource.getKey() + "(" + name + ")";
        
        table3.setResource((Resource2)null);
        table3.setName(resourceName);
        
        setResource(null);
        setName(resourceName);

        QuickFilterField field = getFilterField();
        if (field != null && field.getTextField() != null)
            field.getTextField().setName(resourceName + "_SEARCH_FIELD");
    }

}
