/*
 * Shows timing paths, pins and nets in a filterable, sortable tree table and lets the user act on
 * them through a popup menu. The add methods build a group hierarchy of category rows, constraint
 * groups and named groups, reusing an existing group row whose label matches and creating one
 * otherwise. Each PathRow inserted through addRowAt then pushes its column-5 value up into its
 * PathGroupValue ancestors, while group counts are recomputed separately by updateAllCounts. The
 * inner PathTable picks renderers and colors by column type, and setFailingOnlyFilter switches a
 * filter on the column of type 5 on and off.
 */
package ui.views.cdc;

import ui.utils.Alignment;
import com.jidesoft.filter.LessThanFilter;
import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.FilterableTreeTableModel;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.NumberCellRenderer;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.timing.PathNode;
import ui.data.timing.TimingItem;
import ui.data.timing.TimingNet;
import ui.data.timing.TimingPath;
import ui.data.timing.TimingPin;
import ui.data.timing.TimingReport2;
import ui.data.timing.constraint.ConstraintType2;
import ui.dlg.base.FilterController;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.resource.Resource2;
import ui.menu.InstanceContextMenu;
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.menu.TimingPathMenu;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TableColumnMenuCustomizer;
import ui.utils.table.TreeRow;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.views.FloorplanView;
import ui.views.constraints.xdc.XdcConstraintsView;
import ui.views.timing.TimingActions;
import ui.views.timing.TimingResultsView;
import ui.views.timing.tree.model.PathGroupValue;
import ui.views.xdc.constraints.SetMaximumDelayAction;
import ui.e.icon.Icons;

public class PathTreePanel extends ScrollableTreePanel {

    /**
     * Labels of the category group rows; findChildRow matches groups by label, so these strings
     * also act as the lookup keys that let later additions reuse a group.
     */
    public static final String UNCONSTRAINED_PATHS_LABEL = "Unconstrained Paths";
    public static final String CONSTRAINED_PATHS_LABEL = "Constrained Paths";
    public static final String USER_IGNORED_PATHS_LABEL = "User Ignored Paths";

    /**
     * Column types whose indices getInitialSelection returns, in this order.
     */
    private static int[] MATCH_COLUMN_ROLES = new int[] { 12, 11 };

    private transient FloorplanSession project;
    private transient ActionListener reportListener;
    private transient TimingReport2 timingData;
    /**
     * When true, constrained paths, pins and nets sit under a Constrained Paths group; when false
     * their constraint groups are added with no parent.
     */
    private boolean showConstrainedPaths;

    public PathTreePanel(FloorplanView source, TimingReport2 timingData, String tabName, PathTableModel model,
            boolean showConstrainedPaths) {
        super(source, true, PaResource.CDCItemTreeTablePanel_TREE_TABLE);
        this.project = source.getSession();
        this.showConstrainedPaths = showConstrainedPaths;
        this.timingData = timingData;
        // Without a supplied model, an empty one titled with the tab name is used.
        this.treeModel = model == null ? new PathTableModel(new ArrayList<PathRow>(), tabName) : model;
        setModel4(treeModel);
        setDragEnabled2(true);
        // Filters start in OR mode; setFailingOnlyFilter switches to AND mode while its filter is
        // active.
        getFilterableModel().setAndMode(false);
    }

    public PathTreePanel(FloorplanView source, TimingReport2 timingData, String tabName, PathTableModel model) {
        this(source, timingData, tabName, model, true);
    }

    @Override
    public FilterController getFilterController() {
        return super.getFilterController();
    }

    @Override
    protected SortableTable createTable() {
        table3 = new PathTable(getResource());
        // Registering the table with the shared ToolTipManager lets its cells show tooltips.
        ToolTipManager.sharedInstance().registerComponent(table3);
        return table3;
    }

    @Override
    protected TableColumnMenuCustomizer createHeaderCustomizer() {
        return new TableColumnMenuCustomizer(this);
    }

    @Override
    protected void onClicked() {
        super.onClicked();
        // Opens the path for whatever the current selection state holds, after the inherited click
        // handling.
        TimingActions.openPath(source, selectionState);
    }

    @Override
    public void reloadRows() {
        super.reloadRows();
        // After every reload the type-1 column gets its preferred width again.
        updateTableColumnWidth();
    }

