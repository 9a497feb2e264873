/*
 * Lists timing paths from an RDA report model, one row per path, in a sortable filterable table.
 * createModel calls buildRows, which gathers each path's column values, infers a class per column
 * and records columns that are zero or empty in every row. buildColumnDefs then reads those
 * classes, and the cell renderers also choose by them. A toolbar toggle flips the helper's
 * show-percent flag, and rows read that flag when painted. Context-menu and click actions work on
 * the selected paths.
 */
package ui.views.analysis;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooser;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.Settings;
import ui.data.reports.protobuf.RDA;
import ui.data.timing.TimingPath;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.frmwork.events.TclEvent;
import ui.frmwork.cmd.CommandHandler;
import ui.menu.InstanceContextMenu;
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.menu.TimingPathMenu;
import ui.utils.StringUtils2;
import ui.utils.collections.ColumnIndexSet;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;
import ui.views.schematic.BusPathGroup;
import ui.views.timing.TimingActions;
import ui.views.timing2.ReportTimingCommand;
import ui.resources.Strings2;
import ui.e.icon.Icons;

public class RdaPathTablePanel extends DesignAnalysisTable {

    /**
     * When true, rows come from the helper's setup paths; otherwise they come from its hold paths.
     */
    private boolean useBusPaths;
    private ColumnModel columnDefs;
    private ResourceToggleButton percentToggle;
    /**
     * One class per path column name. It is rebuilt by every buildRows call and stays null until
     * the first one, so buildColumnDefs and the renderers depend on it.
     */
    private Class[] columnClasses;
    private boolean tableReady = false;

    public RdaPathTablePanel(FloorplanView pdw, RdaReportModel helper, String title, boolean useBusPaths) {
        super(pdw, helper, title);
        this.useBusPaths = useBusPaths;
    }

    /**
     * Column hiding runs only when the helper names some hidden columns.
     */
    @Override
    protected void initTable() {
        super.initTable();
        if(helper.getPathHiddenColumnNames().size() > 0)
            hideUnwantedColumns();
    }

    /**
     * buildRows must run before buildColumnDefs because it fills columnClasses. Reversing the two
     * would index a null array.
     */
    @Override
    protected void createModel() {
        tableModel = new LogicLevelDistModel(buildRows());
        buildColumnDefs();
        tableModel.setColumnDefs(columnDefs);
        setModel(tableModel);
    }

    @Override
    protected FilterableTable2 initTable2() {
        table2 =  new FilterableTable2(tableModel, getResource()) {
            @Override
            public TableCellRenderer createColumnRenderer(int viewColumn) {
                BaseCellRenderer rend = new BaseCellRenderer(RdaPathTablePanel.this);
                if(viewColumn == 0)
                    rend = new PathCellRenderer(RdaPathTablePanel.this);
                else if(columnClasses != null && columnClasses.length > viewColumn){
                    if(tableModel.getColumnName(viewColumn).contains(ResultsTableModel.slackLabel))
                        rend.setRedNegative(true);
                    else if(columnClasses[viewColumn] != String.class){
                        rend = RdaPathTablePanel.this.new NumericCellRenderer(RdaPathTablePanel.this);
                        String colName = helper.getPathColumnNames().get(viewColumn);
                        // A non-String column past index 9 whose name lacks "Delay" shows no
                        // decimals. For example, a Float column at index 10 renders whole numbers,
                        // while the same column at index 4 keeps the default.
                        if(viewColumn > 9 && !colName.contains("Delay")) rend.setDecimals(0);
                    }
                }
                // Alignment is read from the color scheme on each renderer creation, defaulting to
                // "Middle". A changed setting therefore applies to renderers created afterwards.
                String elideSetting = ColorScheme.getInstance()
                        .getString("RDA_PATH_TABLE_ELIDE_SETTING", "Middle");
                rend.setAlignment(StringUtils2.parseAlignment(elideSetting));
                return rend;
            }
        };
        table2.setSortable(true);
        setTransferHandler(createTransferHandler());
        return table2;
    }

