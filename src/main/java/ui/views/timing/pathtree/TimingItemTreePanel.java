/*
 * Shows timing paths as a filterable, sortable tree. addPath, addSpecPath and addStatPath choose a
 * chain of parents: a top group, then a constraint node, then an optional named group. findGroup
 * locates each node by label, and missing nodes are created on the spot. A row inserted through
 * addRowAt pushes its slack up to its ancestors, and refreshCounts recomputes group counts from
 * the leaves. The displayed table is the quick-filter view, which wraps a slack filter, which
 * wraps the tree model. A nested table view maps column kinds to renderers, search columns, colors
 * and match counting.
 */
package ui.views.timing.pathtree;
import ui.utils.Alignment;

import com.jidesoft.filter.AbstractFilter;
import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.FilterableTreeTableModel;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.timing.PathEndpoint;
import ui.data.timing.TimingItem;
import ui.data.timing.TimingNet;
import ui.data.timing.TimingPath;
import ui.data.timing.TimingPin;
import ui.data.timing.TimingReport2;
import ui.dlg.base.FilterController;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SelectableTablePanel.BaseCellRenderer;
import ui.frmwork.resource.Resource2;
import ui.menu.InstanceContextMenu;
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.menu.TimingPathMenu;
import ui.utils.AppEnvironment;
import ui.utils.Alignment;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TableColumnMenuCustomizer;
import ui.utils.table.TreeRow;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.views.FloorplanView;
import ui.views.timing.TimingActions;
import ui.views.timing.TimingResultsView;
import ui.views.timing.tree.model.PathGroupValue;
import ui.resources.PaResourceKey;
import ui.e.icon.Icons;

@SuppressWarnings("unchecked")
public class TimingItemTreePanel extends ScrollableTreePanel {
	/**
	 * These are the labels of the top-level groups; findGroup matches groups by label text, so
	 * these strings also identify the nodes.
	 */
	public static final String UNCONSTRAINED_PATHS = "Unconstrained Paths";
	public static final String CONSTRAINED_PATHS = "Constrained Paths";
	public static final String USER_IGNORED_PATHS = "User Ignored Paths";

	// column kinds selected initially
	private static int[] SEARCH_COLUMNS = {12, 11, 4};

	/**
	 * Gives populateMenu the netlist API for the instance actions.
	 */
	private transient FloorplanSession session;
	
	/**
	 * Attached to the View Path Report item only when the popup is built, so it must be set before
	 * the menu opens to take effect.
	 */
	private transient ActionListener reportListener;
        private transient TimingReport2 timingData;

	/**
	 * When false, no "Constrained Paths" top group exists, and constraint nodes and groups of
	 * constrained paths are looked up and created among the root rows.
	 */
	private boolean showConstrained;
	
	public TimingItemTreePanel(FloorplanView source, TimingReport2 report, String label, TimingTreeTableModel tableModel) {
		this(source, report, label, tableModel, true);
	}
	
	public TimingItemTreePanel(FloorplanView source, TimingReport2 report, String label, TimingTreeTableModel tableModel, boolean showConstrained) {
		super(source, true, PaResourceKey.TimingItemTreeTablePanel_TIMING_ITEM_TREE_TABLE);
		
		this.session = source.getSession();
		this.showConstrained = showConstrained;

                // Used by addPath for the grouping mode, by the menu for settings and by the
                // renderers for significant digits; the renderers fall back to 3 decimals when it
                // is null.
                this.timingData = report;

		//create empty tree table model
		if (tableModel == null)
			tableModel = new TimingTreeTableModel(new ArrayList<PathRow>(), label);
		
		treeModel = tableModel;
		setModel4(treeModel);
		
		// The filter chain is built in order: tree model, then the slack filter layer, then the
		// quick filter field, whose display model becomes the table's model; other code reaches
		// inner layers through TableModelWrapperUtils.
		FilteredTreeModel ttm2 = new FilteredTreeModel(treeModel);
		table3.setModel(ttm2);
		table3.getQuickFilterField().setTableModel(ttm2);
		table3.setModel(table3.getQuickFilterField().getDisplayTableModel());

		setDragEnabled2(true);
		
		// Filters are combined with OR rather than AND.
		getFilterableModel().setAndMode(false);
	}
	