    private void updateTableColumnWidth() {
        if (!(treeModel instanceof PathTableModel)) {
            return;
        }
        TableColumn col = JTableUtils.getTableColumnByIndex(table3, ((PathTableModel) treeModel).getColumnIndex(1));
        if (col != null) {
            // The base width of 140 goes through ComponentUtils.scaleFloat before being applied.
            col.setPreferredWidth(ComponentUtils.scaleFloat(140.0F));
        }
    }

    public void sortByColumn(int columnType) {
        if (!(treeModel instanceof PathTableModel)) {
            return;
        }
        // Takes a column type, not an index; the model converts it to the current column index
        // before sorting.
        table3.sortColumn(((PathTableModel) treeModel).getColumnIndex(columnType));
    }

    @Override
    protected void setModel4(ExpandableTableModel model) {
        super.setModel4(model);
        // The sortable layer may be wrapped inside other table models, so it is searched for
        // through the wrapper chain; when none is found the comparator provider is not set.
        SortableTableModel sortableModel = (SortableTableModel) TableModelWrapperUtils
                .getActualTableModel(table3.getModel(), SortableTableModel.class);
        if (sortableModel != null) {
            sortableModel.setColumnComparatorContextProvider(TimingResultsView.comparatorProvider);
        }
    }

    /**
     * Unconstrained paths go under User Ignored Paths or Unconstrained Paths, then under their
     * named group when grouping mode is 1. Other paths go under Constrained Paths if
     * showConstrainedPaths is set, then under a constraint group when they have a constraint, then
     * under their named group. Example: with grouping mode 1 and showConstrainedPaths true, a path
     * with constraint C and group G ends up at Constrained Paths, C, G, path.
     */
    public void addTimingMeasure(TimingPath measure) {
        // Group rows are created as PathTableModel rows, so nothing is added while another model
        // is installed.
        if (!(treeModel instanceof PathTableModel))
            return;

        boolean hasGroups = timingData.getSettings().getGroupingMode() == 1;
        ClockPairNode parent = null;
        if (measure.isUnconstrained()) {
            String group = measure.isUserIgnored() ? USER_IGNORED_PATHS_LABEL
                    : UNCONSTRAINED_PATHS_LABEL;
            parent = getOrAddGroup(null, group);
            if (hasGroups && measure.hasGroup()) {
                parent = getOrAddGroup(parent, measure.getGroupName());
            }
        } else {
            if (showConstrainedPaths) {
                parent = getOrAddGroup(null, CONSTRAINED_PATHS_LABEL);
            }
            if (measure.hasConstraint()) {
                parent = getOrAddConstraintGroup(parent, measure.getConstraintName());
                if (hasGroups && measure.hasGroup()) {
                    parent = getOrAddGroup(parent, measure.getGroupName());
                }
            } else if (hasGroups && measure.hasGroup()) {
                parent = getOrAddGroup(parent, measure.getGroupName());
            }
        }

        // parent is still null here when showConstrainedPaths is false and the path has neither a
        // constraint nor a group.
        addRowAfter(parent, new PathRow(measure, (PathTableModel) treeModel));
    }

    /**
     * Pins, like nets below, always go under a constraint group and never under a named group,
     * whatever the grouping mode.
     */
    public void addTimingItem(TimingPin pin) {
        if (!(treeModel instanceof PathTableModel))
            return;
        ClockPairNode parent = null;
        if (showConstrainedPaths) {
            parent = getOrAddGroup(null, CONSTRAINED_PATHS_LABEL);

        }
        parent = getOrAddConstraintGroup(parent, pin.getConstraintName());
        addRowAfter(parent, new PathRow(pin, (PathTableModel) treeModel));
    }

    public void addTimingPathItem(TimingNet net) {
        if (!(treeModel instanceof PathTableModel))
            return;
        ClockPairNode parent = null;
        if (showConstrainedPaths) {
            parent = getOrAddGroup(null, CONSTRAINED_PATHS_LABEL);
        }
        parent = getOrAddConstraintGroup(parent, net.getConstraintName());
        addRowAfter(parent, new PathRow(net, (PathTableModel) treeModel));
    }

    private ClockPairNode getOrAddGroup(PathRow parent, String name) {
        return getOrAddGroupAt(parent, name, null);
    }

