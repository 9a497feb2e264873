/*
 * A JIDE TreeTable for the application's dialogs that adds quick filtering, stored column and sort
 * preferences, a header check box for a Boolean column, tooltips for clipped cells and script
 * logging of user actions. Tree models given to setModel are wrapped by the quick filter field's
 * display model, and the preference helper is marked as restoring while models and columns are
 * replaced. Mouse, key, edit and expand handlers record one pending action in shared fields;
 * STRLog later runs the registered runnable, and getRobotCommand turns that action into a script
 * line and clears it. Expansion and model refreshes swap a panel's row selection model for an
 * empty one and put it back afterwards, and the paging methods compute scroll steps that end on
 * row or column edges.
 */
package ui.utils.table;
import ui.utils.Alignment;

import com.jidesoft.filter.Filter;
import com.jidesoft.grid.AbstractTableFilter;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.CellStyleTableHeader;
import com.jidesoft.grid.ContextSensitiveTableTransferHandler;
import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.grid.HeaderStyleModel;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.Node;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.RendererWrapper;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortEvent;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.grid.StyledTableCellRenderer;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.TreeExpandablePanel;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.TreeTableCellRenderer;
import com.jidesoft.grid.TreeTableModel;
import com.jidesoft.grid.TreeTableUtils;
import com.jidesoft.icons.CheckBoxIcon;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.utils.BasicTransferable;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.Autoscroll;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.WeakHashMap;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

import ui.data.SelectableObject;
import ui.dlg.base.FilterController;
import ui.dlg.selectable.AbstractTreeTablePanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.TextHolder;
import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.utils.AppEnvironment;
import ui.utils.Alignment;
import ui.utils.Rollover;
import ui.utils.RolloverUtils;
import ui.utils.StringUtils2;
import ui.utils.collections.CollectionUtils;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.OverlapToolTip;
import ui.utils.swing.renderer.LinkAware;
import ui.utils.swing.wrap.WheelScrollListener;
import ui.utils.i.i.table.CellState;
import ui.utils.i.i.table.ValueStore;