	@Override
	public FilterController getFilterController() {
		return super.getFilterController();
	}

	@Override
	protected SortableTable createTable() {
		table3 = new ItemTableView(getResource());
		// Registering with the shared tooltip manager lets the table show per-cell tooltips.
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
		
		// After the base click handling, the current selection is opened as a path through
		// TimingActions.
		TimingActions.openPath(source, selectionState);
	}

	public void sortByColumn(int column) {
		if (!(treeModel instanceof TimingTreeTableModel)) return;
		
		TimingTreeTableModel m = (TimingTreeTableModel) treeModel;
		// column is a column kind; it is converted to the current view index, which shifts as
		// columns are configured or moved.
		int viewColumn = m.toViewColumn(column);

		table3.sortColumn(viewColumn);
	}

	@Override
	protected void setModel4(ExpandableTableModel tableModel) {
		super.setModel4(tableModel);

		// The sortable layer is searched for inside the wrapped model so the shared comparator
		// provider can be installed; when no such layer exists, nothing is installed.
		TableModel model = TableModelWrapperUtils.getActualTableModel(table3.getModel(), SortableTableModel.class);
		if (null != model)
			((SortableTableModel) model).setColumnComparatorContextProvider(TimingResultsView.comparatorProvider);
	}
	
	/**
	 * Example: an unconstrained, user-ignored path in group G under grouping mode 1 lands under
	 * User Ignored Paths and then G. A constrained path with constraint C and group G lands under
	 * Constrained Paths when shown, then C, then G.
	 */
	public void addPath(TimingPath path) {
		if (!(treeModel instanceof TimingTreeTableModel)) return;

		PathNode parent = null;

		// Named groups are used only when the report's grouping mode equals 1; otherwise the group
		// name is ignored.
		boolean useGroups = timingData.getSettings().getGroupingMode() == 1;

		if (path.isUnconstrained())
		{
			PathNode grp = getOrCreateGroup(null, path.isUserIgnored() ? USER_IGNORED_PATHS : UNCONSTRAINED_PATHS);
			parent = grp;
			
			if (useGroups && path.hasGroup())
				parent = getOrCreateGroup(grp, path.getGroupName());
		} else {
			// With showConstrained false, constraintGrp is null, so a constrained path without
			// constraint or used group becomes a root row.
			PathNode constraintGrp = showConstrained ? getOrCreateGroup(null, CONSTRAINED_PATHS) : null;
			parent = constraintGrp;
			if (path.hasConstraint()) {
				ConstraintNode cg = getOrCreateConstraint(constraintGrp, path.getConstraintName());
				parent = cg;
				
				if (useGroups && path.hasGroup())
					parent = getOrCreateGroup(cg, path.getGroupName());
			} else if (useGroups && path.hasGroup()) {
				parent = getOrCreateGroup(constraintGrp, path.getGroupName());
			}
		}
		
		// The leaf is added with the deepest chosen node as parent; a null parent places it among
		// the root rows.
		addRowAfter(parent, new PathRow(path, (TimingTreeTableModel) treeModel));
	}
	
	public void addSpecPath(TimingPin pin) {
		if (!(treeModel instanceof TimingTreeTableModel)) return;

		// Pin items always sit under a constraint node named after the pin, inside Constrained
		// Paths when shown, and no named grouping applies.
		PathNode constraintGrp = showConstrained ? getOrCreateGroup(null, CONSTRAINED_PATHS) : null;
		
		TreeRow cg = getOrCreateConstraint(constraintGrp, pin.getConstraintName());
		addRowAfter(cg, new PathRow(pin, (TimingTreeTableModel) treeModel));
	}
	