    /**
     * Looks for a group row with this label among the parent's children, or among top-level rows
     * when parent is null, and creates one with fireChanged set only when none exists, so repeated
     * calls with one label return the same row. With a model other than PathTableModel nothing is
     * created and null may come back.
     */
    private ClockPairNode getOrAddGroupAt(PathRow parent, String name, Integer pos) {
        ClockPairNode node = (ClockPairNode) findChildRow(parent, name, true);
        if (node == null && treeModel instanceof PathTableModel) {
            PathGroupValue value = new PathGroupValue(ObjectType.PATHS, name);
            node = new ClockPairNode(value, (PathTableModel) treeModel);
            addRowAt(parent, node, pos, true);
        }
        return node;
    }

    /**
     * Reuses a child with the constraint's label only when it is a WaivedClockPairNode; a plain
     * group row with the same label is not reused, and a new constraint group with the constraint
     * icon is added after the parent instead.
     */
    private WaivedClockPairNode getOrAddConstraintGroup(ClockPairNode parent, String constraint) {
        ClockPairNode node = (ClockPairNode) findChildRow(parent, constraint, true);
        WaivedClockPairNode group = null;
        if (node != null && node instanceof WaivedClockPairNode) {
            group = (WaivedClockPairNode) node;
        } else {
            PathGroupValue value = new PathGroupValue(ObjectType.PATHS, constraint);
            value.setIcon(Icons.TIMING_CONSTRAINT);
            group = new WaivedClockPairNode(value, (PathTableModel) treeModel, false);
            addRowAfter(parent, group);
        }
        return group;
    }

    @Override
    protected void addRowAt(TreeRow parentRow, TreeRow newRow, Integer pos, boolean fireChanged) {
        // Propagation follows the new row's getParent chain, so it runs after the inherited
        // insertion.
        super.addRowAt(parentRow, newRow, pos, fireChanged);
        if (newRow instanceof PathRow) {
            propagateMinValue((PathRow) newRow);
        }
    }

    // pushes the smallest value of column 5 up into the group rows above
    private void propagateMinValue(PathRow row) {
        if (row == null) {
            return;
        }
        TimingItem item = row.getTimingItem();
        if (item == null) {
            return;
        }
        // Rows whose item has no column-5 value change nothing.
        if ((Float) item.getColumnValue(5) == null) {
            return;
        }
        // Each pass moves one level up: parentItem holds the item of the row just below,
        // currentItem that of the current row, and a PathGroupValue current item takes the smaller
        // of the two values. On the first pass both are the starting row's item, so nothing
        // changes. Example: a leaf with -0.5 under a group holding 0.2 sets the group to -0.5, and
        // a grandparent with no value then takes -0.5 as well.
        PathRow currentRow = row;
        TimingItem currentItem = item;
        while (currentRow != null) {
            TimingItem parentItem = currentItem;
            currentItem = currentRow.getTimingItem();
            if (parentItem != null) {
                Float parentMinValue = (Float) parentItem.getColumnValue(5);
                // Only PathGroupValue items are updated; a row with another kind of item passes
                // its own value, not the leaf's, to the level above.
                if (parentMinValue != null && currentItem != null && currentItem instanceof PathGroupValue) {
                    Float currentMinValue = (Float) currentItem.getColumnValue(5);
                    float minValue = currentMinValue == null ? parentMinValue:
                        (float) Math.min(currentMinValue.doubleValue(), parentMinValue.doubleValue());
                    ((PathGroupValue) currentItem).setSlack(minValue);
                }
            }
            Expandable node = currentRow.getParent();
            currentRow = node != null && node instanceof PathRow ? (PathRow) node: null;
        }
    }

    /**
     * Linear search of the parent's children, or of the model's original top-level rows when
     * parent is null; the first row whose group-ness matches isGroup and whose label equals name
     * is returned, so a group and a leaf with the same label are never confused.
     */
    private PathRow findChildRow(PathRow parent, String name, boolean isGroup) {
        java.util.List<PathRow> rows = parent == null ? (List<PathRow>) (List<?>)treeModel.getOriginalRows() : parent.getChildren();
        for (PathRow child : rows) {
            if (isGroup == (child instanceof ClockPairNode) && child.getLabel(false).equals(name)) {
                return child;
            }
        }
        return null;
    }