    /**
     * Builds one row per path in list order and, as side effects, resets columnClasses and adds to
     * leafColumnNames.
     */
    protected ArrayList<PathTableRow> buildRows() {
        ArrayList<PathTableRow> rows = new ArrayList<>();
        List<String> colNames = helper.getPathColumnNames();
        columnClasses = new Class[colNames.size()];
        // Marks columns where some path holds a non-empty value that is not a float.
        boolean[] nonNumeric = new boolean[colNames.size()];
        List<RDA.PB_RDAPathWrapper> toUse;
        if (useBusPaths) {
            toUse = helper.getSetupPaths();
        } else {
            toUse = helper.getHoldPaths();
        }
        // Per column, true while every path seen so far has "0" or an empty value. A null or any
        // other value turns it false for good. For example, "0", "", "0" stays true; "0", "3"
        // becomes false.
        HashMap<String, Boolean> leafColHash = new HashMap<>();
        int i = 0;
        for(RDA.PB_RDAPathWrapper cp: toUse) {
            List<String[]> dummyList = new ArrayList<>();
            RDA.PB_StaPathWrapper wrap = cp.getActualPath();
            for(int j = 0; j < colNames.size(); j++){
                String[] ss = helper.findValueParts(colNames.get(j), wrap.getPropertyValuesMapList());
                // A column is Float when some path's value is numeric and no path holds another
                // non-empty value. For example, "1.5" then "n/a" gives String.
                if(columnClasses[j] == null)
                    columnClasses[j] = String.class;
                // Null or empty values leave the column class unchanged, so a column with no
                // values at all stays String.
                if(ss[0] != null && !ss[0].isEmpty()) {
                    try {
                        Float.parseFloat(ss[0]);
                        if(!nonNumeric[j])
                            columnClasses[j] = Float.class;
                    } catch(NumberFormatException e) {
                        // not numeric; the column becomes a String column
                        nonNumeric[j] = true;
                        columnClasses[j] = String.class;
                    }
                }
                String colName = colNames.get(j);
                if(leafColHash.containsKey(colName)){
                    Boolean bb = leafColHash.get(colName);
                    if(ss[0] != null && (ss[0].equals("0") || ss[0].isEmpty())){
                        leafColHash.put(colName, bb);
                    } else {
                        leafColHash.put(colName, false);
                    }
                } else {
                    if(ss[0] != null && (ss[0].equals("0") || ss[0].isEmpty())){
                        leafColHash.put(colName, true);
                    } else {
                        leafColHash.put(colName, false);
                    }
                }
                dummyList.add(ss);
            }
            // The path number comes from the first column's value when it splits into exactly two
            // space-separated tokens. For example, "Path 7" gives 7 and a TimingPath index of 6.
            String ps = helper.findPropertyValue(colNames.get(0), cp.getActualPath().getPropertyValuesMapList());
            int num = 0;
            if(ps.split(" ").length == 2) {
                try {
                    num = Integer.parseInt(ps.split(" ")[1]);
                } catch(NumberFormatException e) {
                    // A non-integer second token falls back to the 1-based position in the list.
                    // Any other token count leaves num at 0, giving index -1.
                    num = i+1;
                }
            }
            TimingPath tp = new TimingPath(wrap.getPathPtr(), num - 1, sessionModel);
            rows.add(new PathTableRow(tableModel, tp, helper, dummyList));
            i++;
        }
        // remember the columns that are zero or empty in every row
        for(Map.Entry<String, Boolean> entry : leafColHash.entrySet()){
            if(entry.getValue()) {
                leafColumnNames.add(entry.getKey());
            }
        }
        return rows;
    }

    @Override
    protected void addToolBarItems(ToolBarPanel tb) {
        tb.addCommandToComponent(CommandId.SCHEMATIC, this, "");
        tb.addMarkButton();
        // Created here, so percentToggle is null until the toolbar has been built.
        percentToggle = new ResourceToggleButton("Show Percentage", Strings2.RDAPathTablePanel_SHOW_PERCENTAGE);
        percentToggle.setAction(new ShowPercentageAction());
        percentToggle.setIcon(Icons.PERCENT.getIcon());
        tb.addButton(percentToggle);
        tb.addSelectableCommand(CommandId.SELECT_CLOCK_PATH, Settings.getSetting(9));
    }