	public void addStatPath(TimingNet path) {
		if (!(treeModel instanceof TimingTreeTableModel)) return;
		
		// Net items get the same placement as pins in addSpecPath.
		PathNode constraintGrp = showConstrained ? getOrCreateGroup(null, CONSTRAINED_PATHS) : null;
		TreeRow cg = getOrCreateConstraint(constraintGrp, path.getConstraintName());
		
		addRowAfter(cg, new PathRow(path, (TimingTreeTableModel) treeModel));
	}
	
	private PathNode getOrCreateGroup(PathRow parent, String label) {
		return getOrCreateGroup(parent, label, null);
	}
	
	private PathNode getOrCreateGroup(PathRow parent, String label, Integer index) {
		// Only PathNode rows match by label. A missing group is created with a PathGroupValue of
		// that label and inserted through addRowAt at the given index, which is null from the
		// two-argument overload. When the model is another type, null is returned.
		PathRow row = findGroup(parent, label, true);
		PathNode grp = (PathNode) row;
		
		if (grp == null && treeModel instanceof TimingTreeTableModel) {
			PathGroupValue cell = new PathGroupValue(ObjectType.PATHS, label);
			
			grp = new PathNode(cell, (TimingTreeTableModel) treeModel);
			addRowAt(parent, grp, index, true);
		}
		
		return grp;
	}
	
	private ConstraintNode getOrCreateConstraint(PathNode parent, String constraint) {
		PathRow row = findGroup(parent, constraint, true);
		// A matching plain PathNode is not reused: a new ConstraintNode with the same label is
		// then added, and every new constraint node carries the constraint icon.
		ConstraintNode grp = row == null || !(row instanceof ConstraintNode) ? null : (ConstraintNode) row;
		
		if (grp == null) {
			PathGroupValue cell = new PathGroupValue(ObjectType.PATHS, constraint);
			cell.setIcon(Icons.TIMING_CONSTRAINT);
			
			grp = new ConstraintNode(cell, (TimingTreeTableModel) treeModel, false);
			addRowAfter(parent, grp);
		}
		
		return grp;
	}
	
	@Override
	protected void addRowAt(TreeRow parent, TreeRow row, Integer index, boolean addToParent) {
		// Once the base insertion is done, the row's slack is propagated so that group rows hold
		// the minimum slack found in their subtree.
		super.addRowAt(parent, row, index, addToParent);
		
		if (row instanceof PathRow)
			applyMinSlack((PathRow) row);
	}
	
	// Propagates the minimum slack of a row up through its group rows
	private void applyMinSlack(PathRow row) {
		if (row == null) return;
		
		TimingItem item = row.getTimingPath();		
		if (item == null) return;
		
		// Column kind 5 holds the slack as a Float; a row without slack leaves every group
		// unchanged.
		Float f = (Float) item.getValue(5);
		if (f == null) return;
		
		PathRow r = row;
		TimingItem child = item;
		
		// The loop walks from the inserted row to the root and sets each PathGroupValue ancestor
		// to the minimum of its own slack and the child below it. For example, a leaf at -0.2
		// under a group at 0.1 sets the group to -0.2, and a group with no slack takes the child's
		// value.
		while(r != null) {
			item = r.getTimingPath();
			
			if (child != null) {
				Float childF = (Float) child.getValue(5);
				
				if (childF != null && item instanceof PathGroupValue) {
					f = (Float) item.getValue(5);
					
					if (f == null)
						f = (float) childF.doubleValue();
					else
						f = (float) Math.min(f.doubleValue(), childF.doubleValue());
					
					((PathGroupValue) item).setSlack(f);
				}
			}
			
			// The current item becomes the child for the next level, and the walk stops at the
			// first parent that is not a PathRow.
			child = item;
			Expandable parent = r.getParent();
			r = parent instanceof PathRow ? (PathRow) parent : null;
		}
	}
	
	private PathRow findGroup(PathRow parent, String value, boolean isGroup) {
		// With a null parent, the search covers the unfiltered model's original rows. It returns
		// the first row of the requested kind, group or not, whose collapsed label equals value.
		Collection c = parent == null ? treeModel.getOriginalRows() : parent.getChildren();
		
		for (Iterator it = c.iterator(); it.hasNext();) {
			PathRow row = (PathRow) it.next();
			
			if (isGroup == (row instanceof PathNode) && row.getLabel(false).equals(value))
				return row;
		}
		
		return null;
	}
	