    /**
     * None of the add methods here update counts; this recomputes them for every top-level group
     * row, and top-level rows that are not groups are skipped.
     */
    public void updateAllCounts() {
        for (PathRow row : (List<PathRow>) (List<?>)treeModel.getOriginalRows()) {
            if (row instanceof ClockPairNode) {
                updateGroupCounts((ClockPairNode) row);
            }
        }
    }

    /**
     * A group's count is the number of leaf rows in its whole subtree: nested groups are counted
     * first and add their own count, other children add one. Example: two leaves plus a subgroup
     * holding three leaves gives the subgroup 3 and the group 5.
     */
    private void updateGroupCounts(ClockPairNode parentNode) {
        int count = 0;
        for (PathRow child : (List<PathRow>) parentNode.getChildren()) {
            if (child instanceof ClockPairNode) {
                ClockPairNode groupNode = (ClockPairNode) child;
                updateGroupCounts(groupNode);
                count += groupNode.getCdcItem().getCount();
            } else {
                ++count;
            }
        }
        parentNode.getCdcItem().setCount(count);
    }

    @Override
    protected void populateMenu(final JPopupMenu menu) {
        // Only selected TimingPath objects that have a row in this table are passed to the menu;
        // selected paths without a row here are left out.
        java.util.List<TimingPath> paths = new ArrayList<>();
        for (SelectableObject item: getSelectionState().getObjects()) {
            if (item instanceof TimingPath && getRowFor(item) != null) {
                paths.add((TimingPath) item);
            }
        }
        TimingPathMenu menuFactory = new TimingPathMenu(project, source, paths) {
            // Does nothing unless the SET_MAX_DELAY command handler is a SetMaximumDelayAction.
            // applyDelayValue always runs first, and applyToPath runs only when the start-to-end
            // targets come back as exactly two names.
            @Override
            protected void setMaxDelayStartToEnd() {
                CommandId id = XdcConstraintsView.toCommandId(ConstraintType2.SET_MAX_DELAY);
                CommandHandler handler = source.findCommand(id);
                if (handler != null && handler instanceof SetMaximumDelayAction) {
                    ((SetMaximumDelayAction) handler).applyDelayValue();
                    String[] targets = getSelectionTargets();
                    if (targets != null && targets.length == 2) {
                        ((SetMaximumDelayAction) handler).applyToPath(targets[0], targets[1]);
                    }
                }
            }

            // Same steps as setMaxDelayStartToEnd, but with the clock targets of the selection.
            @Override
            protected void setMaxDelayClockToClock() {
                CommandId id = XdcConstraintsView.toCommandId(ConstraintType2.SET_MAX_DELAY);
                CommandHandler handler = source.findCommand(id);
                if (handler != null && handler instanceof SetMaximumDelayAction) {
                    ((SetMaximumDelayAction) handler).applyDelayValue();
                    String[] targets = getSelectionClockTargets();
                    if (targets != null && targets.length == 2) {
                        ((SetMaximumDelayAction) handler).applyToPath(targets[0], targets[1]);
                    }
                }
            }
        };
        // Instance items act on the selected instances, separately from the path list.
        InstanceContextMenu instanceFactory = new InstanceContextMenu(source, project.getNetlistApi(),
                selectionState.getObjectsOfType(ObjectType.INSTANCE));
        menu.add(menuFactory.propertiesItem());
        menu.addSeparator();
        menu.add(menuFactory.unplaceItem());
        menu.add(menuFactory.fixPlacementItem());
        menu.add(menuFactory.unfixPlacementItem());

        menu.addSeparator();
        menu.add(new ResourceMenu("Floorplanning", PaResource.CDCItemTreeTablePanel_FLOORPLANNING,
                menuFactory.assignToPblockItem(),
                menuFactory.drawPblockModeItem(), menuFactory.newPblockItem()));
        menu.addSeparator();
        menu.add(menuFactory.highlightItem());
        menu.add(instanceFactory.markInstancesItem());
        menu.addSeparator();
        menuFactory.addCommonItems(menu);
        menu.addSeparator();
        menu.add(menuFactory.schematicItem());
        // The report item appears only when at least one path is selected.
        if (paths.size() > 0) {
            addReportMenuItem(menu);
        }
        menu.add(menuFactory.getReportTimingItem(timingData.getSettings()));
        menu.addSeparator();
        // The path items receive whether more than one path is selected.
        boolean multiple = paths.size() > 1;
        menu.add(menuFactory.highlightPathsItem(multiple));
        menu.add(menuFactory.markPathsItem(multiple));
        menu.add(menuFactory.comparePathsItem(multiple));
    }

