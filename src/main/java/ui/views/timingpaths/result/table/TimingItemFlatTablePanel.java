/*
 * Shows the paths of a timing report in a flat table that can be sorted, quick-filtered and
 * limited to failing paths, and builds the right-click menu for the selected paths. The
 * constructor stacks the models in layers. The quick filter field's display model wraps a
 * failing-path filter model, and that wraps the path model, so code that needs an inner layer
 * finds it with TableModelWrapperUtils. Six kinds of design-change events from the event bus make
 * the path model release its timing paths. After cleanup the path model is null, so no method that
 * uses it may be called again.
 */
package ui.views.timingpaths.result.table;

import ui.frmwork.ColorScheme;
import ui.utils.Alignment;
import com.jidesoft.filter.AbstractFilter;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.StyledLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import ui.data.FloorplanDesign;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.timing.GroupTimingSummary;
import ui.data.timing.PathNode;
import ui.data.timing.TimingPath;
import ui.data.timing.TimingReport2;
import ui.dlg.base.TreeBackedPanel;
import ui.frmwork.resource.Resource2;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.resource.Resource2;
import ui.menu.InstanceContextMenu;
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.menu.TimingPathMenu;
import ui.resources.PaResourceKey;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.utils.table.TableColumnMenuCustomizer;
import ui.utils.table.TablePreferenceSupport;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.views.FloorplanView;
import ui.views.timing.TimingActions;
import ui.views.timing.TimingResultsView;

public class TimingItemFlatTablePanel extends TreeBackedPanel {

    // column ids whose text may be elided
    private static int[] elidedColumns = new int[] {
                                12,
                                11,
                                4 };
    /**
     * This is the view's design. It scopes the event bus listeners, feeds the context menus and
     * holds the GUI event listener until cleanup.
     */
    private FloorplanDesign timingSession;
    private TimingReport2 timingContext;
    private PathTableModel itemModel;
    /**
     * This stays null until setViewPathListener is called. While it is null, the View Path Report
     * item is added but disabled.
     */
    private ActionListener viewPathListener;

    public TimingItemFlatTablePanel(FloorplanView view, TimingReport2 timingContext, String tableConfigSuffix, PathTableModel model){
        super(view, true, PaResourceKey.TimingItemFlatTablePanel_TABLE);

        timingSession = view.getFloorplanDesign();

        this.timingContext = timingContext;
        // The number of decimals shown follows the significant-digits setting of the report.
        table2.setDecimals(this.timingContext.getSettings().getSignificantDigits());
        // A model passed in is reused. Otherwise a new one is built with the given table
        // configuration suffix.
        itemModel = model == null ? new PathTableModel(view, tableConfigSuffix) : model;
        itemModel.initFromRenderer(table2);

        // This is the overridden setModel below. After the base call it installs the comparator
        // provider on any sortable layer already in table2's model.
        setModel(itemModel);

        // Order matters. The filter wraps the path model and goes on the table so the quick filter
        // field can take it. The table then switches to the field's display model, which wraps
        // that filter. setFailingFilterApplied relies on this chain to find the filter again.
        FailingPathsFlatTableModel filterable = new FailingPathsFlatTableModel(itemModel);
        table2.setModel(filterable);
        table2.getQuickFilterField().setTableModel(filterable);
        table2.setModel(table2.getQuickFilterField().getDisplayTableModel());

        EventBus bus = EventBus.getInstance();
        // These are the same six event types that handleTclEvent reacts to. Each is registered
        // only for this design.
        bus.addListener(EventType.LOC_CONSTRAINT_ADD, timingSession, this);
        bus.addListener(EventType.LOC_CONSTRAINT_REMOVE, timingSession, this);
        bus.addListener(EventType.LOC_CONSTRAINT_MODIFY, timingSession, this);
        bus.addListener(EventType.FLOORPLAN_MODIFY, timingSession, this);
        bus.addListener(EventType.PHY_BLOCK_MODIFY, timingSession, this);
        bus.addListener(EventType.PHY_BLOCK_ADD_INST, timingSession, this);
        timingSession.addGuiEventListener(this);
        setVisible(true);
        setDragEnabled2(true);
    }


