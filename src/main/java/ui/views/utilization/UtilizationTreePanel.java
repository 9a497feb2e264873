/*
 * Shows a report table as an expandable tree table of utilization rows, with a vertical toolbar
 * for search, expand/collapse and a percent toggle. The constructor stores the report data and
 * options, then buildTable derives columns from the report header, installs renderers, loads rows
 * from the report's sections recursively and sorts by the name column. Percent mode lives in
 * reportOptions, which is shared with the table's row comparator, the row nodes and the toggle
 * action. Value cells above 100 are drawn in red.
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
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import ui.data.reports.ChildIterator;
import ui.data.reports.Report2;
import ui.data.reports.ReportHeader;
import ui.data.reports.ReportTable;
import ui.data.reports.RowIterator;
import ui.data.reports.RowNode;
import ui.data.reports.StringIterator;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.resource.Resource2;
import ui.utils.collections.ColumnIndexSet;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.propertyeditor.TableCells;
import ui.e.icon.Icons;

public class UtilizationTreePanel extends ScrollableTreePanel
{
    /**
     * Used as the resource key for the search action and for both expand/collapse buttons.
     */
    private final static String RESOURCE_KEY = "slr_clb_logic_utilization_table";
    private PercentageAwareModel summaryModel;
    private final ProjectDesignWindow parentView;
    /**
     * Package-visible because the table's comparator reads its percent mode through the panel;
     * PercentToggleAction writes it.
     */
    Report2 reportOptions;
    private ColumnModel columnDefs;
    protected JideSplitPane splitPane;
    protected ReportTable reportData;
    protected ToolBarPanel toolbar;
    private ResourceToggleButton percentToggle;
    private ResourceToggleButton unusedToggle;
    /**
     * Set by buildColumnDefs and read by both populate methods, so the column definitions must be
     * built before any row is made.
     */
    private int lastLabelColumn;
    private String sectionName;

    public UtilizationTreePanel(ProjectDesignWindow _parentView, PercentageAwareModel _summaryModel, ReportTable data, Report2 reportOptions,
                       String sectionName)
    {
        super(_parentView, true, (Resource2) null);
        this.parentView = _parentView;
        this.reportOptions = reportOptions;
        this.summaryModel = _summaryModel;
        this.reportData = data;
        this.sectionName = sectionName;

        // table3 is used right after the super call, so it must already exist by the time this
        // line runs.
        table3.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        table3.setShowsRootHandles(true);

        // Naming runs before the view is built and does nothing if the table has no resource.
        applyResourceName(sectionName);
        initializeView();
    }

    protected void initComponents()
    {
        expandAll();
        initPanel();

        splitPane = createSplitPane();
        // The split pane holding the scrolled table fills the centre of the border layout set by
        // initPanel.
        if (splitPane != null)
            add(splitPane, BorderLayout.CENTER);

        createToolbar();

        // Caps the height at the scaled 150 pixels; for example, a preferred height of 400 becomes
        // the scaled 150, while 100 stays 100.
        final int w = Math.min(getPreferredSize().height, ComponentUtils.scaleFloat(150.0F));
        setPreferredSize(new Dimension(getPreferredSize().width, w));
    }

    /**
     * Clears the panel and gives it a border layout, so the split pane built next takes its
     * centre alone.
     */
    private void initPanel()
    {
        removeAll();
        setLayout(new BorderLayout());
    }

    private void initializeView()
    {
        buildTable();
    }

    private void buildTable()
    {
        // Order matters: createModel sets the column definitions, and the renderers can only be
        // placed on columns that exist once that model is in place.
        createModel();
        installNameRenderer();
        installPercentRenderers();
        // The row load and the sort run while the model is marked as adjusting, and the flag is
        // cleared afterwards.
        treeModel.setAdjusting(true);
        applySortOrder();
        treeModel.setAdjusting(false);
    }

    private JideSplitPane createSplitPane()
    {
        final JideSplitPane result = new ProportionalSplitPane(0);
        final JideBoxLayout layout = (JideBoxLayout) result.getLayout();
        layout.setResetWhenInvalidate(true);

        ScrollPane topScrollPane = new ScrollPane(table3);
        // The table's container takes the table's background, so space below the last row matches
        // the rows.
        table3.getParent().setBackground(table3.getBackground());
        result.add(topScrollPane, JideBoxLayout.VARY);
        return result;
    }

    private class ExpandCollapseAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            // One action serves both buttons; "expand_all" expands, and any other command
            // collapses.
            if ("expand_all".equals(e.getActionCommand()))
                table3.expandAll();
            else
                table3.collapseAll();
        }
    }

    private class PercentToggleAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            // The same flag goes to reportOptions, read by the comparator, and to summaryModel;
            // the repaint redraws the cells in the new mode.
            final boolean showPercentage = percentToggle.isSelected();
            reportOptions.setPercentMode(showPercentage);
            summaryModel.setPercentMode(showPercentage);
            table3.repaint();

            if (showPercentage)
                percentToggle.setTipCaptionAndResource("Show Percentage", null);
            else
                percentToggle.setTipCaptionAndResource("Show Number", null);
        }
    }

    private class UnusedToggleAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            boolean isCheckSelection = unusedToggle.isSelected();
            if (isCheckSelection){
                setUnusedHidden(true);
                unusedToggle.setTipCaptionAndResource("Show Unused", null);

            }
            else{
                setUnusedHidden(false);
                unusedToggle.setTipCaptionAndResource("Hide Unused", null);

            }

        }
    }
    /**
     * Scans only row 0, taken as the totals row, so the model must hold at least one row. A column
     * counts as unused when that cell reads "0" or "0.00%". Hiding removes those columns; showing
     * restores every column, not just the ones found here.
     */
    protected void setUnusedHidden(boolean hideUnused)
    {
        ColumnIndexSet unusedColumns = new ColumnIndexSet();

        // Iterate through all columns of the table, starting from the second column (excludes name column)
        for (int col = 1; col < table3.getColumnCount(); col++) {
            // Check if the value of the first row in the current column is 0 for integer columns or 0.00% for percentage based columns
            if (treeModel.getTypedRow(0).getValueAt(col).equals("0") || treeModel.getTypedRow(0).getValueAt(col).equals("0.00%"))
                unusedColumns.add(col); // add column to hidden column set
        }

        if (hideUnused)
            // Hiding all columns where associated resource type is unused
            TableColumnChooser.hideColumns(table3, unusedColumns.toArray());
        else
            // Showing all columns again
            TableColumnChooser.showAllColumns(table3);
    }
    ResourceToggleButton getPercentToggle()
    {
        return this.percentToggle;
    }

    protected SortableTable createTable()
    {
        // The table is given this panel so its comparator can reach reportOptions.
        table3 = new UtilizationTable(this, getResource());

        AutoFilterTableHeader header = new AutoFilterTableHeader(table3.getColumnModel()) {
            // Header labels are centred before the base decoration runs.
            public void customizeRendererComponent(Component c, int v, int m, Rectangle area) {
                JLabel label = (JLabel) c;
                label.setHorizontalAlignment(JLabel.CENTER);
                label.setText(label.getText());
                super.customizeRendererComponent(c, v, m, area);
            }
        };
        // Auto filtering is switched off, and the filter decorator draws no vertical line.
        header.setAutoFilterEnabled(false);
        header.setUseNativeHeaderRenderer(true);
        ((FilterableTableHeaderCellDecorator)header.getFilterableTableHeaderCellDecorator()).setShowVerticalLine(false);
        table3.setTableHeader(header);

        return table3;
    }

    private void createModel()
    {
        final List rows = new ArrayList();
        // The row list starts empty; populateRows fills the model later through addRows.
        final ReportTableModel model = new ReportTableModel(rows);
        treeModel = model;
        model.setColumnDefs(buildColumnDefs());
        setModel4(treeModel);
    }

    private void createToolbar()
    {
        toolbar = new ToolBarPanel(ViewType2.UTILIZATION_SLR_CLB_LOGIC_RESULTS, parentView);
        toolbar.setOrientation(JToolBar.VERTICAL);
        createSearchAction(this, toolbar, this, RESOURCE_KEY);

        // Both buttons share one action instance, which tells them apart by their action command.
        final ExpandCollapseAction action = new ExpandCollapseAction();
        toolbar.addNamedButton("collapse_all", "Collapse All", (Resource2) null, this, action, RESOURCE_KEY);
        toolbar.addNamedButton("expand_all", "Expand All", (Resource2) null, this, action, RESOURCE_KEY);
        // The toggle is created without a resource and driven by the action set on it.
        percentToggle = new ResourceToggleButton("Show Percentage", (Resource2) null);
        toolbar.addButton(percentToggle);
        percentToggle.setAction(new PercentToggleAction());
        // The toggle starts unselected, so percent mode is off until the first click.
        percentToggle.setIcon(Icons.PERCENT.getIcon());

        refreshToolbar();
    }

    public void refreshToolbar()
    {
        toolbar.refreshAll();
    }

    public String getSectionName() {
        return sectionName;
    }

    protected void populateMenu(JPopupMenu menu)
    {
    }

    private void installNameRenderer()
    {
        TableColumn column;
        column = table3.getColumnModel().getColumn(0);
        // Column 0 holds the section name and gets a text renderer; the value columns get their
        // own renderers below.
        column.setCellRenderer(new TableCells.TextFieldRenderer());
    }

    private void installPercentRenderers()
    {
        final TableColumnModel colModel = table3.getColumnModel();
        final int numColumns = table3.getColumnCount();

        // Column 0 is skipped; each value column gets its own PercentValueRenderer instance.
        for (int i = 1; i < numColumns; i++)
        {
            final TableColumn column = colModel.getColumn(i);
            column.setCellRenderer(new PercentValueRenderer(this));
        }
    }

    public void onCleanup()
    {
        // Empties the model's rows; summaryModel is released separately in cleanup.
        treeModel.clear();
    }

    private void applySortOrder()
    {
        // Rows are loaded from the top of the report, then the view is sorted on the name column.
        populateRows(null);
        table3.sortColumn(0);
    }

    private ColumnModel buildColumnDefs()
    {
        columnDefs = new ColumnModel();
        ReportHeader reportHeader = reportData.getHeader();
        // Half of the non-name header columns are kept as label columns: a header of 7 columns
        // gives (7-1)/2 = 3, so header columns 0 to 3 become definitions and the loop stops at
        // column 4.
        lastLabelColumn = (reportHeader.getColumnCount()-1)/2;
        StringIterator colIter = reportHeader.getValues();
        // add column for section name
        int i = 0;
        while(colIter.hasNext()){
            String columnName = colIter.nextString();
            // Column 0 is the String name column; the columns after it, up to lastLabelColumn, are
            // declared Float.
            if (i == 0){// name column
                columnDefs.addColumn(new ColumnInfo(i,
                            String.class,
                            columnName));
            }
            // Next several columns are labels
            else if (i <= lastLabelColumn){
                columnDefs.addColumn(new ColumnInfo(i,
                            Float.class,
                            columnName));
            }
            else break;
            i++;
        }
        return columnDefs;    
        
    }

    /**
     * The parent argument is never passed on, and the result is always false.
     */
    private boolean populateRows(UtilizationNode parent)
    {
        boolean result = false;
        populateSections(reportData, parent);
        return result;
    }

    private void populateSections(ReportTable root, UtilizationNode parent){
        // Builds one top-level node per report row and adds them all to the model in one call at
        // the end. For each row, labels take values 0 through lastLabelColumn, and data takes the
        // name followed by every later value with "%" appended. A row with no values gets "N/A" as
        // its only data and no labels. The children of each row are added to that row's node by
        // populateSection.
        RowIterator sections = root.getRows();
        ArrayList rows = new ArrayList();
        while((sections != null) && sections.hasNext()){
            boolean result = false;
            ArrayList labels = new ArrayList();
            ArrayList data = new ArrayList();
            RowNode section = sections.nextRow();
            StringIterator values = section.getLine().getValues();
            ArrayList line = new ArrayList();
            if (values!=null){
                while(values.hasNext()){
                    line.add(values.nextString());
                }
                String sectionName = (String)line.get(0);
                for(int i=0; i<=lastLabelColumn; i++){
                    labels.add(line.get(i));
                }
                data.add(sectionName);
                for(int i=lastLabelColumn+1; i<line.size(); i++){
                    String dataValString = (String)line.get(i);
                    // With lastLabelColumn 3 and a line of 7 values, data becomes the name plus
                    // values 4 to 6, for example "45.2%".
                    data.add(dataValString+"%");
                    try{
                        double val = Double.parseDouble(dataValString);
                        // The node is marked over threshold if any parsable value is 100 or more;
                        // values that do not parse are skipped.
                        if (val>=100) result = true;
                    } catch (NumberFormatException e){}
                }
            }
            else {
                data.add("N/A");
            }
            UtilizationNode node = new UtilizationNode(treeModel, 0,
                                       labels, data, reportOptions);
            node.setOverThreshold(result);
            rows.add(node);
            ChildIterator childIter = section.getChildren();
            while((childIter != null) && childIter.hasNext()){
                populateSection(childIter.nextRow(), node);
            }
        }
        treeModel.addRows(rows);
    }
    
    private void populateSection(RowNode root, UtilizationNode parent)
    {
        ArrayList labels = new ArrayList();
        ArrayList data = new ArrayList();
        boolean result = false;
        RowNode section = root;
            section.getLine();
            StringIterator values = section.getLine().getValues();
            ArrayList line = new ArrayList();
            if (values!=null){
                while(values.hasNext()){
                    line.add(values.nextString());
                }
                String sectionName = (String)line.get(0);
                for(int i=0; i<=lastLabelColumn; i++){
                    labels.add(line.get(i));
                }            
                data.add(sectionName);
                for(int i=lastLabelColumn+1; i<line.size(); i++){
                    String dataValString = (String)line.get(i);
                    data.add(dataValString+"%");
                    try{
                        double val = Double.parseDouble(dataValString);
                        if (val >= 100) result = true;
                    } catch (NumberFormatException e){}
                }
            }
            else {
                data.add("N/A");
            }
        UtilizationNode node = new UtilizationNode(treeModel, 0,
                                       labels, data, reportOptions);
        node.setOverThreshold(result);
        // Children are attached to their parent node and are not passed to the model directly.
        parent.addChild(node);
        ChildIterator childIter = section.getChildren();
        while((childIter != null) && childIter.hasNext()){
            populateSection(childIter.nextRow(), node);
        }
    }

    private class BaseValueRenderer extends SelectableTablePanel.BaseCellRenderer {

        /**
         * Only delegates to the base cell renderer; PercentValueRenderer builds on it.
         */
        public BaseValueRenderer(SelectableTablePanel panel)
        {
            super(panel);
        }

        public Component getTableCellRendererComponent(JTable table,
                                                       Object obj,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column)
        {
            Component  result;
            result = super.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, column);

            return result;
        }
    }

    private class PercentValueRenderer extends BaseValueRenderer
    {
        public PercentValueRenderer(SelectableTablePanel panel)
        {
            super(panel);
        }

        public Component getTableCellRendererComponent(JTable table,
                                                       Object obj,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column)
        {
            // Value cells are right-aligned. The row's cell text is read with "%" removed and
            // parsed, so "120%" becomes 120.0 and the cell is drawn red.
            Component result = super.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, column);
            if (result instanceof JLabel) {
                JLabel label = (JLabel) result;
                label.setHorizontalAlignment(SwingConstants.RIGHT);
                TreeRow tRow = getRowFor(getObjectAtView(row));
                if (tRow instanceof ReportNode){
                    ReportNode reportRow = (ReportNode) tRow;
                    String tText = reportRow.getCellText(SelectableTablePanel.toViewRow(table, column)).replace("%", "");
                    try{
                        Double value = Double.parseDouble(tText);
                        // Only values strictly above 100 turn red, and 100 itself does not.
                        // Setting null otherwise keeps red from carrying over to later cells,
                        // because the renderer component is reused for every cell.
                        if (value > 100)
                            result.setForeground(Color.red);
                        else
                            result.setForeground(null);

                    } catch (NumberFormatException e){}
                }

            }
            return result;
        }
    }

    public void cleanup()
    {
        // The summary model reference is dropped before the base cleanup runs.
        summaryModel = null;
        super.cleanup();
    }

    /**
     * Names the table, the panel and the search field after the resource and the section.
     */
    private void applyResourceName(String name)
    {
        final Resource2 resource = table3.getResource();
        if (resource == null)
            return;

        // Set up the core name
        final String baseName = resource.getKey() + "(" + name + ")";

        // Set up the table name
        table3.setResource(null);
        table3.setName(baseName);

        // Set up the panel name
        setResource(null);
        setName(baseName);

        // Set up the filter field's delegate.
        final QuickFilterField filterField = getFilterField();
        if ((filterField != null) && (filterField.getTextField() != null))
            filterField.getTextField().setName(baseName + "_SEARCH_FIELD");
    }
}