    public void setReportListener(ActionListener reportListener) {
        this.reportListener = reportListener;
    }
    /**
     * The item fires the shared report listener with the action command open_timing_report, and
     * stays disabled while the panel has no objects or no listener is set.
     */
    private void addReportMenuItem(JPopupMenu menu) {
        ResourceMenuItem item = new ResourceMenuItem("View Path Report",
                PaResource.CDCItemTreeTablePanel_VIEW_PATH_REPORT);
        if (reportListener != null) {
            item.addActionListener(this.reportListener);
        }
        item.setActionCommand("open_timing_report");
        item.setEnabled(getAllObjects().size() > 0 && reportListener != null);
        menu.add(item);
    }

    /**
     * Removes the row of each path found in the table, converting its view index to a model row
     * first, and returns how many rows went. One event is fired afterwards instead of one per row:
     * an update over rows 0 to the old view row count minus one while rows remain, or a full
     * data-changed event once the model is empty.
     */
    public int removeTimingItems(Collection collection) {
        int rowCount = 0;
        // Captured before any removal so the event covers the former row range.
        int oldCount = table3.getRowCount();
        for (TimingPath item : (Collection<TimingPath>) collection) {
            Integer row = getObjectIndex(item);
            if (row != null) {
                int rawRow = table3.getActualRowAt(row);
                treeModel.removeRow(rawRow);
                ++rowCount;
            }
        }
        if (rowCount > 0) {
            TableModelEvent event;
            if (treeModel.getRowCount() > 0) {
                event = new TableModelEvent(treeModel, 0, oldCount - 1, TableModelEvent.ALL_COLUMNS);
            } else {
                event = new TableModelEvent(treeModel);
            }
            treeModel.fireTableChanged(event);
        }
        return rowCount;
    }

    @Override
    public void onCleanup() {
        treeModel.clear();
    }

    @Override
    public void cleanup() {
        // remove all listeners
        ComponentUtils.removeAllListeners(this);
        this.reportListener = null;
        super.cleanup();
    }

    /**
     * Turning the filter off removes the first filter named failingOnly, if any, sets
     * setKeepAllChildren and setKeepParentNode back to true, and returns to OR mode. Turning it on
     * adds a new filter on the column of type 5 with setKeepAllChildren false, setKeepParentNode
     * true and AND mode.
     */
    public void setFailingOnlyFilter(boolean failingOnly) {
        if (!(treeModel instanceof PathTableModel)) {
            return;
        }
        IFilterableTableModel model = getFilterableModel();
        if (!failingOnly) {
            IFilterableTableModel.FilterItem failingOnlyFilter = null;
            for (IFilterableTableModel.FilterItem item: (List<IFilterableTableModel.FilterItem>) (List) model.getFilterItems()) {
                if (StringUtils2.areEqual(item.getFilter().getName(), "failingOnly")) {
                    failingOnlyFilter = item;
                    break;
                }
            }
            if (failingOnlyFilter != null) {
                model.removeFilter(failingOnlyFilter);
                if (model instanceof FilterableTableModel) {
                    ((FilterableTableModel) model).setFilterAlgorithm(1);
                }
                if (model instanceof FilterableTreeTableModel) {
                    ((FilterableTreeTableModel<?>) model).setKeepAllChildren(true);
                    ((FilterableTreeTableModel<?>) model).setKeepParentNode(true);
                }
            }
            // OR mode and reapplying happen even when no failingOnly filter was present.
            model.setAndMode(false);
            model.setFiltersApplied(true);
        } else {
            LessThanFilter<Float> filter = new LessThanFilter<Float>("failingOnly", 0.0f) {
                public boolean isSlackFiltered(Float value) {
                    // A missing value counts as filtered, so rows with no column-5 value are
                    // dropped while the filter is on; other values get the inherited less-than
                    // test against 0.
                    if (value == null) {
                        return true;
                    }
                    return super.isValueFiltered(value);
                }

                // The generic entry point casts to Float, so the column must hold Float values or
                // null.
                @Override
                public boolean isValueFiltered(Object value) {
                    return this.isSlackFiltered((Float) value);
                }
            };
            if (model instanceof FilterableTableModel) {
                ((FilterableTableModel) model).setFilterAlgorithm(1);
            }
            if (model instanceof FilterableTreeTableModel) {
                ((FilterableTreeTableModel) model).setKeepAllChildren(false);
                ((FilterableTreeTableModel<?>) model).setKeepParentNode(true);
            }
            // The filter is attached at the current index of column type 5, which the model looks
            // up from its type.
            model.addFilter(((PathTableModel) treeModel).getColumnIndex(5), filter);
            model.setAndMode(true);
            model.setFiltersApplied(true);
        }
    }