    @Override
    protected FilterableTable2 initTable2(){
        table2 = new TimingItemFlatTable(getResource());
        return table2;
    }

    @Override
    protected TableColumnMenuCustomizer createHeaderCustomizer(){
        return new TableColumnMenuCustomizer(this);
    }


    public void setViewPathListener(ActionListener viewPathListener) {
        this.viewPathListener = viewPathListener;
    }


    public void sortByColumn(int column){
        // The argument is a column id, not a view index. It is mapped to the model index before
        // sorting.
        table2.sortColumn(itemModel.getColumnModelIndex(column));
    }


    @Override
    protected void populateMenu(JPopupMenu menu) {
        // The number of selected paths decides whether the three constraint menus at the end are
        // built for several paths.
        ArrayList paths = getSelectedObjectsOfType(ObjectType.PATH);

        TimingPathMenu pathMenu = new TimingPathMenu(timingSession,
                source,
                paths);

        InstanceContextMenu instanceMenu = new InstanceContextMenu(source,
                timingSession.getNetlist(), this.selectionState.getSelected(ObjectType.INSTANCE));

        menu.add(pathMenu.propertiesItem());
        addElideItem(menu);
        menu.addSeparator();

        menu.add(pathMenu.unplaceItem());
        menu.add(pathMenu.getFixCellsItem());
        menu.add(pathMenu.getUnfixCellsItem());
        menu.addSeparator();

        menu.add(new ResourceMenu("Floorplanning", PaResourceKey.TimingItemFlatTablePanel_FLOORPLANNING, pathMenu.getAssignPblockItem(),
                pathMenu.drawPblockModeItem(), pathMenu.newPblockItem()));

        menu.addSeparator();

        menu.add(pathMenu.getSelectLeafCellsItem());
        menu.add(instanceMenu.getSelectLeafCellParentsItem());

        menu.addSeparator();

        pathMenu.addSelectionMenus(menu);

        pathMenu.addHighlightNonReusedItem(menu);
        menu.addSeparator();

        menu.add(pathMenu.schematicItem());
        addViewPathItem(menu);
        menu.add(pathMenu.getReportTimingItem(timingContext.getSettings()));

        menu.addSeparator();

        // The flag is true only when more than one path is selected.
        menu.add(pathMenu.createFalsePathMenu(paths.size() > 1));
        menu.add(pathMenu.createMulticycleMenu(paths.size() > 1));
        menu.add(pathMenu.createMaxDelayMenu(paths.size() > 1));
    }

    /**
     * The item fires the action command "open_timing_report" to viewPathListener. It is enabled
     * only when the panel has objects and a listener is set.
     */
    private void addViewPathItem(JPopupMenu menu){
        ResourceMenuItem item = new ResourceMenuItem("View Path Report", PaResourceKey.TimingItemFlatTablePanel_VIEW_PATH_REPORT);
        if (viewPathListener != null) {
            item.addActionListener(viewPathListener);
        }
        item.setActionCommand("open_timing_report");
        item.setEnabled(getAllObjects().size() > 0 && viewPathListener != null);
        menu.add(item);
    }

    private void addElideItem(JPopupMenu menu) {
        // The elide menu is an inner class of the table, so it is bound to table2. Its key is the
        // same setting that createColumnRenderer reads for text alignment.
        menu.add(table2.new ElideSettingMenu("TIMING_SUMMARY_ELIDE_SETTING"));
    }


    @Override
    protected void onMouseClicked(MouseEvent e) { super.onMouseClicked(e);
        // After the default click handling, the path for the current selection is opened.
        TimingActions.openPath(source, selectionState);
    }


    @Override
    protected String labelOf(SelectableObject obj){
        return obj.getInfo(true);
    }

    // install the column comparator context provider
    @Override
    protected void setModel(TableModel tableModel) {
        super.setModel(tableModel);

        // The comparator provider goes on the sortable layer found anywhere in table2's model
        // chain. If there is no such layer, this step is skipped silently.
        SortableTableModel sortableTableModel = (SortableTableModel) TableModelWrapperUtils.getActualTableModel(
                table2.getModel(), SortableTableModel.class);
        if (sortableTableModel != null) {
            sortableTableModel.setColumnComparatorContextProvider(TimingResultsView.comparatorProvider);
        }
    }