	public void refreshCounts() {
		// Each PathNode in the model's original rows gets its count recomputed.
		for (Iterator it = treeModel.getOriginalRows().iterator(); it.hasNext();) {
			TreeRow row = (TreeRow) it.next();
			
			if (row instanceof PathNode) {
				PathNode grp = (PathNode) row;
				
				setAlignment(grp);
			}
		}
	}
	
	private void setAlignment(PathNode node) {
		// Sets a group's count to the number of leaves below it, recursing so a nested group's
		// count is final before its parent adds it. For example, two leaves plus a subgroup of
		// three leaves give 5.
		int count = 0;
		
		for (Iterator it3 = node.getChildren().iterator(); it3.hasNext();) {
			PathRow child = (PathRow) it3.next();
			
			if (child instanceof PathNode) {
				PathNode childGroup = (PathNode) child;
				
				setAlignment(childGroup);
				count += childGroup.getCell().getCount();
			} else
				++count;
		}
		
		node.getCell().setCount(count);
	}
	
	@Override
	protected void populateMenu(JPopupMenu menu) {
		// Only TimingPath selections with a row in this panel are counted; pathList feeds the path
		// menu, gates the report item and tells the constraint menus whether more than one path is
		// selected.
		List<TimingItem> pathList = new ArrayList();
		for (SelectableObject o : getSelectionState().getSelectedObjects())
			if (o instanceof TimingPath)
				if (getRowFor(o) != null)
					pathList.add((TimingPath) o);

		TimingPathMenu pathMenu = new TimingPathMenu(session, source, pathList);
		// Instance actions work on the instance objects in the current selection.
		InstanceContextMenu instMenu = new InstanceContextMenu(source, session.getNetlistApi(),
				selectionState.getObjects(ObjectType.INSTANCE));

		menu.add(pathMenu.createShowPathItem());
		menu.addSeparator();
		menu.add(pathMenu.createSelectItem());
		menu.add(pathMenu.createSelectStartPointItem());
		menu.add(pathMenu.createSelectEndPointItem());
		menu.addSeparator();

		menu.add(new ResourceMenu("Floorplanning", PaResourceKey.TimingItemTreePanel_FLOORPLANNING, pathMenu.createPlaceItem(),
				pathMenu.createUnplaceItem(), pathMenu.createFixItem()));
		menu.addSeparator();
		menu.add(pathMenu.createSelectInstancesItem());
		menu.add(instMenu.createInstanceMenu());
		menu.addSeparator();

		pathMenu.addHighlightItem(menu);
		pathMenu.addHighlightNonReusedItem(menu);

		menu.addSeparator();
		menu.add(pathMenu.createCopyItem());
		
		// View Report
		if (pathList.size() > 0) {	
			// View Path Report is offered only when at least one timing path of this panel is
			// selected.
			addViewReportItem(menu);
		}
		
		// The report-timing item uses the report's current settings.
		menu.add(pathMenu.getReportTimingItem(timingData.getSettings()));

		menu.addSeparator();

		menu.add(pathMenu.createFalsePathMenu(pathList.size() > 1));
		menu.add(pathMenu.createMulticycleMenu(pathList.size() > 1));
		menu.add(pathMenu.createMaxDelayMenu(pathList.size() > 1));
	}

	public void setReportListener(ActionListener l) {
		this.reportListener = l;
	}
	
	private void addViewReportItem(JPopupMenu menu) {
		ResourceMenuItem mnuViewReport = new ResourceMenuItem("View Path Report",
				PaResourceKey.TimingItemTreePanel_VIEW_PATH_REPORT);
		if (null != reportListener)
			mnuViewReport.addActionListener(reportListener);
		mnuViewReport.setActionCommand("open_timing_report");
		// The item stays disabled until a listener is set and the panel holds objects; the
		// listener receives the command open_timing_report.
		mnuViewReport.setEnabled((getAllObjects().size() > 0) && (null != reportListener));
		menu.add(mnuViewReport);
	}
	