    @Override
    public void refreshHelper() {
        if(percentToggle != null) percentToggle.setSelected(helper.isShowPercent());
        super.refreshHelper();
    }

    protected void buildColumnDefs(){
        columnDefs = new ColumnModel();
        List<String> colNames = helper.getPathColumnNames();
        int numCols = colNames.size();
        for(int i = 0; i < numCols; i++){
            String colName = colNames.get(i);
            columnDefs.addColumn(new ColumnInfo(i, columnClasses[i], colName));
        }
    }

    /**
     * Menu items act on the selected paths and instances. The constraint submenus are told whether
     * more than one path is selected.
     */
    @Override
    protected void populateMenu(JPopupMenu popup) {
        ArrayList<SelectableObject> selPaths = selectionState.getObjectsOfType(ObjectType.PATH);
        TimingPathMenu menu = new TimingPathMenu(sessionModel, source, selPaths);
        InstanceContextMenu im = new InstanceContextMenu(source, sessionModel.getNetlist(), selectionState.getObjectsOfType(ObjectType.INSTANCE));
        popup.add(menu.propertiesItem());
        addElideSettingItem(popup);
        popup.addSeparator();
        popup.add(menu.unplaceItem());
        popup.add(menu.getFixCellsItem());
        popup.add(menu.getUnfixCellsItem());
        popup.addSeparator();
        popup.add(new ResourceMenu("Floorplanning", Strings2.RDAPathTablePanel_FLOORPLANNING,
                menu.getAssignPblockItem(),
                menu.drawPblockModeItem(),
                menu.newPblockItem()));
        popup.addSeparator();
        popup.add(menu.getSelectLeafCellsItem());
        popup.add(im.getSelectLeafCellParentsItem());
        popup.addSeparator();
        menu.addSelectionItems(popup);
        popup.addSeparator();
        popup.add(menu.schematicItem());
        addPathReportItem(popup);
        // The report-timing item is added only when at least one path is selected.
        if (selPaths.size() > 0)
            popup.add(createReportTimingItem(menu, helper.getAnalysisMode()));
        popup.addSeparator();
        popup.add(menu.createFalsePathMenu(selPaths.size() > 1));
        popup.add(menu.createMulticycleMenu(selPaths.size() > 1));
        popup.add(menu.createMaxDelayMenu(selPaths.size() > 1));
    }

    private ResourceMenuItem createReportTimingItem(TimingPathMenu menu, String analysisMode) {
        ResourceMenuItem reportTimingItem = new ResourceMenuItem("Report Timing on Source to Destination...", (Resource2) null);
        reportTimingItem.addActionListener(new ActionListener() {
            @Override  public void actionPerformed(final ActionEvent e) {
                reportTiming(menu, analysisMode);
            }
        });
        Collection<? extends SelectableObject> objs = menu.getSelection();
        reportTimingItem.setEnabled(objs != null && objs.size() > 0);
        return reportTimingItem;
    }

    /**
     * Returns quietly unless the registered report-timing handler is a ReportTimingCommand. The
     * first two selection targets serve as source and destination.
     */
    private void reportTiming(TimingPathMenu menu, String analysisMode) {
        CommandHandler commandHandler = source.findCommand(CommandId.REPORT_TIMING);
        if(commandHandler == null || !(commandHandler instanceof ReportTimingCommand))
            return;

        String[] selTgts= menu.getSelectionTargets();
        ((ReportTimingCommand)commandHandler).reportTiming(false, selTgts[0], selTgts[1], analysisMode);
    }