    @Override
    public void doRemove(Iterator updateList) {
    }

    /**
     * Removes the given paths from the path model and returns how many were found. Paths not in
     * the panel are skipped. If none were removed, no event is fired.
     */
    public int removeTimingItems(Collection paths) {
        TimingPath path;
        Integer Integer;
        int count = 0;
        // The view row count is taken before any removal, so the change event covers the old rows.
        // For example, 10 rows with 3 removed gives an event for rows 0 to 9.
        int rowCount = table2.getRowCount();

        Iterator iter = paths.iterator();
        while (iter.hasNext()){
            path = (TimingPath)iter.next();
            Integer = getObjectIndex(path);
            if(Integer != null){
                // getObjectIndex gives the row in itemModel. It is looked up again for each path,
                // because earlier removals shift rows.
                int origIndex = Integer.intValue();
                itemModel.removeRow(origIndex);
                count++;
            }
        }

        if(count > 0){
            // Once the model is empty, a plain whole-table change event is sent instead of a row
            // range.
            TableModelEvent e = itemModel.getRowCount() > 0 ?
                 new TableModelEvent(itemModel, 0, rowCount - 1,
                                     TableModelEvent.ALL_COLUMNS) : new TableModelEvent(itemModel);
            itemModel.fireTableChanged(e);
        }
        return count;
    }

    @Override
    public SelectableObject getObjectAt(int row) {
        // The row is an index into the path model, not a view row.
        return itemModel.getPathAt(row);
    }



    /**
     * The slack of each path is formatted with the table's significant digits and compared as text
     * with the given string. The first match in view order is selected and scrolled to. The method
     * returns false when no row matches.
     */
    public boolean selectPathBySlack(String slack) {
        // select path back from slack string

        boolean selected = false;
        for (int index = 0; index < table2.getRowCount(); index++) {
            SelectableObject object = this.getObjectAtRow(index);
            if (object instanceof TimingPath) {
                TimingPath path = (TimingPath) object;
                Float value = path.getSlack();
                if (GroupTimingSummary.formatValue(true, value.floatValue(), table2.getSignificantDigits()).equals(slack)) {
                    selected = true;
                    selectionState.select(object, table2);
                    this.scrollToRow(index);
                    break;
                }
            }
        }

        return selected;
    }

    @Override
    public void handleTclEvent(TclEvent event) {
        EventType type = (EventType)event.getType();
        if (type == EventType.LOC_CONSTRAINT_ADD || type == EventType.LOC_CONSTRAINT_REMOVE || type == EventType.LOC_CONSTRAINT_MODIFY ||
                type == EventType.PHY_BLOCK_MODIFY || type == EventType.PHY_BLOCK_ADD_INST || type == EventType.FLOORPLAN_MODIFY) {
                    // Any of the six design-change events makes the path model release its timing
                    // paths. Every event, whatever its type, is still passed to the base handler.
                    itemModel.releaseTimingPaths();
        }
        super.handleTclEvent(event);
    }

    @Override
    public void onCleanup() {
        super.onCleanup();
        // The path model is emptied after the base cleanup has run.
        itemModel.clear();
    }

    @Override
    public void cleanup() {
        // The GUI listener is removed and the path listener dropped before the base cleanup. The
        // path model is set to null last.
        timingSession.removeGuiEventListener(this);
        ComponentUtils.removeAllListeners(this);
        viewPathListener = null;
        super.cleanup();
        itemModel = null;
    }

    // turns the failing paths filter on or off
    public void setFailingFilterApplied(boolean apply) {
        // The failing-path filter is looked up in the current chain of models. If it is not there,
        // nothing changes and the match count is left as it is.
        TableModel actualModel = TableModelWrapperUtils.getActualTableModel(table2.getModel(), FailingPathsFlatTableModel.class);
        if (actualModel != null) {
            FailingPathsFlatTableModel failingModel = (FailingPathsFlatTableModel) actualModel;
            failingModel.setFiltersApplied(apply);
            // The match count is refreshed because switching the filter changes which rows are
            // visible.
            updateMatchCount();
        }

    }