    private class PathTable extends FilterableTreeTable {

        private PathTable(Resource2 resource) {
            super(resource);
        }

        @Override
        public String getLabel() {
            return "ITEM_TREE_TABLE_COLUMNS";
        }

        @Override
        public QuickTableFilterField getQuickFilterField() {
            QuickTableFilterField field = super.getQuickFilterField();
            if (field == null || !(treeModel instanceof PathTableModel)) {
                return field;
            }
            // Quick filtering searches only the column of type 1, the one showing the row itself.
            field.setSearchingColumnIndices(new int[] { ((PathTableModel)treeModel).getColumnIndex(1) });
            return field;
        }

        @Override
        public int[] getInitialSelection() {
            // Stays null when the model is not a PathTableModel.
            int[] selection = null;
            if (treeModel instanceof PathTableModel) {
                PathTableModel model = (PathTableModel) treeModel;
                selection = new int[MATCH_COLUMN_ROLES.length];
                for (int i = 0; i < MATCH_COLUMN_ROLES.length; ++i) {
                    selection[i] = model.getColumnIndex(MATCH_COLUMN_ROLES[i]);
                }
            }
            return selection;
        }

        @Override
        public TableCellRenderer createColumnRenderer(int columnIndex) {
            // Type 1 gets the failing-aware renderer; 5, 8 and 9 use the report's significant
            // digits, or 3 without a report, with red negatives only for 5; 6 and 7 are
            // middle-aligned; 11 and 12 show one decimal; 20 uses a plain Integer number renderer;
            // every other type gets the base renderer.
            int columnType = ((PathTableModel)treeModel).getColumnType(columnIndex);
            TableCellRenderer renderer = null;
            switch (columnType) {
            case 1:
                renderer = new FailingCellRenderer(PathTreePanel.this);
                break;
            case 5:
            case 8:
            case 9:
                SelectableTablePanel.BaseCellRenderer numberRenderer = new SelectableTablePanel.BaseCellRenderer(PathTreePanel.this);
                if (columnType == 5) {
                    numberRenderer.setRedNegative(true);
                }
                numberRenderer.setDecimals(timingData != null ? timingData.getSettings().getSignificantDigits() : 3);
                renderer = numberRenderer;
                break;
            case 6:
            case 7:
                NumberCellRenderer2 labelRenderer = new SelectableTablePanel.BaseCellRenderer(PathTreePanel.this);
                labelRenderer.setAlignment(Alignment.MIDDLE);
                renderer = labelRenderer;
                break;
            case 11:
            case 12:
                SelectableTablePanel.BaseCellRenderer latencyRenderer = new SelectableTablePanel.BaseCellRenderer(PathTreePanel.this);
                latencyRenderer.setDecimals(1);
                renderer = latencyRenderer;
                break;
            case 20:
                NumberCellRenderer rowRenderer = new NumberCellRenderer(Integer.class);
                renderer = rowRenderer;
                break;
            default:
                renderer = new SelectableTablePanel.BaseCellRenderer(PathTreePanel.this);
                break;
            }
            return renderer;
        }

        @Override
        public int getMatchCount() {
            // Counts filtered rows whose value is a TimingItem with isMatched set; each filtered
            // view row is mapped down to its treeModel row, and rows that map to a negative index
            // are skipped.
            int matchCount = 0;
            IFilterableTableModel matchModel = getFilterableModel();
            if (matchModel != null) {
                int rowCount = matchModel.getRowCount();
                for (int i = 0; i < rowCount; ++i) {
                    int actualRow = TableModelWrapperUtils.getActualRowAt(matchModel, i, treeModel);
                    if (actualRow < 0) continue;
                    TreeRow actualTreeRow = treeModel.getTypedRow(actualRow);
                    SelectableObject pathItem = actualTreeRow.getValue2();
                    if (!(pathItem instanceof TimingItem) || !((TimingItem)pathItem).isMatched()) continue;
                    ++matchCount;
                }
            }
            return matchCount;
        }