	public int removeTimingItems(Collection items) {
		int count = 0;
		// The view row count is taken before any removal, so the change event covers every row
		// that was visible.
		int viewRowCount = table3.getRowCount();

		for (Iterator it = items.iterator(); it.hasNext();) {
			// Every item must be a TimingPath, since anything else fails this cast; items without
			// a row in this panel are skipped.
			TimingPath path = (TimingPath) it.next();
			Integer row2 = getObjectIndex(path);

			if (row2 != null) {
				// The view index is mapped back to the model index before removal, because sorting
				// and filtering reorder rows.
				int actualRowIndex = table3.getActualRowAt(row2);
				treeModel.removeRow(actualRowIndex);
				
				++count;
			}
		}

		if (count > 0) {
			// refresh the table after removing rows
			TableModelEvent e = new TableModelEvent(treeModel);
			// If rows remain, the event names rows 0 through the old last view row; an emptied
			// model gets a whole-table event, and either event is fired.
			if (treeModel.getRowCount() > 0)
				e = new TableModelEvent(treeModel, 0, viewRowCount - 1, TableModelEvent.ALL_COLUMNS);
				treeModel.fireTableChanged(e);
		}

		return count;
	}
	
	@Override
	public void onCleanup() {
		// onCleanup only empties the model, while cleanup detaches listeners and drops the report
		// listener before the base cleanup.
		treeModel.clear();
	}
	
	@Override
	public void cleanup() {
		ComponentUtils.removeAllListeners(this);

		reportListener = null;
		
		super.cleanup();
	}

	public void applyFilters(boolean enabled)
	{
		// Toggles the slack filter layer and refreshes the match count; if that layer cannot be
		// found in the wrapped model, nothing changes.
		FilteredTreeModel tableModel = (FilteredTreeModel) TableModelWrapperUtils.getActualTableModel(table3.getModel(), FilteredTreeModel.class);
		if (tableModel != null)
		{
			tableModel.setFiltersApplied(enabled);
			updateMatchCount();
		}
	}