    /**
     * Enabled when the panel holds any objects. The click acts on the project's first selected
     * object: a path opens directly, a bus path opens its first member path, and any other type
     * does nothing.
     */
    private void addPathReportItem(JPopupMenu popup) {
        ResourceMenuItem pathReport = new ResourceMenuItem("View Path Report", Strings2.RDAPathTablePanel_VIEW_PATH_REPORT);
        pathReport.setEnabled(getAllObjects().size() > 0);
        pathReport.addActionListener(new ActionListener(){
            @Override public void actionPerformed(ActionEvent e) {
                SelectableObject so = projectWindow.asDebuggableView().getProjectData().getSelection().getFirstSelected();
                if(so != null) {
                    ObjectType2 type = so.getObjectType();
                    String tabName = getLeadObject().getName() + " - " + helper.getReportName();
                    if(type == ObjectType.PATH) {
                        TimingPath tp = (TimingPath) so;
                        projectWindow.asDebuggableView().getSchematicView().openPathTableWithTitle(tp, tabName);
                    } else if(type == ObjectType.BUS_PATHS) {
                        BusPathGroup.BusPath bp = (BusPathGroup.BusPath) so;
                        TimingPath tp = bp.getPaths().iterator().next();
                        projectWindow.asDebuggableView().getSchematicView().openPathTableWithTitle(tp, tabName);
                    }
                }
            }
        });
        popup.add(pathReport);
    }

    /**
     * The entry is keyed by the same color-scheme setting the renderers read for alignment.
     */
    private void addElideSettingItem(JPopupMenu popup) {
        popup.add(table2.new CountNode("RDA_PATH_TABLE_ELIDE_SETTING"));
    }

    /**
     * The scan starts at index 1, so the path column is never hidden. Indices are gathered first
     * and then hidden in a second pass.
     */
    private void hideUnwantedColumns(){
        List<String> hidden = helper.getPathHiddenColumnNames();
        ColumnIndexSet idxsForUnwantedCols = new ColumnIndexSet();
        for(int i = 1; i < table2.getColumnCount(); i++){
            if(hidden.contains(tableModel.getColumnName(i)))
                idxsForUnwantedCols.add(i);
        }
        for(int idx : idxsForUnwantedCols.getIndices())
            TableColumnChooser.hideColumn(table2, idx);
    }

    @Override
    protected void onMouseClicked(MouseEvent me) {
        super.onMouseClicked(me);
        String tabName = getLeadObject().getName() + " - " + helper.getReportName();
        TimingActions.openPathWith(source, selectionState, tabName);
    }

    /**
     * Rows cannot be removed from this panel.
     */
    @Override
    protected void doRemove(Iterator<?> objs) {
        // no-op
    }

    @Override
    public void handleTclEvent(TclEvent e) {
        super.handleTclEvent(e);
    }

    /**
     * Reattaches the selection, when there is one, before the base cleanup runs.
     */
    @Override
    public void cleanup() {
        if(getSelectionState() != null)
            attachSelection();
        super.cleanup();
    }

    /**
     * Rebuilding rows also recomputes columnClasses and adds to leafColumnNames again.
     */
    @Override
    protected List getRowObjects() {
        return buildRows();
    }

    @Override
    protected SortableTable createTable() {
        return initTable2();
    }

    /**
     * Only the flag changes and the table repaints; rows pick the part to show when painted.
     */
    private class ShowPercentageAction extends AbstractAction {
        @Override public void actionPerformed(ActionEvent e) {
            helper.setShowPercent(percentToggle.isSelected());
            table2.repaint();
        }
    }


    /**
     * First-column renderer that adds the source's icon for selectable values and a gray style for
     * parenthesized text.
     */
    protected class PathCellRenderer extends BaseCellRenderer {
        public PathCellRenderer(SelectableTablePanel table) {
            super(table);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if(value instanceof SelectableObject) {
                SelectableObject so = (SelectableObject) value;
                setIcon(source.getIcon(so, true));
            }
            return this;
        }

        @Override
        protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
            super.customizeStyledLabel(table, value, isSelected, hasFocus, row, col);
            ComponentUtils.addGrayParenStyle(this);
        }
    }

}