        @Override
        protected void processComponentKeyEvent(KeyEvent e) {
            // Enter acts like a click only on KEY_PRESSED. Every Enter event is consumed, so
            // JTable's default move to the next row never happens.
            if (ComponentUtils.isEnterKeyCode(e)) {
                if (e.getID() == KeyEvent.KEY_PRESSED) {
                    onClicked();
                }
                e.consume();
            } else {
                super.processComponentKeyEvent(e);
            }
        }

        @Override
        public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
            Component component = super.prepareRenderer(renderer, row, column);
            // The foreground is always set at the end of this method, overriding whatever the
            // renderer chose, so any color worth keeping must be carried into defaultColor here.
            Color defaultColor = isRowSelected(row) ? getSelectionForeground() : getForeground();
            // The view column is turned into a model column and then into a treeModel column so
            // its type can be read.
            int actualColumn = TableModelWrapperUtils.getActualColumnAt(PathTreePanel.this.table3.getModel(), PathTreePanel.this.table3.convertColumnIndexToModel(column),
                    treeModel);
            int columnType = ((PathTableModel)PathTreePanel.this.treeModel).getColumnType(actualColumn);
            switch (columnType) {
            case 6:
            case 7:
                SelectableObject selectable = PathTreePanel.this.getObjectAtView(row);
                if (selectable instanceof TimingPath) {
                    TimingPath path = (TimingPath) selectable;
                    // Column 6 checks the launch clock node and 7 the capture clock node; a
                    // missing node or one with no object greys the text, lighter gray for a
                    // selected row on Windows.
                    PathNode pathNode = (columnType == 6) ? path.getLaunchClockNode() : path.getCaptureClockNode();
                    if (pathNode == null || pathNode.getObject() == null) {
                        defaultColor = (AppEnvironment.isWindows() && this.isRowSelected(row)) ? Color.LIGHT_GRAY : Color.GRAY;
                    }
                }
                break;

            case 5:
                // A red foreground set by the number renderer for this cell is kept, since the
                // final setForeground would otherwise replace it.
                if ((renderer instanceof NumberCellRenderer2) && (((NumberCellRenderer2)renderer).getForeground() == Color.RED)) {
                    defaultColor = Color.RED;
                }
                break;
            }
            component.setForeground(defaultColor);
            return component;
        }

        @Override
        public QuickFilterField getFilterField() {
            // Returns the quick filter field with its search limited to the type-1 column.
            return this.getQuickFilterField();
        }
    }

    private class FailingCellRenderer extends StyledLabelRenderer {
        FailingCellRenderer(PathTreePanel panel) {
            super(panel);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean hasFocus, int row,
                int column) {
            // The inherited call fills in text and style first; alignment and color are then
            // overridden.
            super.getTableCellRendererComponent(table, value, selected, hasFocus, row, column);
            setHorizontalAlignment(SwingConstants.LEFT);
            if (!(treeModel instanceof PathTableModel)) {
                // With another model the colors from the inherited call are left as they are.
                return this;
            }
            Color foreground = null;
            int actualColumn = TableModelWrapperUtils.getActualColumnAt(table3.getModel(), table3.convertColumnIndexToModel(column),
                    treeModel);
            // For the type-1 column the cell value is the row itself, so value is the same
            // WaivedClockPairNode as the view row and can be cast.
            if (((PathTableModel)treeModel).getColumnType(actualColumn) == 1 &&
                    table3.getRowAt(row) instanceof WaivedClockPairNode) {
                WaivedClockPairNode waivedRow = (WaivedClockPairNode) value;
                if (waivedRow.isFailing()) {
                    foreground = Color.red;
                }
            }
            // The renderer component is reused for every cell, so a cell that is not red must
            // reset the color; otherwise red from an earlier cell would remain.
            if (foreground == null) {
                foreground = selected ? table.getSelectionForeground() : table.getForeground();
            }
            setForeground(foreground);
            return this;
        }
    }
}