	public boolean hasFailingPaths()
	{
		// Returns true at the first leaf row whose item is failing; group rows are skipped.
		List<PathRow> rows = (List<PathRow>)treeModel.getRows();
		for (PathRow row : rows)
		{
			if ((row instanceof PathRow) && !(row instanceof PathNode) && row.getTimingPath().isFailing())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * The slack filter layer. Its filter reports a leaf PathRow value as filtered when its slack,
	 * kind 5, is null or at least 0, and reports every other value as filtered. For example, a
	 * slack of -0.05 passes, while 0 and null do not.
	 */
	private static class FilteredTreeModel extends FilterableTreeTableModel<Row>
	{
		public FilteredTreeModel(TableModel actualModel)
		{
			super(actualModel);

			addFilter(new AbstractFilter()
			{
                                @Override
				public boolean isValueFiltered(Object value)
				{
					if ((value instanceof PathRow) && !(value instanceof PathNode))
					{
						TimingItem row = ((PathRow) value).getTimingPath();
						Float slack = (Float) row.getValue(5);
						return slack == null || slack >= 0.f;
					}
					return true;
				}
			});
			// Children of a kept parent are not all kept automatically, so leaves are filtered one
			// by one.
			setKeepAllChildren(false);
			setKeepParentNode(true);  // keep all parent node which do not have filtered value while filtered.
			// Filtering starts off; applyFilters switches it on or off.
			setFiltersApplied(false);
		}
	}


        /**
         * Maps model column kinds to view behavior: quick search on the tree column, initial
         * search columns, per-kind renderers and foreground colors, and Enter opening the selected
         * path.
         */
        private class ItemTableView extends FilterableTreeTable {

                public ItemTableView(Resource2 resource) {
                        super(resource);
                }

                @Override
                public java.lang.String getLabel() {
                    return "ITEM_TREE_TABLE_COLUMNS";
                }

                @Override
                public void reset3()
                {
                    String key = "";
                    List<TableColumn> columns = new ArrayList<TableColumn>();
                    // Reset narrows the To and From columns to 200 scaled pixels when they are
                    // wider than 210 scaled pixels; a missing column is skipped.
                    columns.add(JTableUtils.getColumnByName(this, "To"));
                    columns.add(JTableUtils.getColumnByName(this, "From"));
                    for (TableColumn column : columns)
                    {
                        if (column != null && column.getWidth() > ComponentUtils.scaleFloat(210))
                        {
                            column.setPreferredWidth(ComponentUtils.scaleFloat(200));
                        }
                    }
                }

                @Override
                public QuickTableFilterField getQuickFilterField() {
                    QuickTableFilterField filterField = super.getQuickFilterField();
                    if ((filterField != null) && (treeModel instanceof TimingTreeTableModel)) {
                        TimingTreeTableModel model = (TimingTreeTableModel) treeModel;
                        // The quick filter searches only the tree column, found through the view
                        // index of kind 1.
                        filterField.setSearchingColumnIndices(new int [] { model.toViewColumn(1) } );
                    }
                    return filterField;
                }

                @Override
                public int[] getInitialSelection() {
                    int[] columns = null;
                    
                    if (treeModel instanceof TimingTreeTableModel) {
                        TimingTreeTableModel model = (TimingTreeTableModel) treeModel;
                        // SEARCH_COLUMNS holds column kinds, each converted to its current view
                        // index; with a model of another type, null is returned.
                        columns = new int[SEARCH_COLUMNS.length];
                        
                        for (int i = 0; i < SEARCH_COLUMNS.length; i++)
                            columns[i] = model.toViewColumn(SEARCH_COLUMNS[i]);
                    }
                    
                    return columns;
                }

                @Override
                public TableCellRenderer createColumnRenderer(int column)
                {
                        TableCellRenderer renderer;
                        int colIndex = ((TimingTreeTableModel) treeModel).getColumnKind(column);

                        // Kinds 5, 8, 9, 10 and 19 show the report's significant digits, or 3
                        // without a report, and only kind 5 draws negatives in red. Kinds 11 and
                        // 12 show one decimal, and kinds 6 and 7 use middle alignment.
                        switch (colIndex) {
                                case 1:
                                        renderer = new ForegroundRenderer(TimingItemTreePanel.this); break;
                                case 5:
                                case 8:
                                case 9:
                                case 10:
                                case 19:
                                        renderer = new BaseCellRenderer(TimingItemTreePanel.this); 
                                        if (colIndex == 5)
                                            ((BaseCellRenderer) renderer).setRedNegative(true);
                                        ((BaseCellRenderer) renderer).setDecimals(timingData != null ? timingData.getSettings().getSignificantDigits()
                                                : 3); 
                                        break;
                                case 6:
                                case 7: 
                                    renderer = new BaseCellRenderer(TimingItemTreePanel.this);
                                    ((NumberCellRenderer2) renderer).setAlignment(Alignment.MIDDLE);
                                    break;
                                case 11:
                                case 12: 
                                    renderer = new BaseCellRenderer(TimingItemTreePanel.this);
                                    ((BaseCellRenderer) renderer).setDecimals(1);
                                    break;
                                default: renderer = new BaseCellRenderer(TimingItemTreePanel.this); break;
                        }
                    
                        return renderer;
                }

                @Override
                public int getMatchCount()
                {
                    int count = 0;
                    // Counts rows visible after filtering whose TimingItem reports isMatched; each
                    // filtered index is mapped back to the tree model, and rows that map to a
                    // negative index are skipped.
                    IFilterableTableModel filterModel = getFilterableModel();
                    if (filterModel != null)
                    {
                        int rowCount = filterModel.getRowCount();
                        for (int i = 0; i < rowCount; i++)
                        {
                            int actualIndex = TableModelWrapperUtils.getActualRowAt(filterModel, i, treeModel);
                            if (actualIndex >= 0)
                            {
                                TreeRow row = treeModel.getTypedRow(actualIndex);
                                SelectableObject o = row.getValue2();
                                if (o instanceof TimingItem)
                                {
                                    if (((TimingItem)o).isMatched())
                                    {
                                        ++count;
                                    }
                                }
                            }
                        }
                    }
                    return count;
                }

                @Override
		protected void processComponentKeyEvent(KeyEvent e) {
			// Enter opens the selected path on key press only; the event is consumed on every
			// Enter event so the table's own Enter handling does not run.
			if (ComponentUtils.isEnterKeyCode(e)) {		
				if (e.getID() == KeyEvent.KEY_PRESSED)
					TimingItemTreePanel.this.onClicked();
				
				e.consume();
			} else {
				super.processComponentKeyEvent(e);
			}
		}

                @Override
                public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
                {
                    Component c = super.prepareRenderer(renderer, row, column);

                    Color fore = isRowSelected(row) ? this.getSelectionForeground() : this.getForeground();
                    // The view column is converted to a model index, then unwrapped through the
                    // filter and sort layers to the tree model's column, whose kind decides the
                    // color.
                    int convertedColumnIndex = TimingItemTreePanel.this.table3.convertColumnIndexToModel(column);
                    int actualColIndex = TableModelWrapperUtils.getActualColumnAt(TimingItemTreePanel.this.table3.getModel(), convertedColumnIndex, TimingItemTreePanel.this.treeModel);
                    int colIndex = ((TimingTreeTableModel)treeModel).getColumnKind(actualColIndex);

                    // For kinds 6 and 7, start-point or end-point text is grayed when the endpoint
                    // or its object is null, using light gray on selected rows under Windows.
                    if (colIndex == 6 || colIndex == 7) {
                        SelectableObject path = TimingItemTreePanel.this.getObjectAtView(row);

                        if (path instanceof TimingPath) {
                            TimingPath current = (TimingPath) path;
                            PathEndpoint pinInstance = colIndex == 6 ? current.getStartPoint() : current.getEndPoint();
                            if (pinInstance == null || pinInstance.getObject() == null) {
                                fore =  AppEnvironment.isWindows() && isRowSelected(row) ? Color.LIGHT_GRAY : Color.GRAY;
                            }
                        }
                    } else if (colIndex == 5 && renderer instanceof NumberCellRenderer2)
                    {
                        // For kind 5, the red that the renderer set for a negative value is kept
                        // instead of the default foreground.
                        if (((NumberCellRenderer2)renderer).getForeground() == Color.RED)
                        {
                            fore = Color.RED;
                        }
                    }
                    // Every other cell gets the normal or selection foreground, which replaces any
                    // color the renderer left behind.
                    c.setForeground(fore);
                    return c;
                }

                @Override
                public QuickFilterField getFilterField() {
                    return getQuickFilterField();
                }
        }

	/**
	 * Renders the tree column left-aligned and draws failing constraint nodes in red.
	 */
	private class ForegroundRenderer extends StyledLabelRenderer {
		ForegroundRenderer(TimingItemTreePanel tablePanel) {
			super(tablePanel);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			
			setHorizontalAlignment(SwingConstants.LEFT);
			
			Color foreground = null;
			
			if (!(treeModel instanceof TimingTreeTableModel)) return this;
			
			int colType = ((TimingTreeTableModel) treeModel).getColumnKind(column);
			// The value can be cast to ConstraintNode because kind 1 cells hold the row itself;
			// any other row or column gets the normal or selection foreground.
			if (colType == 1 && table3.getRowAt(row) instanceof ConstraintNode) {
				ConstraintNode grp = (ConstraintNode) value;
				
				if (grp.isFailing()) {
					foreground = Color.red;
				}
			}
			
			if (foreground == null)
				foreground = isSelected ? table.getSelectionForeground() : table.getForeground();		
			
			setForeground(foreground);			
			
			return this;
		}
	}
}