    // true if any row holds a failing path
    public boolean hasFailingPaths() {
        // Only the rows in the view are checked. A failing path hidden by the quick filter does
        // not count.
        for (int index = 0; index < table2.getRowCount(); index++) {
            SelectableObject object = this.getObjectAtRow(index);
            if (object instanceof TimingPath) {
                TimingPath path = (TimingPath) object;
                if (path.isFailing()) return true;
            }
        }
        return false;
    }


    /**
     * This is the table behind the panel. It chooses a renderer for each column by its id, colours
     * the text of some cells and stores its column preferences under a fixed key.
     */
    private class TimingItemFlatTable extends FilterableTable2 {

        private String tableKey;

        private TimingItemFlatTable(Resource2 resource2){
            super(resource2);
        }

        @Override
        public void reset3() {
            String label = "";

            List sources = new ArrayList();
            sources.add(JTableUtils.getColumnByName(this, "From"));
            sources.add(JTableUtils.getColumnByName(this, "To"));
            sources.add(JTableUtils.getColumnByName(this, "Source Clock"));
            sources.add(JTableUtils.getColumnByName(this, "Destination Clock"));

            Iterator iter = sources.iterator();
            while (iter.hasNext()) {
                TableColumn column = (TableColumn) iter.next();
                // Each of these four text columns that is wider than 210 scaled pixels gets a
                // preferred width of 200 scaled pixels. For example, a From column 300 wide
                // becomes 200, before scaling. A column that is not present is skipped.
                if (column != null && column.getWidth() > ComponentUtils.scaleFloat(210.0F)) {
                    column.setPreferredWidth(ComponentUtils.scaleFloat(200.0F));
                }
            }
        }

        /**
         * Returns null when the identifier is not in the column model or its index is out of
         * range. Both exceptions are swallowed.
         */
        private TableColumn findColumn(Object ident) {
            int index = -1;
            try {
                index = columnModel.getColumnIndex(ident);
            } catch (IllegalArgumentException e) {
                // identifier is not in the column model
            }
            TableColumn column = null;
            if (index >= 0)
               try {
                   column = columnModel.getColumn(index);
                } catch (ArrayIndexOutOfBoundsException e) {
                }

            return column;
        }

        @Override
        public String getLabel() {
            // The key is set in setModel, so it is null until the first model is set.
            return tableKey;
        }

        @Override
        public int[] getHiddenColumns() {
            // Returns null unless the actual model is a PathTableModel. Otherwise it returns the
            // model indexes of ids 12, 11 and 4, in that order.
            TableModel model = TimingItemFlatTablePanel.this.getActualModel();
            int[] ret = null;
            if(model instanceof PathTableModel) {
                PathTableModel pModel = (PathTableModel)model;
                ret = new int[elidedColumns.length];
                for(int i = 0; i < elidedColumns.length; i++) {
                    ret[i] = pModel.getColumnModelIndex(elidedColumns[i]);
                }
            }
            return ret;
        }

        @Override
        public TableCellRenderer createColumnRenderer(int modelCol) {

            TableCellRenderer ret = null;
            // The renderer is chosen by column id, not by position. The alignment comes from the
            // color scheme's elide setting, which defaults to "Middle".
            int modelIndex = itemModel.getColumnId(modelCol);
            Alignment alignment = StringUtils2.toAlignment(
                    ColorScheme.getInstance().getString("TIMING_SUMMARY_ELIDE_SETTING", "Middle"));
            switch(modelIndex) {
                case 4:
                case 5: {
                    ret = new NumberCellRenderer2(true, getSignificantDigits());
                    break;
                }
                case 6:
                case 7: {
                    ret = new NumberCellRenderer2(false, getSignificantDigits());
                    ((NumberCellRenderer2)ret).setAlignment(alignment);
                    break;
                }
                // Ids 11 and 12 always show one decimal and keep the renderer's own alignment.
                case 11:
                case 12: {
                    ret = new NumberCellRenderer2(false, 1);
                    break;
                }
                // Every other id, like 6 and 7, uses the configured alignment and the table's
                // significant digits.
                default: {
                    ret = new NumberCellRenderer2(false, getSignificantDigits());
                    ((NumberCellRenderer2)ret).setAlignment(alignment);
                }
            }
            return ret;
        }