public class FilterableTreeTable extends TreeTable implements Autoscroll, FocusListener, FilterController,
		TextHolder, ResourceHolder, STRComponent, ValueStore, CellState {
	/**
	 * Created on first use by getQuickFilterField; its display model is the filterable layer that
	 * addFilter2, removeFilter2, clearFilters2, setFilterEnabled and getMatchCount act on.
	 */
	protected QuickTableFilterField quickFilterField;
	/**
	 * Receives the Autoscroll calls; getAutoscrollInsets and autoscroll only forward to it.
	 */
	private WheelScrollListener autoscrollSupport;
	/**
	 * Holds the stored layout and sort items; it is null until initialize or setTreeModel2 creates
	 * it, which is why setModel and setHelperSuspended check for null.
	 */
	protected TablePreferenceSupport tableHelper;
	/**
	 * Rollover state returned by RolloverUtils; while it is non-null and selection is enabled,
	 * mouse events stop at the rollover handling and do not reach the table's own handlers.
	 */
	private Rollover pendingDragEvent;
	private boolean selectionEnabled;
	/**
	 * The Shift and Ctrl bits of the last input event as masked in processEvent; handleMouseEvent
	 * only selects on press when this is 0.
	 */
	private int inputModifiers;
	public WeakHashMap<TableColumn, Integer> columnIndexes = new WeakHashMap<>();
	/**
	 * True while a mouse or key event is being dispatched, so fireTreeExpanded can tell expansions
	 * made by the user from ones made by code.
	 */
	private boolean processingMouse;
	/**
	 * Model index of the Boolean check box column, or -1 for none; AutoFilterableModel gives that
	 * column no auto filter and the header check box mirrors its values.
	 */
	private int checkColumn;
	private boolean headerCheckEnabled;
	/**
	 * Recomputes the header check box state on model changes; created once and re-added with a
	 * remove first, so repeated installs do not register it twice.
	 */
	private TableModelListener checkListener;
	/**
	 * Guards against inserting the header click listener more than once.
	 */
	private boolean headerMouseInstalled;
	private MouseEvent lastMouseEvent;
	/**
	 * Created in initialize but only attached through setColumnListenerActive(false).
	 */
	private ColumnOrderListener columnListener;
	private Object contextKey;
	/** Model indexes of the columns made editable by {@link #setColumnEditable(int, boolean)}. */
	private final java.util.Set<Integer> editableColumns = new java.util.HashSet<Integer>();
	private String contextName;
	private Resource2 m_resource;
	/**
	 * View row and column of the last stopped edit; getRobotCommand prefers it over every other
	 * pending action.
	 */
	private Pair2<Integer, Integer> pendingCell;
	private MouseEvent pendingMouseEvent;
	private KeyEvent pendingKeyEvent;
	/**
	 * View row recorded by toggleRow for the script log, -1 when none, and likewise
	 * collapseRowIndex below; while either is set, processMousePressedEvent records nothing.
	 */
	private int expandRowIndex;
	private int collapseRowIndex;
	private Runnable m_strRunnable;
	/**
	 * Alignments saved by putEntry and put back by putEntryAlt.
	 */
	private Alignment[] savedAlignments;

	/**
	 * Every constructor sets the same defaults, where -1 means no pending expand, no pending
	 * collapse and no check column, and then runs initialize with the resource.
	 */
	public FilterableTreeTable(Resource2 descriptor) {
		super();
		this.processingMouse = false;
		this.inputModifiers = 0;
		this.selectionEnabled = true;
		this.expandRowIndex = -1;
		this.collapseRowIndex = -1;
		this.autoscrollSupport = new WheelScrollListener(this, new Insets(20, 0, 20, 0), new Insets(40, 0, 40, 0));
		this.checkColumn = -1;
		this.initialize(descriptor);
	}

	public FilterableTreeTable(TableModel tableModel, Resource2 descriptor) {
		super(tableModel);
		this.processingMouse = false;
		this.inputModifiers = 0;
		this.selectionEnabled = true;
		this.expandRowIndex = -1;
		this.collapseRowIndex = -1;
		this.autoscrollSupport = new WheelScrollListener(this, new Insets(20, 0, 20, 0), new Insets(40, 0, 40, 0));
		this.checkColumn = -1;
		this.initialize(descriptor);
	}

	public FilterableTreeTable(Object[][] data, Object[] columnNames, Resource2 descriptor) {
		super(data, columnNames);
		this.processingMouse = false;
		this.inputModifiers = 0;
		this.selectionEnabled = true;
		this.expandRowIndex = -1;
		this.collapseRowIndex = -1;
		this.autoscrollSupport = new WheelScrollListener(this, new Insets(20, 0, 20, 0), new Insets(40, 0, 40, 0));
		this.checkColumn = -1;
		this.initialize(descriptor);
	}

	public FilterableTreeTable(Vector<? extends Vector> vector, Vector<?> columnNames, Resource2 descriptor) {
		super((Vector) vector, (Vector) columnNames);
		this.processingMouse = false;
		this.inputModifiers = 0;
		this.selectionEnabled = true;
		this.expandRowIndex = -1;
		this.collapseRowIndex = -1;
		this.autoscrollSupport = new WheelScrollListener(this, new Insets(20, 0, 20, 0), new Insets(40, 0, 40, 0));
		this.checkColumn = -1;
		this.initialize(descriptor);
	}

	public FilterableTreeTable(TableModel tableModel, TableColumnModel tableColumnModel, Resource2 descriptor) {
		super(tableModel, tableColumnModel);
		this.processingMouse = false;
		this.inputModifiers = 0;
		this.selectionEnabled = true;
		this.expandRowIndex = -1;
		this.collapseRowIndex = -1;
		this.autoscrollSupport = new WheelScrollListener(this, new Insets(20, 0, 20, 0), new Insets(40, 0, 40, 0));
		this.checkColumn = -1;
		this.initialize(descriptor);
	}

	public FilterableTreeTable(TableModel tableModel, TableColumnModel tableColumnModel, ListSelectionModel selectionModel, Resource2 descriptor) {
		super(tableModel, tableColumnModel, selectionModel);
		this.processingMouse = false;
		this.inputModifiers = 0;
		this.selectionEnabled = true;
		this.expandRowIndex = -1;
		this.collapseRowIndex = -1;
		this.autoscrollSupport = new WheelScrollListener(this, new Insets(20, 0, 20, 0), new Insets(40, 0, 40, 0));
		this.checkColumn = -1;
		this.initialize(descriptor);
	}

	/**
	 * Stores the key and name returned by getContextPair; attachTo, register, setContext and
	 * setReportContext all forward here.
	 */
	public void setQueryContext(Object key, String name) {
		this.contextKey = key;
		this.contextName = name;
	}

	public TableCellRenderer getFirstCellRenderer() {
		return this.getCellRenderer(0, 0);
	}

	public StyledLabel getFirstStyledLabel() {
		// Null when the renderer of cell 0,0 is not a StyledLabel.
		return this.getFirstCellRenderer() instanceof StyledLabel ? (StyledLabel)this.getFirstCellRenderer() : null;
	}

	public Pair2<Object, String> getContextPair() {
		// Null only when there is no key and the name has no text; a key alone or a name alone
		// still yields a pair.
		return this.contextKey == null && !StringUtils2.hasText(this.contextName) ? null : new Pair2<>(this.contextKey, this.contextName);
	}

	@Override
	public void removeColumn(TableColumn column) {
		// The column is removed only when JTableUtils.confirmColumnHide agrees, so a refused hide
		// leaves the column model unchanged.
		if(JTableUtils.confirmColumnHide(this, column)) {
			super.removeColumn(column);
		}

	}

	public void configureLabelRenderer(TableCellRenderer renderer, boolean lineWrap, boolean limitRows) {
		if(renderer instanceof StyledLabel) {
			StyledLabel label = (StyledLabel)renderer;
			// Wrapped lines need per-row heights, so row auto-resizing is switched on first;
			// limitRows caps the label at 5 lines.
			if(lineWrap && !this.isRowAutoResizes()) {
				this.setRowAutoResizes(true);
			}

			label.setLineWrap(lineWrap);
			if(limitRows) {
				label.setMaxRows(5);
			}

			// A structure change rebuilds the columns and with them the current layout, so the
			// table preference string is read before firing it and written back after.
			TableModel model = TableModelWrapperUtils.getActualTableModel(this.getModel());
			if(model instanceof AbstractTableModel) {
				String pref = TableUtils.getTablePreferenceByName(this);
				((AbstractTableModel)model).fireTableStructureChanged();
				TableUtils.setTablePreferenceByName(this, pref);
			}

		} else {
			throw new IllegalArgumentException("renderer must be a StyledLabel");
		}
	}

	public void setColumnLineWrap(int index, boolean lineWrap) {
		this.configureColumnRenderer(index, lineWrap, true);
	}

	public void configureColumnRenderer(int colIndex, boolean lineWrap, boolean limitRows) {
		// Only the renderer returned for row 0 is checked and changed; any renderer that is not a
		// StyledLabel makes the call fail with IllegalStateException.
		TableCellRenderer renderer = this.getCellRenderer(0, colIndex);
		if(renderer instanceof StyledLabel) {
			this.configureLabelRenderer(renderer, lineWrap, limitRows);
		} else {
			throw new IllegalStateException("looking for a StyledLabel renderer at column " + colIndex);
		}
	}

	@Override
	public void focusGained(FocusEvent event) {
		this.onFocusGained(event);
	}

	@Override
	public void focusLost(FocusEvent event) {
		this.onFocusLost(event);
	}

	private void initialize(Resource2 descriptor) {
		this.setColumnAutoResizable(true);
		// Margin and indent are scaled for the screen here, and the scaled values are what
		// getEditorCellRect, getToolTipLocation and expandableRowAtPoint later compute with.
		this.setLeftMargin(ComponentUtils.scaleFloat(this.getLeftMargin()));
		this.setIndent(ComponentUtils.scaleFloat(this.getIndent()));
		this.putClientProperty("ExcelOutputFormat:", "2007");
		this.setShowTreeLines(false);
		this.setShowHorizontalLines(true);
		// The row height comes from the look-and-feel key but is at least 15 pixels;
		// UIManager.getInt returns 0 for a missing key, which gives 15.
		this.setRowHeight(Math.max(15, UIManager.getInt("JXTable.rowHeight")));
		this.setShowVerticalLines(true);
		// The columns keep their own widths and the table can scroll horizontally.
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.setSortable(true);
		this.setSelectRowWhenToggling(false);
		JTableUtils.installHeaderLabelAlignment(this);
		JTableUtils.applyRowStripes(this);
		this.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		// The helper is created before the header, the resource and the listeners are set up;
		// setModel and setTreeModel2 cover the case where a model arrives before this line has
		// run.
		this.tableHelper = this.createTableHelper();
		// No reference to the ColumnResizer is kept; it is created only for its effect on this
		// table.
		new ColumnResizer(this);
		this.installHeader();
		// Dragging or copying with a valid lead cell carries that one cell's text, as plain text
		// and wrapped in html tags; without a lead cell the default table transferable is used.
		ContextSensitiveTableTransferHandler dragHandler = new ContextSensitiveTableTransferHandler() {
			@Override
			protected Transferable createTransferable(JComponent component) {
				Point point = FilterableTreeTable.this.getLeadSelectionPoint();
				if(point != null && component instanceof JTable) {
					JTable altTable = (JTable)component;
					Object cellValue = altTable.getValueAt(point.y, point.x);
					String textValue = this.convertElementToString(altTable, point.y, point.x, cellValue);
					return new BasicTransferable(textValue, "<html>" + textValue + "</html>");
				} else {
					return super.createTransferable(component);
				}
			}
		};
		this.setTransferHandler(dragHandler);
		this.setResource(descriptor);
		STRLog.attachListener(this);

		// The listener is created here but stays detached until setColumnListenerActive(false)
		// installs it.
		this.columnListener = new ColumnOrderListener();
		ListSelectionModel selectionModel = this.getSelectionModel();
		if(selectionModel != null) {
			// Selection changes are forwarded to the onSelectionChanged hook, which does nothing
			// in this class.
			selectionModel.addListSelectionListener(new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent event) {
					FilterableTreeTable.this.onSelectionChanged(event);
				}
			});
		}

		this.addFocusListener(this);
		// In PDM mode auto sizing is installed once here; otherwise paintComponent installs it
		// before every paint.
		if(AppEnvironment.isPdmMode()) {
			JTableUtils.installAutoSizing(this);
		}

	}

	private void installHeader() {
		// The table passes itself as both owner and table, so the header's filter model consults
		// this table's check column.
		this.setTableHeader(new FilterableHeader(this, this));
	}

	// true detaches the column order listener, false attaches it
	public void setColumnListenerActive(boolean active) {
		if(active) {
			this.columnListener.remove();
		} else {
			this.columnListener.install();
		}

	}

	private Point getLeadSelectionPoint() {
		// The point holds the view column as x and the view row as y, the order createTransferable
		// reads; a cleared selection gives a lead of -1 and so null.
		int y = this.getSelectionModel().getLeadSelectionIndex();
		int x = this.getColumnModel().getSelectionModel().getLeadSelectionIndex();
		return y >= 0 && y < this.getRowCount() && x >= 0 && x < this.getColumnCount() ? new Point(x, y) : null;
	}

	@Override
	public String getLabel() {
		return null;
	}

	@Override
	public boolean isEditable3() {
		// isEditable3 and isVisible2 only report and apply the helper's stored preference; the
		// alias methods near the end of the class forward to them.
		return this.tableHelper.hasPreference();
	}

	@Override
	public boolean isVisible2() {
		return this.tableHelper.restorePreference();
	}

	protected TablePreferenceSupport createTableHelper() {
		// getLabel returns null in this class, so the helper gets a null label unless a subclass
		// overrides getLabel.
		return new TablePreferenceSupport(this, this.getLabel());
	}

	public TablePreferenceSupport getTableHelper() {
		return this.tableHelper;
	}

	protected TableCellRenderer createCellRenderer() {
		return new FilterableTreeTable.AlignedTreeCellRenderer();
	}

	@Override
	public boolean editCellAt(int rowIndex, int columnIndex, EventObject event) {
		// Events with Ctrl or Shift held do not start an edit, so such clicks only change the
		// selection; any exception thrown while starting the editor is turned into false.
		boolean ctrlKey = event instanceof InputEvent && ((InputEvent)event).isControlDown();
		boolean shiftKey = event instanceof InputEvent && ((InputEvent)event).isShiftDown();
		if(ctrlKey || shiftKey) {
			return false;
		} else {
			try {
				return super.editCellAt(rowIndex, columnIndex, event);
			} catch (Exception e) {
				return false;
			}
		}
	}

	public void setVisibleRowCount(int rows) {
		// Keeps the preferred width and sets the height to whole rows, e.g. 10 rows at a row
		// height of 20 give 200 pixels.
		this.setPreferredScrollableViewportSize(new Dimension(this.getPreferredScrollableViewportSize().width, rows * this.getRowHeight()));
	}

	public QuickTableFilterField getQuickFilterField() {
		if(this.quickFilterField == null) {
			this.quickFilterField = this.createQuickFilterField();
		}

		return this.quickFilterField;
	}

	@Override
	public void addFilter2(Filter filter) {
		// The three filter methods act on the quick filter field's display model and do nothing
		// when it has none.
		if(this.getFilterableModel() != null) {
			this.getFilterableModel().addFilter(filter);
		}

	}

	@Override
	public void removeFilter2(Filter filter) {
		if(this.getFilterableModel() != null) {
			this.getFilterableModel().removeFilter(filter);
		}

	}

	@Override
	public void clearFilters2() {
		if(this.getFilterableModel() != null) {
			this.getFilterableModel().clearFilters();
		}

	}

	protected QuickTableFilterField createQuickFilterField() {
		// The field starts on an empty DefaultTableModel; installFilterModel later points it at
		// the real tree model.
		return new FilterField(this, new DefaultTableModel());
	}

	public void setHeaderAutoFilter(boolean b) {
		// Only takes effect when the header is an AutoFilterTableHeader, which the installed
		// FilterableHeader is expected to be.
		if(this.getTableHeader() instanceof AutoFilterTableHeader) {
			((AutoFilterTableHeader)this.getTableHeader()).setAutoFilterEnabled(b);
		}

	}

	public int[] getInitialSelection() {
		// Subclasses may return column indices that setTreeModel2 passes to
		// JTableUtils.hideColumnsNotifying when no stored preference exists; null or an empty
		// array skips that step.
		return null;
	}

	/**
	 * The tree model becomes the source of the quick filter field and the table shows the field's
	 * display model, so filtering sits between the tree model and the table; a null model is set
	 * as it is.
	 */
	private void installFilterModel(final TreeTableModel model) {
		TableModel tableModel = model;
		if(model != null) {
			QuickTableFilterField quickFilter = this.getQuickFilterField();
			if(quickFilter != null) {
				quickFilter.setTableModel(tableModel);
				quickFilter.setSearchingColumnIndices(null);
				tableModel = quickFilter.getDisplayTableModel();
			}
		}

		super.setModel(tableModel);
		// Sorting is switched on again after the model change, and the sortable wrapper is told to
		// use comparators for every sort.
		this.setSortable(true);
		if(this.getModel() instanceof SortableTableModel) {
			((SortableTableModel)this.getModel()).setAlwaysUseComparators(true);
		}

	}

	@Override
	public void setModel(TableModel altModel) {
		// Tree models go through setTreeModel2 and so get the filter layer; other models are set
		// directly, with the helper marked as restoring only while the model is swapped.
		if(altModel instanceof TreeTableModel) {
			this.setTreeModel2((TreeTableModel)altModel);
		} else {
			if(this.tableHelper != null) {
				this.tableHelper.setRestoring(true);
			}

			super.setModel(altModel);
			this.setSortable(true);
			if(this.getModel() instanceof SortableTableModel) {
				((SortableTableModel)this.getModel()).setAlwaysUseComparators(true);
			}

			if(this.tableHelper != null) {
				this.tableHelper.setRestoring(false);
			}
		}

		// Both paths end by reapplying the stored sort to the new model.
		this.applySortingColumns();
	}

	public void applySortingColumns() {
		// Stored sort items are applied only if every item's column exists; e.g. a stored sort on
		// column 7 with 5 columns drops the whole list, not just that item.
		if(this.tableHelper != null && this.isSortable()) {
			List sortingColumns = this.tableHelper.getSortItems();
			if(sortingColumns != null) {
				Iterator items = sortingColumns.iterator();

				while(items.hasNext()) {
					ISortableTableModel.SortItem sortItem = (ISortableTableModel.SortItem)items.next();
					if(sortItem.getColumn() >= this.getSortableTableModel().getColumnCount()) {
						sortingColumns = null;
						break;
					}
				}

				if(sortingColumns != null) {
					this.getSortableTableModel().setSortingColumns(sortingColumns);
				}
			}

		}
	}

	@Override
	public void sortChanged(SortEvent event) {
		super.sortChanged(event);
		if(this.tableHelper != null) {
			// Each sort change is stored in the helper so the next applySortingColumns can reapply
			// it.
			this.tableHelper.setSortItems(this.getSortableTableModel().getSortingColumns());
		}

	}

	private void setTreeModel2(TreeTableModel treeModel) {
		// Created here when a tree model arrives before initialize has created the helper.
		if(this.tableHelper == null) {
			this.tableHelper = this.createTableHelper();
		}

		this.tableHelper.setRestoring(true);
		this.installFilterModel(treeModel);
		this.tableHelper.setRestoring(false);
		// A stored preference wins; only without one is getInitialSelection used, again with the
		// helper marked as restoring while the columns change.
		if(this.tableHelper.hasPreference()) {
			this.tableHelper.restorePreference();
		} else {
			int[] selection = this.getInitialSelection();
			if(selection != null && selection.length > 0) {
				this.tableHelper.setRestoring(true);
				JTableUtils.hideColumnsNotifying(this, selection);
				this.tableHelper.setRestoring(false);
			}
		}

	}

	/** False when the table's filters never hide rows; see {@link #setFilterEnabled(boolean)}. */
	private boolean filterable = true;

	/** Whether the filters may hide rows of this table. */
	public void setFilterable(boolean filterable) {
		this.filterable = filterable;
	}

	public boolean isFilterable() {
		return filterable;
	}

	@Override
	public void setFilterEnabled(boolean enabled) {
		// A table that is not filterable cannot enable its filters; an active edit is stopped, or
		// cancelled when stopping fails, before the display model changes under it.
		enabled = enabled && filterable;
		if(this.isEditing() && !this.getCellEditor().stopCellEditing()) {
			this.getCellEditor().cancelCellEditing();
		}

		IFilterableTableModel model1 = this.getQuickFilterField().getDisplayTableModel();
		if(model1 != null) {
			model1.setFiltersApplied(enabled);
		}

	}

	@Override
	public Collection<SelectableObject> findMatches(SelectableObject object) {
		// Works only while filters are applied and not paused: finds the object's view row through
		// the enclosing AbstractTreeTablePanel and returns the panel objects of that row's
		// children, mapped back to model rows. Null when filtering is off or the row is not an
		// ExpandableRow.
		IFilterableTableModel model = this.getQuickFilterField().getDisplayTableModel();
		if(model != null && model.isFiltersApplied() && !model.isFilteringPaused()) {
			AbstractTreeTablePanel panel = (AbstractTreeTablePanel)SwingUtilities.getAncestorOfClass(AbstractTreeTablePanel.class, this);

			assert panel != null;

			int rowIndex = panel.getObjectIndex(object);
			Row row = this.getRowAt(rowIndex);
			if(!(row instanceof ExpandableRow)) {
				return null;
			}

			ExpandableRow parentRow = (ExpandableRow)row;
			ArrayList objects = new ArrayList(parentRow.getChildrenCount());
			Iterator children = parentRow.getChildren().iterator();

			// The outer loop runs once and returns as soon as the children have been walked.
			while(true) {
				while(children.hasNext()) {
					Object child = children.next();
					int altRowIndex;
					if(child instanceof Row) {
						altRowIndex = this.getRowIndex((Row)child);
					} else {
						// A child that is not a Row gets -1, which is passed on to getActualRowAt
						// as it is; children for which the panel returns null are left out.
						altRowIndex = -1;
					}

					int index = TableModelWrapperUtils.getActualRowAt(this.getModel(), altRowIndex);
					SelectableObject match = panel.getObjectAt(index);
					if(match != null) {
						objects.add(match);
					}
				}

				return objects;
			}
		} else {
			return null;
		}
	}

	@Override
	public void onPropertyChange(PropertyChangeEvent event) {
	}

	public IFilterableTableModel getFilterableModel() {
		QuickTableFilterField swapField = this.getQuickFilterField();

		// Asserts that the field and its text field exist before the display model is read.
		assert swapField != null && swapField.getTextField() != null;

		return swapField.getDisplayTableModel();
	}

	@Override
	public int getMatchCount() {
		// Counts display rows in which at least one column passes the quick filter; the inner loop
		// stops at the first passing column, so a row counts once. E.g. 3 rows where only row 1
		// passes, in columns 2 and 4, give 1. The result is 0 unless the filter is an
		// AbstractTableFilter.
		int result = 0;
		QuickTableFilterField model = this.getQuickFilterField();
		IFilterableTableModel obj = model != null?model.getDisplayTableModel():null;
		Filter filter = model != null?model.getFilter():null;
		if(filter instanceof AbstractTableFilter && obj != null) {
			for(int rowIndex = 0; rowIndex < obj.getRowCount(); ++rowIndex) {
				for(int colIndex = 0; colIndex < obj.getColumnCount(); ++colIndex) {
					((AbstractTableFilter)filter).setColumnIndex(colIndex);
					((AbstractTableFilter)filter).setRowIndex(rowIndex);
					if(!filter.isValueFiltered(obj.getValueAt(rowIndex, colIndex))) {
						++result;
						break;
					}
				}
			}
		}

		return result;
	}

	@Override
	public int getActualRowAt(int row) {
		// Maps a view row through every model wrapper down to the innermost model's row.
		return TableModelWrapperUtils.getActualRowAt(this.getModel(), row);
	}

	public int getActualColumnAt(int column) {
		return TableModelWrapperUtils.getActualColumnAt(this.getModel(), column);
	}

	public Point getMousePoint() {
		Point point = ComponentUtils.getPointerInComponent(this);
		// Returns the column as x and the row as y, or -1, -1 when the pointer is not over the
		// table.
		return point != null?new Point(this.columnAtPoint(point), this.rowAtPoint(point)):new Point(-1, -1);
	}

	public boolean selectRowIndex(int rowIndex) {
		return this.selectRows(CollectionUtils.indexList(rowIndex));
	}

	public boolean selectRows(List<Integer> rowIndices) {
		// Adds to the current selection rather than replacing it, skips negative indices and
		// scrolls to the first index when it is not negative; a list that
		// CollectionUtils.isValidSelection rejects returns false and selects nothing.
		if(!CollectionUtils.isValidSelection(rowIndices)) {
			return false;
		} else {
			Iterator iterator = rowIndices.iterator();

			while(iterator.hasNext()) {
				Integer rowIndex = (Integer)iterator.next();
				if(rowIndex.intValue() >= 0) {
					this.getSelectionModel().addSelectionInterval(rowIndex.intValue(), rowIndex.intValue());
				}
			}

			if(rowIndices.get(0).intValue() >= 0) {
				this.scrollRowToVisible(rowIndices.get(0).intValue());
			}

			return true;
		}
	}

	protected String getStyledTooltipText(MouseEvent event) {
		Point clickPoint = event.getPoint();
		int row = this.rowAtPoint(clickPoint);
		int column = this.columnAtPoint(clickPoint);
		String tipText = null;
		// The renderer is prepared with this cell's value so its link layout matches the cell,
		// then the mouse point is made relative to the cell: 130,45 in a cell starting at 100,40
		// becomes 30,5. Null unless the renderer is both LinkAware and a StyledTableCellRenderer.
		TableCellRenderer renderer = this.getActualCellRenderer(row, column);
		if(renderer instanceof LinkAware && renderer instanceof StyledTableCellRenderer) {
			StyledTableCellRenderer renderer1 = (StyledTableCellRenderer)renderer;
			Object value = this.getValueAt(row, column);
			renderer1.getTableCellRendererComponent(this, value, false, false, row, column);
			clickPoint = event.getPoint();
			Rectangle clicked = this.getCellRect(row, column, false);
			Point point = clicked.getLocation();
			Point dragPoint = new Point(clickPoint.x - point.x, clickPoint.y - point.y);
			tipText = ((LinkAware)renderer1).getLinkText(dragPoint);
		}

		return tipText;
	}

	public void setSelectionEnabled(boolean b) {
		this.selectionEnabled = b;
	}

	public boolean isSelectionEnabled() {
		return this.selectionEnabled;
	}

	/**
	 * Empty hooks for subclasses: focus changes and selection changes arrive here.
	 */
	protected void onFocusGained(FocusEvent event) {
	}

	protected void onFocusLost(FocusEvent event) {
	}

	protected void onSelectionChanged(ListSelectionEvent event) {
	}

	@Override
	protected void processMouseEvent(MouseEvent event) {
		// The event is kept for getLastMouseEvent and processingMouse is set for the whole
		// dispatch; right clicks reach onRightClick before any other handling.
		this.lastMouseEvent = event;
		this.processingMouse = true;
		if(SwingUtilities.isRightMouseButton(event)) {
			this.onRightClick(event);
		}

		// While selection is enabled and RolloverUtils returns a pending event, the event stops
		// here and never reaches the table's own mouse handling.
		if(this.isSelectionEnabled() && (this.pendingDragEvent = RolloverUtils.updateRollover(event, this, this.pendingDragEvent)) != null) {
			;
		} else {
			super.processMouseEvent(event);
		}

		this.processingMouse = false;
	}

	protected void onRightClick(MouseEvent event) {
	}

	@Override
	protected void processKeyEvent(KeyEvent event) {
		// Key events set the same flag so keyboard expansions count as user actions in
		// fireTreeExpanded.
		this.processingMouse = true;
		super.processKeyEvent(event);
		this.processingMouse = false;
	}

	@Override
	protected void processMouseMotionEvent(MouseEvent event) {
		try {
			if(this.isSelectionEnabled() && (this.pendingDragEvent = RolloverUtils.updateRollover(event, this, this.pendingDragEvent)) != null) {
				;
			} else {
				super.processMouseMotionEvent(event);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// The table's class is printed to standard error and the same exception is rethrown.
			System.err.println("ArrayIndexOutOfBounds in " + this.getClass());
			throw e;
		}
	}

	public MouseEvent getLastMouseEvent() {
		return this.lastMouseEvent;
	}

	public void processMousePressedEvent(final MouseEvent event) {
		// Nothing is recorded while a toggleRow expand or collapse waits to be logged, so a press
		// cannot overwrite it.
		if(this.expandRowIndex == -1 && this.collapseRowIndex == -1) {
			this.clearPendingAction();
			// Right clicks inside a SelectableTablePanel with its popup enabled are not logged;
			// other right clicks are recorded on a later event-queue turn, after the press has
			// been handled.
			if(ComponentUtils.isRightClickOrPopup(event)) {
				final SelectableTablePanel panel;
				if(SelectableTablePanel.isInSelectablePanel((Component)event.getSource())) {
					panel = SelectableTablePanel.findPanel((Component)event.getSource());
					if(panel != null && panel.isPopupEnabled()) {
						this.clearPendingAction();
						return;
					}
				}

				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						FilterableTreeTable.this.pendingMouseEvent = event;
						STRLog.runAfterCommit(FilterableTreeTable.this.m_strRunnable, false);
					}
				});
			} else if(this.rowAtPoint(event.getPoint()) == -1) {
				return;
			} else if(ComponentUtils.isDoubleLeftClick(event)) {
				this.clearPendingAction();
			} else {
				this.pendingMouseEvent = event;
				STRLog.runAfterCommit(this.m_strRunnable, false);
			}
		}

	}

	@Override
	public void paintCellOverlay(Graphics g, Component renderer, int row, int column, Rectangle bounds) {
		super.paintCellOverlay(g, renderer, row, column, bounds);
	}

	@Override
	protected void processEvent(AWTEvent e) {
		if(e instanceof InputEvent) {
			// keep only the Shift and Ctrl bits; Ctrl without Shift is checked next
			int modifiers = ((InputEvent)e).getModifiersEx();
			modifiers &= InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK;
			if(modifiers == InputEvent.CTRL_DOWN_MASK) {
				int keyCode = e instanceof KeyEvent?((KeyEvent)e).getKeyCode():0;
				// With Ctrl held, Home and End are treated as having no modifier.
				if(keyCode != KeyEvent.VK_HOME && keyCode != KeyEvent.VK_END) {
					// Only a key press of Ctrl+A is logged; the key code lowercased is 'a'.
					if(e.getID() == KeyEvent.KEY_PRESSED && keyCode == KeyEvent.VK_A) {
						// The focused field is committed first so its pending entry is logged
						// before the Ctrl+A line.
						STRLog.commitFocusedField();
						String command = RobotScriptWriter.typeControlKey2(this, Character.toLowerCase((char)keyCode));
						if(StringUtils2.hasText(command)) {
							STRLog.logBuilder(RobotScriptWriter.buildStatementLine(command, null));
						}
					}
				} else {
					modifiers = 0;
				}
			}

			if(modifiers != this.inputModifiers) {
				this.inputModifiers = modifiers;
				this.putClientProperty("PlanAhead.inputModifierKeys", Integer.valueOf(modifiers));
			}
		}

		super.processEvent(e);
	}

	public boolean isEmpty() {
		return this.getRowCount() == 0;
	}

	protected Comparator getRowComparator() {
		// Subclasses may return one comparator that createSortableTableModel then uses for every
		// column; null keeps the default sortable model.
		return null;
	}

	@Override
	protected ISortableTableModel createSortableTableModel(TableModel tableModel) {
		final Comparator comparator = this.getRowComparator();
		return (comparator != null?new SortableTreeTableModel(tableModel) {
			@Override
			protected Comparator getComparator(int column) {
				return comparator;
			}
		}:super.createSortableTableModel(tableModel));
	}

	@Override
	protected void handleMouseEvent(MouseEvent event) {
		super.handleMouseEvent(event);
		// After the default handling, an unconsumed event with id 501 inside the visible area,
		// with no Shift or Ctrl recorded, drag enabled and bit 1024 set in its extended modifiers,
		// selects the row under it when that row is not already selected.
		if(!event.isConsumed() && this.inputModifiers == 0 && this.getDragEnabled() && event.getID() == 501 && this.getVisibleRect() != null && this.getVisibleRect().contains(event.getPoint()) && (event.getModifiersEx() & 1024) != 0) {
			int row = this.rowAtPoint(event.getPoint());
			if(row >= 0 && !this.isRowSelected(row)) {
				this.setRowSelectionInterval(row, row);
			}
		}

	}

	@Override
	public void tableChanged(TableModelEvent event) {
		// Clears any rollover editor and shields a panel's row selection model while the
		// superclass processes the change; per-row heights are dropped when their count no longer
		// matches the rows, e.g. 12 stored heights for 15 rows.
		this.removeRolloverEditor();
		ListSelectionModel selectionModel = this.swapSelectionModel();
		if(this.isRowAutoResizes() && this.getRowHeights().getRowHeights().length != this.getRowCount()) {
			this.setRowHeights(null);
		}

		super.tableChanged(event);
		this.restoreSelectionModel(selectionModel);
	}

	public boolean expandRowWithoutSelection(int row) {
		// Expands without selecting children, with the selection model swapped so the panel's
		// selection is left alone.
		ListSelectionModel model = this.swapSelectionModel();
		boolean result = super.expandRow(row, false);
		this.restoreSelectionModel(model);
		return result;
	}

	public void expandRowSafely(final int rowIndex, boolean invokeLater) {
		// From another thread the expansion runs on the event thread and the caller waits for it;
		// exceptions from invokeAndWait are ignored. On the event thread, or when invokeLater is
		// false, it runs directly.
		if(invokeLater && !SwingUtilities.isEventDispatchThread()) {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						FilterableTreeTable.this.expandRowWithoutSelection(rowIndex);
					}
				});
			} catch (Exception e) {
				;
			}

		} else {
			this.expandRowWithoutSelection(rowIndex);
		}
	}

	public boolean expandRowWithSelection(int row) {
		ListSelectionModel model = this.swapSelectionModel();
		boolean result = super.expandRow(row, true);
		this.restoreSelectionModel(model);
		return result;
	}

	@Override
	public boolean expandRow(int row, boolean selectChildren) {
		// Will-expand listeners are asked first; a veto returns false before the selection model
		// or the row changes.
		if (!fireTreeWillExpand(row)) {
			return false;
		}
		ListSelectionModel model = this.swapSelectionModel();
		boolean result = super.expandRow(row, selectChildren);
		this.restoreSelectionModel(model);
		return result;
	}

	public void expandRowInEdt(final int row, final boolean selectChildren, boolean invokeLater) {
		if(invokeLater && !SwingUtilities.isEventDispatchThread()) {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						FilterableTreeTable.this.expandRow(row, selectChildren);
					}
				});
			} catch (Exception e) {
				;
			}

		} else {
			this.expandRow(row, selectChildren);
		}
	}

	@Override
	protected boolean toggleRow(Row row) {
		// After the toggle, an Expandable row that is still shown replaces any other pending
		// action with its index as a pending expand or collapse, chosen by its new state, and
		// STRLog is asked to run the script runnable.
		ListSelectionModel model = this.swapSelectionModel();
		boolean result = super.toggleRow(row);
		this.restoreSelectionModel(model);
		if(row instanceof Expandable) {
			Expandable expandable = (Expandable)row;
			int rowIndex = this.getRowIndex(row);
			if(rowIndex >= 0) {
				this.clearPendingAction();
				if(expandable.isExpanded()) {
					this.expandRowIndex = rowIndex;
				} else {
					this.collapseRowIndex = rowIndex;
				}

				STRLog.runAfterCommit(this.m_strRunnable, true);
			}
		}

		return result;
	}

	@Override
	protected void loadTableRowSettings(boolean rebuild) {
		ListSelectionModel model = this.swapSelectionModel();
		super.loadTableRowSettings(rebuild);
		this.restoreSelectionModel(model);
	}

	private ListSelectionModel swapSelectionModel() {
		// Only a SelectableTablePanel.RowSelectionModel is replaced by
		// JTableUtils.emptySelectionModel; the returned model must be handed to
		// restoreSelectionModel, which puts back only that kind.
		ListSelectionModel existingModel = this.getSelectionModel();
		if(existingModel instanceof SelectableTablePanel.RowSelectionModel) {
			this.setSelectionModel(JTableUtils.emptySelectionModel);
		}

		return existingModel;
	}

	private void restoreSelectionModel(ListSelectionModel oldModel) {
		if(oldModel instanceof SelectableTablePanel.RowSelectionModel) {
			this.setSelectionModel(oldModel);
		}

	}

	@Override
	public void paint(Graphics g) {
		// After normal painting, an editable cell under the pointer gets a black outline one pixel
		// smaller than the cell, so the right and bottom edges fall inside it; a 100 by 20 cell is
		// outlined as 99 by 19.
		super.paint(g);
		Point point = ComponentUtils.getPointerInComponent(this);
		if(point == null) {
			return;
		}

		int row = this.rowAtPoint(point);
		int col = this.columnAtPoint(point);
		if(row >= 0 && row < this.getRowCount() && col >= 0 && col < this.getColumnCount() && this.isCellEditable(row, col)) {
			Rectangle rect = this.getCellRect(row, col, true);
			if(rect != null) {
				rect.setBounds(rect.x, rect.y, rect.width - 1, rect.height - 1);
				g.setColor(Color.black);
				((Graphics2D)g).draw(rect);
			}
		}

	}

	@Override
	protected void paintComponent(Graphics g) {
		// Outside PDM mode auto sizing is installed on every paint, before the table paints.
		if(!AppEnvironment.isPdmMode()) {
			JTableUtils.installAutoSizing(this);
		}

		super.paintComponent(g);
	}

	public ExpandableTableModel getTreeModel() {
		TableModel treeTableModel = super.getTreeTableModel();
		// Null when the tree table model is not an ExpandableTableModel; getTreeTableModel,
		// hasChildren2, resetExpansion and getItems all read the model through here.
		return treeTableModel instanceof ExpandableTableModel?(ExpandableTableModel)treeTableModel:null;
	}

	public TableColumn getColumnAt(int columnIndex) {
		return JTableUtils.getTableColumnByIndex(this, columnIndex);
	}

	/** Same as {@link #getColumnAt(int)}. */
	public TableColumn getTableColumn(int columnIndex) {
		return getColumnAt(columnIndex);
	}

	public void hideColumn(int columnIndex) {
		TableColumnChooser.hideColumns(this, new int[]{columnIndex});
	}

	public void hideColumns(int[] columnIndices) {
		// Index arrays that CollectionUtils.canHide rejects are ignored.
		if(!CollectionUtils.canHide(columnIndices)) {
			;
		} else {
			TableColumnChooser.hideColumns(this, columnIndices);
		}

	}

	public void expandParentChain(Expandable expandable) {
		Expandable parent;
		if(expandable == null) {
			return;
		}

		// Recurses to the topmost ancestor first, so each parent is expanded before its child and
		// the child then has a view row; an ancestor without a view row is not expanded.
		parent = expandable.getParent();
		if(parent == null) {
			return;
		}

		this.expandParentChain(parent);
		int index = this.getRowIndex((Row)parent);
		if(index < 0) {
			return;
		}

		this.expandRow(index, true);
	}

	@Override
	public Insets getAutoscrollInsets() {
		return this.autoscrollSupport.getAutoscrollInsets();
	}

	@Override
	public void autoscroll(Point p) {
		this.autoscrollSupport.autoscroll(p);
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		// Headless environments get no tooltip; the client property skip_tip_scrub set to TRUE
		// gives the standard cell tooltip, otherwise the tip is the text of a truncated cell.
		if(AppEnvironment.isHeadless()) {
			return null;
		} else {
			return Boolean.TRUE.equals(this.getClientProperty("skip_tip_scrub"))?super.getToolTipText(event):JTableUtils.getTruncatedCellText(this, event);
		}
	}

	@Override
	public JToolTip createToolTip() {
		JToolTip tip = new OverlapToolTip();
		tip.setComponent(this);
		return JTableUtils.styleToolTip(this, tip);
	}

	@Override
	public Point getToolTipLocation(MouseEvent event) {
		// Null lets Swing place the tip when no truncated cell is under the pointer. Otherwise the
		// tip moves over the cell text: cell origin minus 1, plus level times indent in the tree
		// column, plus icon width and gap of a label. E.g. level 2, indent 16, icon 16 and gap 4
		// give -1 + 32 + 20 = 51 pixels.
		if(JTableUtils.getTruncatedCellLocation(this, event) == null) {
			return null;
		} else {
			Point eventPoint = event.getPoint();
			int row = this.rowAtPoint(eventPoint);
			int col = this.columnAtPoint(eventPoint);
			Row eventRow = this.getRowAt(row);
			Point location = this.getCellRect(eventPoint).getLocation();
			TableCellRenderer actualRenderer = this.getCellRenderer(row, col);
			Component comparison = this.prepareRenderer(actualRenderer, row, col);
			int increment = -1;
			if(comparison instanceof TreeExpandablePanel) {
				comparison = ((RendererWrapper)comparison).getActualRenderer();
				int width = eventRow.getLevel() * this.getIndent();
				increment += width;
			}

			if(comparison instanceof JLabel) {
				JLabel label = (JLabel)comparison;
				Icon icon = label.getIcon();
				if(icon != null) {
					increment += icon.getIconWidth() + label.getIconTextGap();
				}
			}

			location.move(location.x + increment, location.y);
			return location;
		}
	}

	public boolean hasChildren2(int modelRow) {
		// Takes a row index of the tree model and needs getTreeModel to return a model.
		return !this.getTreeModel().getTypedRow(modelRow).getChildren().isEmpty();
	}

	public void setCheckColumn(int checkColumn) {
		// A model index; set it before setHeaderCheckEnabled(true), since the header check box
		// installs its model listener only when this is not -1.
		this.checkColumn = checkColumn;
	}

	public int getCheckColumn() {
		return this.checkColumn;
	}

	public void setHeaderCheckEnabled(boolean headerCheckEnabled) {
		this.headerCheckEnabled = headerCheckEnabled;
		if(headerCheckEnabled) {
			// Enabling asserts that the innermost model provides header styles, where the check
			// box icon is kept.
			assert TableModelWrapperUtils.getActualTableModel(this.getModel()) instanceof HeaderStyleModel;

			this.installHeaderCheckBox();
		}

	}

	private void installHeaderCheckBox() {
		// The model listener is added only with a check column; the header click listener is
		// inserted once either way.
		if(this.headerCheckEnabled && this.checkColumn != -1) {
			if(this.checkListener == null) {
				// keeps the header check box in step with the column values
				this.checkListener = new TableModelListener() {
					@Override
					public void tableChanged(TableModelEvent event) {
						// Values are read through the view index, so a check column that is not
						// shown leaves the header state unchanged.
						int checkColumn = FilterableTreeTable.this.convertColumnIndexToView(FilterableTreeTable.this.checkColumn);
						if(checkColumn < 0) {
							return;
						}

						boolean hasTrue = false;
						boolean hasFalse = false;

						// Scans the view rows: all Boolean values true give state 1, a mix gives
						// 2, anything else, including no Boolean at all, gives 0. The scan stops
						// once both values have been seen.
						for(int row = 0; row < FilterableTreeTable.this.getRowCount(); ++row) {
							Object value = FilterableTreeTable.this.getValueAt(row, checkColumn);
							if(value instanceof Boolean) {
								if(((Boolean)value).booleanValue()) {
									hasTrue = true;
								} else {
									hasFalse = true;
								}

								if(hasTrue && hasFalse) {
									break;
								}
							}
						}

						int state;
						if(hasTrue && hasFalse) {
							state = 2;
						} else if(hasTrue) {
							state = 1;
						} else {
							state = 0;
						}

						TableModel actualModel = TableModelWrapperUtils.getActualTableModel(FilterableTreeTable.this.getModel());
						if(actualModel instanceof HeaderStyleModel) {
							CellStyle headerStyle = ((HeaderStyleModel)actualModel).getHeaderStyleAt(0, FilterableTreeTable.this.checkColumn);
							if(headerStyle != null && headerStyle.getIcon() instanceof CheckBoxIcon) {
								((CheckBoxIcon)headerStyle.getIcon()).setState(state);
								FilterableTreeTable.this.getTableHeader().repaint();
							}
						}

					}
				};
			}

			this.getModel().removeTableModelListener(this.checkListener);
			this.getModel().addTableModelListener(this.checkListener);
		}

		if(this.headerMouseInstalled) {
			return;
		}

		this.headerMouseInstalled = true;
		JideSwingUtilities.insertMouseListener(this.getTableHeader(), new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if(e.getSource() instanceof CellStyleTableHeader) {
					CellStyleTableHeader header = (CellStyleTableHeader)e.getSource();
					Point point = e.getPoint();
					TableColumnModel columnModel = header.getColumnModel();
					// Resolves the clicked header column to the innermost model's column and reads
					// its header style; nested headers use their last header row.
					int col = header.originalColumnAtPoint(point);
					if(header.getTable() != null && col >= 0 && col < columnModel.getColumnCount()) {
						TableModel tableModel = TableModelWrapperUtils.getActualTableModel(header.getTable().getModel(), HeaderStyleModel.class);
						if(tableModel instanceof HeaderStyleModel && ((HeaderStyleModel)tableModel).isHeaderStyleOn()) {
							int modelCol = TableModelWrapperUtils.getActualColumnAt(header.getTable().getModel(), header.getTable().convertColumnIndexToModel(col), tableModel);
							CellStyle style = ((HeaderStyleModel)tableModel).getHeaderStyleAt(header instanceof NestedTableHeader?((NestedTableHeader)header).getRowCount() - 1:0, modelCol);
							Rectangle headerArea = header.getHeaderRect(col);
							Point center = new Point(headerArea.x + headerArea.width / 2, headerArea.y + headerArea.height / 2);
							// The click counts only inside the icon's box centred in the header
							// cell; e.g. a 16 by 16 icon in a cell centred at 50,10 accepts x from
							// 42 to 58 and y from 2 to 18.
							if(style != null && style.getIcon() instanceof CheckBoxIcon && point.x >= center.x - style.getIcon().getIconWidth() / 2 && point.x <= center.x + style.getIcon().getIconWidth() / 2 && point.y >= center.y - style.getIcon().getIconHeight() / 2 && point.y <= center.y + style.getIcon().getIconHeight() / 2) {
								int checkBoxState = ((CheckBoxIcon)style.getIcon()).getState();
								// States 0 and 2 become 1 and state 1 becomes 0, so a mixed column
								// is first checked throughout.
								if(checkBoxState == 2 || checkBoxState == 0) {
									checkBoxState = 1;
								} else if(checkBoxState == 1) {
									checkBoxState = 0;
								}

								((CheckBoxIcon)style.getIcon()).setState(checkBoxState);
								// The check listener is detached during the bulk update so it does
								// not rescan the column after every row, then reattached; only
								// editable cells of the innermost model are set.
								FilterableTreeTable.this.getModel().removeTableModelListener(FilterableTreeTable.this.checkListener);

								for(int i = 0; i < tableModel.getRowCount(); ++i) {
									if(tableModel.isCellEditable(i, FilterableTreeTable.this.checkColumn)) {
										tableModel.setValueAt(checkBoxState == 1?Boolean.valueOf(true):Boolean.valueOf(false), i, FilterableTreeTable.this.checkColumn);
									}
								}

								FilterableTreeTable.this.getModel().addTableModelListener(FilterableTreeTable.this.checkListener);
								header.repaint();
								e.consume();
							}
						}
					}
				}

			}
		}, this.checkColumn);
	}

	public void resetExpansion() {
		// Saves the expanded state, expands every row, runs installAutoResizeOptional with all
		// rows shown, then collapses and restores the saved state; popExpandedState must follow
		// its pushExpandedState.
		this.getTreeModel().pushExpandedState();
		this.expandAll();
		JTableUtils.installAutoResizeOptional(this, false);
		this.collapseAll();
		this.getTreeModel().popExpandedState();
	}

	@Override
	public void createDefaultColumnsFromModel() {
		// The helper is marked as restoring while the columns are rebuilt, and each new column
		// gets the renderer and editor the hooks return for its model index, which are null in
		// this class.
		this.setHelperSuspended(true);
		super.createDefaultColumnsFromModel();
		TableColumnModel columnModel = this.getColumnModel();

		for(int i = 0; i < columnModel.getColumnCount(); ++i) {
			TableColumn column = columnModel.getColumn(i);
			int columnIndex = column.getModelIndex();
			column.setCellRenderer(this.createColumnRenderer(columnIndex));
			column.setCellEditor(this.createColumnEditor(columnIndex));
		}

		this.setHelperSuspended(false);
	}

	public void setHelperSuspended(boolean suspend) {
		if(this.getTableHelper() != null) {
			this.getTableHelper().setRestoring(suspend);
		}

	}

	// ---------------------------------------------------------------------------------------------
	// Other names callers use for the members above
	// ---------------------------------------------------------------------------------------------

	/** Fits the column widths to their contents once the table is shown. */
	public void reloadRows() {
		JTableUtils.installAutoResize(this);
	}

	/** Records the object (such as the tab panel) and the name under which the table is shown. */
	public void attachTo(Object key, String name) {
		setQueryContext(key, name);
	}

	public void register(Object key, String name) {
		setQueryContext(key, name);
	}

	public void setContext(Object key, String name) {
		setQueryContext(key, name);
	}

	public void setReportContext(Object key, String name) {
		setQueryContext(key, name);
	}

	public ExpandableTableModel getExpandableModel() {
		return getTreeModel();
	}

	public QuickTableFilterField getTableFilterField() {
		return getQuickFilterField();
	}

	/** Whether a stored layout of this table exists; see {@link #isEditable3()}. */
	public boolean hasStoredLayout() {
		return isEditable3();
	}

	public boolean hasStoredPreference() {
		return isEditable3();
	}

	public boolean hasCellStates() {
		return isEditable3();
	}

	/** Applies the stored layout; see {@link #isVisible2()}. */
	public boolean restoreStoredPreference() {
		return isVisible2();
	}

	public boolean restoreEditing() {
		return isVisible2();
	}

	public boolean updateColumnFromPrevNext() {
		return isVisible2();
	}

	public boolean updateAllCellStates() {
		return isVisible2();
	}

	/** The key under which the table's settings are stored. */
	public String getSettingsKey() {
		return getLabel();
	}

	/** The rows of the tree model (the live list), or an empty list without a model. */
	public List getItems() {
		ExpandableTableModel model = getTreeModel();
		return model != null ? model.getRows() : new ArrayList<Object>();
	}

	/** Whether some shown row can still be expanded. */
	public boolean isExpandable() {
		// Only shown rows are checked, so rows under collapsed parents do not count.
		for (int i = 0; i < getRowCount(); i++) {
			Object r = getRowAt(i);
			if (r instanceof Expandable && ((Expandable) r).hasChildren() && !((Expandable) r).isExpanded()) {
				return true;
			}
		}
		return false;
	}

	/** Expands the row and the rows above it, so its children show. */
	public void expandNode(Row row) {
		if (row instanceof Expandable) {
			// Parents are expanded first so the row has a view row, then the row's own expanded
			// flag is set.
			expandParentChain((Expandable) row);
			((Expandable) row).setExpanded(true);
		}
	}

	/** Expands the rows above the row, so it shows. */
	public void removeRowTree(TreeRow row) {
		if (row instanceof Expandable) {
			// expandToRowWithParents ends with the row itself, so the row is also expanded with
			// its children selected.
			expandToRowWithParents((Expandable) row);
		}
	}

	/** Adds the row to the selection. */
	public void addSelectedRow(Row row) {
		int index = getRowIndex(row);
		// Rows with no view row, index -1, are skipped.
		if (index >= 0) {
			addRowSelectionInterval(index, index);
		}
	}

	/** Adds the rows to the selection. */
	public void addSelectedRows(Row[] rows) {
		for (Row row : rows) {
			addSelectedRow(row);
		}
	}

	/** Scrolls so that the row shows, when it is among the visible rows. */
	public void ensureRowVisible(TreeRow row) {
		int index = getRowIndex(row);
		if (index >= 0) {
			scrollRowToVisible(index);
		}
	}

	/** Lays out and paints the rows again. */
	public void refreshLayout() {
		refresh();
	}

	/** Lets the user edit the column (a model index) whatever the model says. */
	public void setColumnEditable(int column, boolean editable) {
		if (editable) {
			// Holds model indexes; isCellEditable ORs this set with the model's own answer, so it
			// can add editability to a column but cannot take it away.
			editableColumns.add(column);
		} else {
			editableColumns.remove(column);
		}
	}

	/**
	 * The part of a cell that its renderer or editor component takes: the whole cell, less the
	 * level indent and expand mark in front of the row in the tree column.
	 */
	public Rectangle getEditorCellRect(int row, int column) {
		Rectangle r = getCellRect(row, column, false);
		if (convertColumnIndexToModel(column) == getExpandableColumn()) {
			com.jidesoft.grid.Row node = getRowAt(row);
			if (node != null) {
				// E.g. level 2, indent 16 and left margin 20 with root handles shown give a mark
				// start of 32 and an indent of 52; without root handles they give 12 and 32. The
				// width does not go below 0.
				int markStart = node.getLevel() * getIndent() - (getShowsRootHandles() ? 0 : getLeftMargin());
				int indent = Math.max(0, markStart + getLeftMargin());
				r.x += indent;
				r.width = Math.max(0, r.width - indent);
			}
		}
		return r;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// The null check covers calls made before the field initializer has assigned the set, such
		// as during the superclass constructor.
		return (editableColumns != null && editableColumns.contains(convertColumnIndexToModel(column)))
			|| super.isCellEditable(row, column);
	}

	public void addTreeWillExpandListener(TreeWillExpandListener listener) {
		// The listeners are kept in the component's listenerList, where fireTreeWillExpand reads
		// them.
		listenerList.add(TreeWillExpandListener.class, listener);
	}

	public void removeTreeWillExpandListener(TreeWillExpandListener listener) {
		listenerList.remove(TreeWillExpandListener.class, listener);
	}

	/** Tells the will-expand listeners that a collapsed row is about to expand; false when one vetoes. */
	private boolean fireTreeWillExpand(int row) {
		TreeWillExpandListener[] listeners = listenerList.getListeners(TreeWillExpandListener.class);
		// With no listeners, an index out of range, or a row that is not a collapsed Expandable,
		// nothing is fired and expansion goes ahead; the event carries no tree path and the first
		// veto ends the loop.
		Object r = listeners.length == 0 || row < 0 || row >= getRowCount() ? null : getRowAt(row);
		if (!(r instanceof Expandable) || ((Expandable) r).isExpanded()) {
			return true;
		}
		TreeExpansionEvent event = new TreeExpansionEvent(this, null);
		try {
			for (TreeWillExpandListener l : listeners) {
				l.treeWillExpand(event);
			}
		} catch (ExpandVetoException e) {
			return false;
		}
		return true;
	}

	/** Whether the row at the view index is an expandable row that is expanded. */
	public boolean isRowExpanded(int row) {
		Object r = getRowAt(row);
		return r instanceof Expandable && ((Expandable) r).isExpanded();
	}

	/**
	 * Whether the rows no longer show the current data. Tables that track this implement
	 * {@link ui.utils.table.grid.impl.RefreshableTable}; this one is always up to date.
	 */
	public boolean needsRefresh() {
		return false;
	}

	/** Lays out and paints the rows again. */
	public void refresh() {
		revalidate();
		repaint();
	}

	public TableCellRenderer createColumnRenderer(int column) {
		// Hooks for subclasses, called by createDefaultColumnsFromModel for each column's model
		// index; null keeps the table's default renderer or editor.
		return null;
	}

	public TableCellEditor createColumnEditor(int column) {
		return null;
	}

	public void expandToRowWithParents(Expandable expandable) {
		// Collapsed parents are expanded from the top down, then the row itself with its children
		// selected; a row that has no view row passes -1 to expandRowWithSelection.
		Expandable parent = expandable.getParent();
		if(parent != null && !parent.isExpanded()) {
			this.expandToRowWithParents(parent);
		}

		if(expandable instanceof Row) {
			this.expandRowWithSelection(this.getRowIndex((Row)expandable));
		}

	}

	/**
	 * Each parent is expanded before its children, so the children have view rows.
	 */
	public void expandSubtree(TreeRow node) {
		// Each node needs a view row when it is reached, which the parent's expansion just before
		// provides; recursion is depth first.
		this.expandRow(this.getRowIndex(node), true);
		Iterator children = node.getChildren().iterator();

		while(children.hasNext()) {
			TreeRow row = (TreeRow)children.next();
			this.expandSubtree(row);
		}
	}

	public void collapseSelectedRows() {
		// Row objects are collected first because collapsing shifts view indices; they are then
		// collapsed together in the innermost TreeTableModel, and nothing happens when there is
		// none.
		ArrayList changedRows = new ArrayList();
		int[] selectedRows = this.getSelectedRows();

		for(int row : selectedRows) {
			changedRows.add(this.getRowAt(row));
		}

		if(!changedRows.isEmpty()) {
			TreeTableModel treeTableModel = (TreeTableModel)TableModelWrapperUtils.getActualTableModel(this.getModel(), TreeTableModel.class);
			if(treeTableModel != null) {
				treeTableModel.expandRows(changedRows, false);
			}
		}

	}

	public void expandToRow(Expandable expandable) {
		// Recurses up to the model's root, then expands each level on the way back down, root
		// first.
		if(expandable != this.getTreeModel().getRoot()) {
			Expandable row = (Expandable)expandable.getParent();
			this.expandToRow(row);
		}

		Row row1 = (Row)expandable;
		this.expandRow(this.getRowIndex(row1), true);
	}

	@Override
	protected void fireEditingStopped(Object value, int rowIndex, int columnIndex) {
		// The edited cell replaces any other pending action before the superclass fires the stop,
		// and STRLog is asked to run the script runnable.
		this.clearPendingAction();
		this.pendingCell = new Pair2<>(Integer.valueOf(rowIndex), Integer.valueOf(columnIndex));
		STRLog.runAfterCommit(this.m_strRunnable, true);
		super.fireEditingStopped(value, rowIndex, columnIndex);
	}

	@Override
	public void fireTreeExpanded(TreePath path) {
		super.fireTreeExpanded(path);
		// Only for user expansions: when the expanded row has exactly one child and that child has
		// exactly one child, the child is expanded too; with A holding only B and B holding only
		// C, expanding A also expands B.
		if(this.processingMouse) {
			Object lastNode = path != null?path.getLastPathComponent():null;
			if(lastNode instanceof ExpandableRow && ((Expandable)lastNode).getChildrenCount() == 1) {
				Object childAt = ((Expandable)lastNode).getChildAt(0);
				if(childAt instanceof Expandable && ((Expandable)childAt).getChildrenCount() == 1) {
					this.expandRow(this.getRowIndex((Row)childAt), true);
				}
			}
		}

	}

	@Override
	public Row expandableRowAtPoint(Point point) {
		// Hit test for the expand icon: returns the row only when the point lies strictly between
		// startX and endX and inside the cell. E.g. cell x 0, level 1, indent 16, left margin 20,
		// icon width 10, root handles shown: startX = 0 + 16 + 5 - 1 = 20 and endX = 32.
		int row = this.rowAtPoint(point);
		if(row == -1) {
			return null;
		} else {
			Row selectedValue = this.getRowAt(row);
			int expandableColumn = this.getExpandableColumnViewIndex();
			// A row qualifies when it has children and is collapsed, or is expanded with at least
			// one descendant in the model.
			if(expandableColumn >= 0 && selectedValue != null && selectedValue instanceof Expandable && ((Expandable)selectedValue).hasChildren() && (!((Expandable)selectedValue).isExpanded() || TreeTableUtils.getDescendantCount(this.getModel(), selectedValue, false, false) > 0)) {
				Rectangle cellRect = this.getCellRect(row, expandableColumn, true);
				int startX = cellRect.x + selectedValue.getLevel() * this.getIndent() + (this.getLeftMargin() - this.getCollapsedIcon().getIconWidth()) / 2 - 1;
				if(!this.getShowsRootHandles()) {
					startX -= this.getLeftMargin();
				}

				int endX = startX + this.getCollapsedIcon().getIconWidth() + 2;
				if(!this.getComponentOrientation().isLeftToRight()) {
					// mirror the toggle icon bounds within the cell
					int mirroredStart = cellRect.x + cellRect.width - (startX - cellRect.x);
					int mirroredEnd = cellRect.x + cellRect.width - (endX - cellRect.x);
					endX = mirroredStart;
					startX = mirroredEnd;
				}

				if(point.x > startX && point.x < endX && point.x < cellRect.x + cellRect.width) {
					return selectedValue;
				}
			}

			return null;
		}
	}

	protected boolean applyColumnFlag(boolean lineWrap, int columnIndex) {
		// Hook for subclasses; returns the line wrap flag unchanged.
		return lineWrap;
	}

	@Override
	public void putEntry(String value, int columnIndex) {
		// Saves the current alignments and clears every column's alignment with an array of nulls;
		// putEntryAlt must come after this, or it restores a null array.
		this.savedAlignments = JTableUtils.getColumnAlignments(this);
		JTableUtils.setAlignmentsForColumns(this, new Alignment[this.savedAlignments.length]);
	}

	@Override
	public void putEntryAlt(String value, int column) {
		JTableUtils.setAlignmentsForColumns(this, this.savedAlignments);
	}

	@Override
	public String getText() {
		// Joins the cell texts with " | "; getTextAsList does the same per row.
		return JTableUtils.getTableTextJoined(this, " | ");
	}

	@Override
	public List<String> getTextAsList() {
		return JTableUtils.getRowTexts(this, " | ", true);
	}

	@Override
	public void setText(String text) {
	}

	@Override
	public void reset3() {
	}

	@Override
	public boolean isDirty() {
		// Always reports changes, so callers that check it treat the table as changed.
		return true;
	}

	public void selectRowAt(MouseEvent event) {
		int row = this.rowAtPoint(event.getPoint());
		if(row >= 0 && !this.isRowSelected(row)) {
			this.setRowSelectionInterval(row, row);
		}

	}

	@Override
	public void initSTRComponentListener(final Runnable listener) {
		// Keeps the runnable for every recording path and adds mouse, key and header listeners;
		// each records one pending action and asks STRLog.runAfterCommit to run it. Each call adds
		// another set of listeners.
		this.m_strRunnable = listener;
		this.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent event) {
				FilterableTreeTable.this.processMousePressedEvent(event);
			}

			@Override
			public void mouseClicked(MouseEvent clickEvent) {
				// Only double left clicks on a row are recorded here; single presses go through
				// processMousePressedEvent.
				if(!ComponentUtils.isDoubleLeftClick(clickEvent)) {
					;
				} else if(FilterableTreeTable.this.rowAtPoint(clickEvent.getPoint()) == -1) {
					;
				} else {
					FilterableTreeTable.this.pendingMouseEvent = clickEvent;
					STRLog.runAfterCommit(listener, false);
				}
			}
		});
		this.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(final KeyEvent event) {
				// Only Enter, Escape and the vertical arrows are logged; Enter and Escape become
				// commands at once, while arrows are recorded on a later queue turn, after the
				// table has moved the selection.
				if(!ComponentUtils.isEnterKeyCode(event) && !ComponentUtils.isEscapeKey(event) && !ComponentUtils.isVerticalArrowKey(event)) {
					;
				} else {
					FilterableTreeTable.this.clearPendingAction();
					STRLog.commitFocusedField();
					String command;
					if(ComponentUtils.isEnterKeyCode(event)) {
						command = RobotScriptWriter.applyEnterChecked(FilterableTreeTable.this, true);
					} else {
						if(ComponentUtils.isEscapeKey(event)) {
							command = RobotScriptWriter.applyEscapeChecked(FilterableTreeTable.this, true);
							if(StringUtils2.hasText(command)) {
								STRLog.logBuilder(RobotScriptWriter.buildStatementLine(command, null));
								FilterableTreeTable.this.clearPendingAction();
							}

							return;
						}

						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								FilterableTreeTable.this.pendingKeyEvent = event;
								STRLog.runAfterCommit(listener, false);
							}
						});
						return;
					}

					if(StringUtils2.hasText(command)) {
						STRLog.logBuilder(RobotScriptWriter.buildStatementLine(command, null));
						FilterableTreeTable.this.clearPendingAction();
					}

				}
			}
		});
		this.getTableHeader().addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent mouseEvent) {
				// Every header press is recorded; getRobotCommand sees its JTableHeader source and
				// writes a header command.
				FilterableTreeTable.this.pendingMouseEvent = mouseEvent;
				STRLog.runAfterCommit(listener, false);
			}
		});
	}

	@Override
	public String getRobotCommand() {
		String command = null;
		// Picks one action by priority: edited cell, then a recorded mouse or key event, then a
		// pending expand, then a pending collapse; all pending state is cleared afterwards, so
		// each action yields at most one command. Null when nothing is pending.
		if(this.pendingCell != null) {
			command = RobotScriptWriter.editTreeTable2(this, this.pendingCell.getFirst().intValue(), this.pendingCell.getSecond().intValue());
			this.pendingCell = null;
		} else if(this.pendingMouseEvent != null || this.pendingKeyEvent != null) {
			if(this.pendingMouseEvent != null && this.pendingMouseEvent.getSource() instanceof JTableHeader) {
				command = RobotScriptWriter.selectTreeTableHeader2(this, this.pendingMouseEvent);
			} else {
				command = RobotScriptWriter.selectTreeTable2(this, this.pendingMouseEvent, this.pendingKeyEvent);
			}
		} else if(this.expandRowIndex != -1) {
			command = RobotScriptWriter.expandTreeTable2(this, this.expandRowIndex);
		} else if(this.collapseRowIndex != -1) {
			command = RobotScriptWriter.collapseTreeTable2(this, this.collapseRowIndex);
		}

		this.clearPendingAction();
		return command;
	}

	private void clearPendingAction() {
		this.pendingCell = null;
		this.pendingMouseEvent = null;
		this.pendingKeyEvent = null;
		this.collapseRowIndex = -1;
		this.expandRowIndex = -1;
	}

	@Override
	public Resource2 getResource() {
		return this.m_resource;
	}

	@Override
	public void setResource(Resource2 descriptor) {
		this.m_resource = descriptor;
		// The component is named from the resource only when it has no name with text yet.
		if(this.m_resource != null && !StringUtils2.hasText(this.getName())) {
			this.setName(descriptor.getResourceName());
		}

	}

	public Enumeration<Expandable> getExpandedRowElements() {
		// Only shown rows are collected, so expanded rows under collapsed parents are left out;
		// setExpandedRows sets the flag on each row it is given.
		Vector result = new Vector();

		for(int i = 0; i < this.getRowCount(); ++i) {
			Row row = this.getRowAt(i);
			if(row instanceof Expandable && ((Expandable)row).isExpanded()) {
				result.add((Expandable)row);
			}
		}

		return result.elements();
	}

	public void setExpandedRows(Enumeration<Expandable> rows) {
		if(rows != null) {
			while(rows.hasMoreElements()) {
				Expandable row = rows.nextElement();
				row.setExpanded(true);
			}

		}
	}

	public void expandAllOnDispatch(boolean postEvent) {
		// Same thread handling as expandRowSafely: waits on the event thread from other threads
		// and ignores its exceptions.
		if(postEvent && !SwingUtilities.isEventDispatchThread()) {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						FilterableTreeTable.this.expandAll();
					}
				});
			} catch (Exception e) {
				;
			}

		} else {
			this.expandAll();
		}
	}

	public void clearRowSelection() {
		this.clearSelection();
	}

	public boolean isFlatTable() {
		// True for an empty table; only shown rows are checked.
		for(int i = 0; i < this.getRowCount(); ++i) {
			Row row = this.getRowAt(i);
			if(row != null && row instanceof Expandable && ((Expandable)row).hasChildren()) {
				return false;
			}
		}

		return true;
	}

	@Override
	protected void customizeRendererComponent(int row, int column, Component component, CellStyle style) {
		super.customizeRendererComponent(row, column, component, style);
		JTable.DropLocation dropLocation = this.getDropLocation();
		// While a drop targets this cell itself rather than an insert position, its renderer is
		// called again as selected, with focus when the row is the lead row.
		if(dropLocation != null && !dropLocation.isInsertRow() && !dropLocation.isInsertColumn() && dropLocation.getRow() == row && dropLocation.getColumn() == column) {
			TableCellRenderer renderer = this.getCellRenderer(row, column);
			renderer.getTableCellRendererComponent(this, this.getValueAt(row, column), true, row == this.getSelectionModel().getLeadSelectionIndex(), row, column);
		}

	}

	@Override
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		// keepColumnAtPoint is forced on during the computation and restored in the finally block
		// whatever path returns.
		boolean keepColumnAtPoint = this.isKeepColumnAtPoint();

		try {
			this.setKeepColumnAtPoint(true);
			if(this.getRowCount() == 0) {
				// With no rows, a vertical page is the whole rows that fit the view: height 210
				// and row height 20 give 200, and a row height of 0 gives the view height.
				// Horizontal pages are the view width.
				if(1 == orientation) {
					int rowHeight = this.getRowHeight();
					return rowHeight > 0?Math.max(rowHeight, visibleRect.height / rowHeight * rowHeight):visibleRect.height;
				}

				return visibleRect.width;
			}

			// With uniform row heights and the top row flush with the view's top edge, the same
			// whole-row step is used.
			if(!this.isVariousRowHeights() && 1 == orientation) {
				int topRow = this.rowAtPoint(visibleRect.getLocation());

				assert topRow != -1;

				Rectangle topCell = this.originalGetCellRect(topRow, this.columnAtPoint(visibleRect.getLocation()), true);
				if(topCell.y == visibleRect.y) {
					int rowHeight = this.getRowHeight();

					assert rowHeight > 0;

					return Math.max(rowHeight, visibleRect.height / rowHeight * rowHeight);
				}
			}

			// Otherwise the step is taken from the cell at the far edge, looking backwards for a
			// negative direction.
			if(direction < 0) {
				return this.computeBlockIncrementReverse(visibleRect, orientation);
			}

			return this.computeBlockIncrement(visibleRect, orientation);
		} finally {
			this.setKeepColumnAtPoint(keepColumnAtPoint);
		}
	}

	private int getStartRow(Rectangle visibleRect) {
		Point origin;
		// The corner helpers below pick the view's leading or trailing corner; in right-to-left
		// the leading corner is the right one, one pixel inside the view.
		if(this.getComponentOrientation().isLeftToRight()) {
			origin = new Point(visibleRect.x, visibleRect.y);
		} else {
			origin = new Point(visibleRect.x + visibleRect.width - 1, visibleRect.y);
		}

		return this.rowAtPoint(origin);
	}

	private int getStartColumn(Rectangle visibleRect) {
		Point origin;
		if(this.getComponentOrientation().isLeftToRight()) {
			origin = new Point(visibleRect.x, visibleRect.y);
		} else {
			origin = new Point(visibleRect.x + visibleRect.width - 1, visibleRect.y);
		}

		return this.columnAtPoint(origin);
	}

	private int getEndRow(Rectangle visibleRect) {
		Point origin;
		if(this.getComponentOrientation().isLeftToRight()) {
			origin = new Point(visibleRect.x, visibleRect.y + visibleRect.height - 1);
		} else {
			origin = new Point(visibleRect.x + visibleRect.width - 1, visibleRect.y + visibleRect.height - 1);
		}

		return this.rowAtPoint(origin);
	}

	private int getEndColumn(Rectangle visibleRect) {
		Point origin;
		if(this.getComponentOrientation().isLeftToRight()) {
			origin = new Point(visibleRect.x + visibleRect.width - 1, visibleRect.y);
		} else {
			origin = new Point(visibleRect.x, visibleRect.y);
		}

		return this.columnAtPoint(origin);
	}

	private int getStartEdge(Rectangle visibleRect, int orientation) {
		// Orientation 1 uses y edges; otherwise the leading x edge, which is the right edge in
		// right-to-left.
		if(orientation == 1) {
			return visibleRect.y;
		} else {
			return this.getComponentOrientation().isLeftToRight()?visibleRect.x:visibleRect.x + visibleRect.width;
		}
	}

	private int getEndEdge(Rectangle visibleRect, int orientation) {
		if(orientation == 1) {
			return visibleRect.y + visibleRect.height;
		} else {
			return this.getComponentOrientation().isLeftToRight()?visibleRect.x + visibleRect.width:visibleRect.x;
		}
	}

	private int computeBlockIncrement(Rectangle visibleRect, int orientation) {
		// E.g. a view from y 0 to 200 with rows 30 high: the end row spans 180 to 210, so the step
		// is 180 and that row becomes the top. A cell starting at or before the view start steps
		// to its end; one ending exactly at the view end steps there.
		int row = this.getEndRow(visibleRect);
		int col = this.getEndColumn(visibleRect);
		int start = this.getStartEdge(visibleRect, orientation);
		if(orientation == 1 && row < 0) {
			return visibleRect.height;
		} else if(orientation == 0 && col < 0) {
			return visibleRect.width;
		} else {
			Rectangle rect = this.originalGetCellRect(row, col, true);
			int rectStart = this.getStartEdge(rect, orientation);
			int rectEnd = this.getEndEdge(rect, orientation);
			boolean endAligned;
			if(orientation != 1 && !this.getComponentOrientation().isLeftToRight()) {
				endAligned = rectStart >= start;
			} else {
				endAligned = rectStart <= start;
			}

			int edge;
			if(endAligned) {
				edge = rectEnd;
			} else if(rectEnd == this.getEndEdge(visibleRect, orientation)) {
				edge = rectEnd;
			} else {
				edge = rectStart;
			}

			return Math.abs(edge - start);
		}
	}

	private int computeBlockIncrementReverse(Rectangle visibleRect, int orientation) {
		// E.g. start 300 and height 200 give a target of 100; with rows 30 high that row spans 90
		// to 120, ends before 300 and does not start at 100, so the edge is 120 and the step 180.
		// Nothing at the target gives edge 0, or the width in right-to-left horizontal.
		int start = this.getStartEdge(visibleRect, orientation);
		boolean isLeftToRight = this.getComponentOrientation().isLeftToRight();

		int edge;
		int targetEdge;
		Point point;
		if(orientation == 1) {
			targetEdge = start - visibleRect.height;
			int x = visibleRect.x + (isLeftToRight?0:visibleRect.width);
			point = new Point(x, targetEdge);
		} else if(isLeftToRight) {
			targetEdge = start - visibleRect.width;
			point = new Point(targetEdge, visibleRect.y);
		} else {
			targetEdge = start + visibleRect.width;
			point = new Point(targetEdge - 1, visibleRect.y);
		}

		int rowAtPoint = this.rowAtPoint(point);
		int columnAtPoint = this.columnAtPoint(point);
		if(orientation == 1 & rowAtPoint < 0) {
			edge = 0;
		} else if(orientation == 0 & columnAtPoint < 0) {
			if(isLeftToRight) {
				edge = 0;
			} else {
				edge = this.getWidth();
			}
		} else {
			Rectangle rect = this.originalGetCellRect(rowAtPoint, columnAtPoint, true);
			int rectStart = this.getStartEdge(rect, orientation);
			int rectEnd = this.getEndEdge(rect, orientation);
			if(orientation != 1 && !isLeftToRight || rectEnd < start) {
				if(orientation == 0 && !isLeftToRight && rectEnd <= start) {
					edge = rectStart;
				} else if(targetEdge == rectStart) {
					edge = rectStart;
				} else {
					edge = rectEnd;
				}
			} else {
				edge = rectStart;
			}
		}

		return Math.abs(start - edge);
	}

	@Override
	public TableModel getTreeTableModel() {
		// Returns the expandable model or null, never the filtered or sorted wrapper.
		return this.getTreeModel();
	}

	@Override
	public void setModel2(Object model) {
		// The object must be a TableModel; it goes through the same setModel path.
		this.setModel((TableModel)model);
	}

	@Override
	public QuickFilterField getFilterField() {
		return this.getQuickFilterField();
	}

	/**
	 * Default alignment is DEFAULT; DEFAULT and RIGHT skip clipping, any other alignment clips
	 * String values to the cell.
	 */
	public static class AlignedTreeCellRenderer extends TreeTableCellRenderer {
		private Alignment alignment;

		public AlignedTreeCellRenderer() {
			this.alignment = Alignment.DEFAULT;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			JTableUtils.alignLabelByValue(c, value);
			Rectangle rect = null;
			Insets insets = null;
			// The cell rectangle and border insets are read only for alignments that clip.
			if(this.alignment != Alignment.DEFAULT && this.alignment != Alignment.RIGHT) {
				rect = table.getCellRect(row, column, true);
				insets = this.getBorder().getBorderInsets(c);
			}

			// Only String values are clipped, and the value is replaced only when the clipped text
			// differs.
			if(this.alignment != Alignment.DEFAULT && this.alignment != Alignment.RIGHT && value instanceof String) {
				String text = (String)value;
				String clipped = JTableUtils.clipTextToCell(table, text, rect, insets, this.alignment);
				if(!clipped.equals(text)) {
					this.setValue(clipped);
				}
			}

			return c;
		}

		public Dimension getPreferredRendererSize() {
			assert this._cellRenderer instanceof FilterableTreeTable.AlignedTreeCellRenderer.ExpandableRendererPanel || this._cellRenderer == null;

			// Null unless the expandable panel exists with an actual renderer and a node.
			return this._cellRenderer != null && this._cellRenderer.getActualRenderer() != null && ((FilterableTreeTable.AlignedTreeCellRenderer.ExpandableRendererPanel)this._cellRenderer).getNode() != null?this._cellRenderer.getPreferredSize():null;
		}

		protected TreeExpandablePanel createTreeExpandablePanel(TreeTable table) {
			// Creates the panel subclass that getPreferredRendererSize casts to.
			return new ExpandableRendererPanel(table);
		}

		public void setAlignment(Alignment alignment) {
			this.alignment = alignment;
		}

		class ExpandableRendererPanel extends TreeExpandablePanel {
			public ExpandableRendererPanel(JTable table) {
				super(table);
			}

			@Override
			public boolean isEnabled() {
				Component actual = this.getActualRenderer();
				// The panel counts as disabled when the renderer it wraps is disabled.
				return super.isEnabled() && (actual == null || actual.isEnabled());
			}

			Node getNode() {
				return this._node;
			}
		}
	}

	// keeps the column with model index 0 in the first view position
	private class ColumnOrderListener implements TableColumnModelListener {
		private ColumnOrderListener() {
		}

		public void install() {
			FilterableTreeTable.this.getColumnModel().addColumnModelListener(this);
		}

		public void remove() {
			FilterableTreeTable.this.getColumnModel().removeColumnModelListener(this);
		}

		@Override
		public void columnAdded(TableColumnModelEvent event) {
			this.moveModelZeroColumnFirst();
		}

		@Override
		public void columnMoved(TableColumnModelEvent event) {
			this.moveModelZeroColumnFirst();
		}

		@Override
		public void columnRemoved(TableColumnModelEvent event) {
		}

		@Override
		public void columnMarginChanged(ChangeEvent event) {
		}

		@Override
		public void columnSelectionChanged(ListSelectionEvent event) {
		}

		private void moveModelZeroColumnFirst() {
			// When the first view column is not model index 0, the column with model index 0 is
			// moved to position 0; if that move fires columnMoved again, the check finds model
			// index 0 first and does nothing. Removals are ignored.
			TableColumnModel columnModel = FilterableTreeTable.this.getColumnModel();
			if(columnModel.getColumnCount() > 0) {
				if(columnModel.getColumn(0).getModelIndex() != 0) {
					Enumeration e = columnModel.getColumns();

					for(int i = 0; e.hasMoreElements(); ++i) {
						if(((TableColumn)e.nextElement()).getModelIndex() == 0) {
							FilterableTreeTable.this.moveColumn(i, 0);
						}
					}
				}

			}
		}

	}
}