        @Override
        public void setModel(TableModel model) {
            // The key is fixed, whatever model is given.
            tableKey = "ITEM_FLAT_TABLE_COLUMNS";
            TablePreferenceSupport preferenceSupport;
            // table2 is assigned only after this table's constructor returns. A setModel call made
            // during construction therefore skips the preference name.
            if (table2 == null) {
                preferenceSupport = null;
            } else {
                preferenceSupport = table2.getPreferenceSupport();
            }
            if (preferenceSupport != null) {
                preferenceSupport.setPreferenceName(tableKey);
            }
            super.setModel(model);
        }

        @Override
        public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
            Component ret = super.prepareRenderer(renderer, row, column);
            Color fg = isRowSelected(row) ? getSelectionForeground() : getForeground();

            // The view column is mapped to the model column, then through the wrapper layers to
            // the path model's column, and then to its id. This way the colouring follows the data
            // even when columns are moved or wrapped.
            TableModel sortableModel = table2.getModel();
            int modelColumn = table2.convertColumnIndexToModel(column);
            int actualColumn = TableModelWrapperUtils.getActualColumnAt(sortableModel, modelColumn, itemModel);

            int columnId = itemModel.getColumnId(actualColumn);
            if(columnId == 5) {
                // The slack cell stays red only when the renderer's foreground is exactly the
                // Color.red instance.
                if(renderer instanceof NumberCellRenderer2 && ((NumberCellRenderer2)renderer).getForeground() == Color.red) {
                    fg = Color.red;
                }
            } else if(columnId == 6 || columnId == 7) {
                SelectableObject obj = getObjectAtView(row);
                if(obj instanceof TimingPath) {
                    TimingPath path = (TimingPath)obj;
                    PathNode node = columnId == 6 ? path.getStartPoint() :
                                                                   path.getEndPoint();
                    // The start or end point cell is greyed when the node or its location is
                    // missing. A selected row on Windows uses light gray instead of gray.
                    if(node == null || node.getLocation() == null) {
                        if(AppEnvironment.isWindows() && isRowSelected(row)) {
                            fg = Color.lightGray;
                        } else {
                            fg = Color.gray;
                        }
                    }
                }
            } else if (columnId == 1) {
                // Cells in column id 1 get the row object's icon when the renderer returns a
                // StyledLabel.
                if (ret instanceof StyledLabel) {
                    SelectableObject obj = getObjectAtView(row);
                    ((StyledLabel)ret).setIcon(source.getIcon(obj, true));
                }
            }
            // The computed colour always replaces the foreground the renderer set.
            ret.setForeground(fg);
            return ret;
        }

        @Override
        public void setModel2(Object obj) {
            // An argument that is not a TableModel causes a ClassCastException.
            setModel((TableModel)obj);
        }

    }

    @Override
    protected SortableTable createTable() {
       // Table creation goes through initTable2, so the table2 field is set when it runs.
       return initTable2();
    }

    /**
     * Filters the path model down to rows with negative slack while its filter is applied.
     */
    private static class FailingPathsFlatTableModel extends FilterableTableModel {

        public FailingPathsFlatTableModel(TableModel tableModel) {
            // The type check comes after the base constructor, so a wrong model is only rejected
            // once it has been wrapped.
            super(tableModel);
            if (!(tableModel instanceof PathTableModel)) {
                throw new IllegalArgumentException("FailingPathsFlatTableModel only takes an TimingItemFlatTableModel typed argument");
            }

            // Slack has column id 5. The filter is attached to that column's model index.
            int slackColumn = ((PathTableModel) tableModel).getColumnModelIndex(5);
            this.addFilter(slackColumn, new AbstractFilter() {
                @Override
                public boolean isValueFiltered(Object o) {
                    // A missing slack counts as not failing.
                    if (o == null) return true;
                    // The assertion runs only when assertions are enabled. Otherwise a value that
                    // is not a Float fails at the cast.
                    assert (o instanceof Float) : "Slack should always be a float";
                    return ((Float) o).floatValue() >= 0;
                }
            });
            setFiltersApplied(false);  // filters are always off when the table is created
        }
    }
}
