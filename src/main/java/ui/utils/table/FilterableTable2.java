/*
 * Extends a sortable grid table with a quick-filter pipeline, an optional sort wrapper that caches
 * values, saved column and sort layout, a tri-state header check box, tooltips for truncated
 * cells, and recording of user actions as robot script lines. Unless the ORIGINAL_SET_MODEL_KEY
 * client property is TRUE, setModel passes a model through the quick filter field's display model
 * and, after enableSortableWrapper, through a wrapper that caches values only while a sort runs. A
 * TablePreferenceSupport object tracks column and sort layout and is marked as restoring around
 * model installs, sort toggles and column rebuilds. Mouse, key and edit listeners store a pending
 * event or editing cell, which getRobotCommand turns into one command and then clears. Most public
 * methods near the end forward to the members above under other names.
 */
package ui.utils.table;

import com.jidesoft.filter.Filter;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.CellStyleTableHeader;
import com.jidesoft.grid.ContextSensitiveTableTransferHandler;
import com.jidesoft.grid.DefaultTableModelWrapper;
import com.jidesoft.grid.HeaderStyleModel;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortEvent;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableModelWrapper;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.icons.CheckBoxIcon;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.utils.BasicTransferable;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.Autoscroll;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.text.NumberFormat;
import java.util.Collection;
import java.util.Comparator;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import ui.data.SelectableObject;
import ui.dlg.base.FilterController;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.TextHolder;
import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.menu.ResourceCheckBoxMenuItem;
import ui.menu.ResourceMenu;
import ui.utils.Alignment;
import ui.utils.AppEnvironment;
import ui.utils.NumberUtils;
import ui.utils.Rollover;
import ui.utils.RolloverUtils;
import ui.utils.StringUtils2;
import ui.utils.collections.CollectionUtils;
import ui.utils.collections.tuples.Pair2;
import ui.utils.i.i.table.CellState;
import ui.utils.i.i.table.ValueStore;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.OverlapToolTip;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.wrap.WheelScrollListener;
import ui.resources.Messages;
import ui.resources.help.Descriptions;

/**
 * FilterableTable with HTable basics
 */
public class FilterableTable2 extends SortableTable implements Autoscroll, FilterController, TextHolder
	, ResourceHolder, STRComponent, ValueStore, CellState {
    /**
     * When this client property is Boolean.TRUE, setModel hands the model straight to the
     * superclass and skips the filter field, the caching wrapper and the layout restore.
     */
    static public final String ORIGINAL_SET_MODEL_KEY = "HTable.originalSetModel";
    protected boolean ready = false;
	private Cursor overlayCursor;				// overlay the table's cursor
	private Cursor savedCursor;					// underlying cursor
    /**
     * Column alignments captured by putEntry and put back by putEntryAlt; null until putEntry has
     * run.
     */
    private Alignment[] savedSettings;
	/**
	 * The Shift/Ctrl bits of the last input event, as reduced by processEvent;
	 * processMouseMotionEvent and processMouseEvent read it, and a row is selected on a drag press
	 * only when it is 0.
	 */
	private int inputModifiers;
	/**
	 * Created lazily by getQuickFilterField with an empty model; installModel later gives it the
	 * real model.
	 */
	private QuickTableFilterField filterField;
	/**
	 * Set by enableSortableWrapper; from then on installModel wraps each new model in the caching
	 * wrapper.
	 */
	private boolean wrapperEnabled;
	/**
	 * Handed to initTable again by initTable() and initTableDefaults(), and updated by
	 * setDecimals.
	 */
	private int significantDigits;
	/**
	 * Non-null while RolloverUtils reports a rollover; the mouse handlers then skip normal
	 * processing.
	 */
	private Rollover rollover;
	private MouseEvent lastMouseEvent;
	private Resource2 m_resource;
	/**
	 * Together with pendingKeyEvent and editingCell, this is what getRobotCommand turns into a
	 * command; clearPendingEvents resets all three.
	 */
	private MouseEvent pendingMouseEvent;
	private KeyEvent pendingKeyEvent; // cache of last key event for embedded editors
	private Pair2<Integer, Integer> editingCell; // current editing cell for applying normal robot edit table commands
	private Alignment cellStyle;
	/**
	 * Created and attached to the header on the first setColumnTooltip or setColumnTooltipAt call.
	 */
	private HeaderTooltipListener tooltipListener;
	private boolean eliding;
	private boolean resizing;
	/**
	 * Drag autoscrolling starts when the pointer is within 10 pixels of any edge.
	 */
	private WheelScrollListener autoscroller = new WheelScrollListener(this, new Insets(10, 10, 10, 10));
	private TablePreferenceSupport tableState; // used for saving and restoring column and table states
	/**
	 * Model index of the check-box column; -1 means none. While it is set, the filter header and
	 * FilterField leave this column out of filtering.
	 */
	private int filterColumn = -1;
	private boolean headerCheckEnabled = false;
	private TableModelListener checkListener;
	private boolean headerMouseInstalled;
	private boolean sorting = false; // true when cell values are being sorted, for caching optimization
	private HashMap<Integer, HashMap<Integer, Object>> valueCache = new HashMap<>(); // cache of values
	/**
	 * Counts cached entries, not bytes: each cache miss during a sort adds one.
	 */
	private int cacheSize = 0; // number of entries in the values cache
	/**
	 * Compared against cacheSize, an entry count, so the whole cache is dropped after about 20.97
	 * million cached values.
	 */
	private static final int MAX_CACHE_SIZE = 20 * 1024 * 1024;
	/**
	 * Set together with contextName by setContext and read back as a pair by getContext.
	 */
	private Object contextValue;
	private String contextName;
	private boolean checkboxEnabled = false;
	/**
	 * The callback that STRLog.runAfterCommit runs once a recorded action is committed; set by
	 * initSTRComponentListener.
	 */
	public Runnable m_strRunnable;

	/** Set by {@link #setReadOnly()}: no cell starts an editor. */
	private boolean readOnly;

	/**
	 * Construct an HTable with the given model and resource.
	 */
	public FilterableTable2(TableModel model, Resource2 resource) {
		// JTable's constructor installs its model through setModel, so the override below runs
		// before this class's field initializers; that is why tableState is created lazily in both
		// setFilteredModel and initTable.
		super(model, null, null);
		// Three significant digits is the default the number renderers get through
		// significantDigits.
		initTable(3, resource);
	}

	public FilterableTable2(Resource2 resource) {
		this(null, resource);
	}

	@Override
	public void removeColumn(TableColumn column) {
		// The column is removed only if JTableUtils.confirmColumnHide approves it; otherwise the
		// call does nothing.
		if (JTableUtils.confirmColumnHide(this, column)) {
			super.removeColumn(column);
		}
	}

    @Override
    public String getText() {
        // The visible cell text is joined with " | " separators, so the table can be read as a
        // single string.
        return JTableUtils.getTableTextJoined(this, " | ");
    }

    @Override
    public List<String> getTextAsList() {
        return JTableUtils.getRowTexts(this, " | ", true);
    }

    /**
     * The content comes from the model; text set from outside is ignored.
     */
    @Override
    public void setText(String text) {
        // immutable
    }

    /**
     * Throws IllegalArgumentException unless the renderer is a StyledLabel. Turning wrapping on
     * also turns on row auto-resizing so wrapped rows can grow taller; turning it off leaves row
     * auto-resizing as it was.
     */
    public void applyStyledLabel(TableCellRenderer renderer, boolean enable, boolean multiLineOn) {
        if (renderer instanceof StyledLabel) {
            StyledLabel label = (StyledLabel) renderer;
            if (enable && !isRowAutoResizes()) {
                setRowAutoResizes(true);
            }
            label.setLineWrap(enable);
            if (multiLineOn) {
                // With multiLineOn a wrapped cell shows at most 5 lines; with it off the existing
                // row limit is kept.
                label.setMaxRows(5);
            }
            TableModel model = TableModelWrapperUtils.getActualTableModel(getModel());
            if (model instanceof AbstractTableModel) {
                // The structure change rebuilds the columns, so the named table preference is read
                // first and applied again afterwards to keep widths, order and hidden columns.
                String settings = TableUtils.getTablePreferenceByName(FilterableTable2.this);
                ((AbstractTableModel) model).fireTableStructureChanged();
                TableUtils.setTablePreferenceByName(FilterableTable2.this, settings);
            }
        } else {
            throw new IllegalArgumentException("renderer must be a StyledLabel");
        }
    }

    public void setLineWrapColumn(int column, boolean lineWrap) {
        setLabelRenderer(column, lineWrap, true);
    }

	/**
	 * Drop the value cache; values are no longer cached while sorting.
	 */
	public void clearValueCache() {
		valueCache = null; // null out to ensure it gets collected
	}

    public void setLabelRenderer(int column, boolean enable, boolean multiLineOn) {
        // The renderer is looked up at row 0 of the given view column; a non-StyledLabel renderer
        // makes this throw IllegalStateException.
        TableCellRenderer renderer = getCellRenderer(0, column);
        if (renderer instanceof StyledLabel) {
            applyStyledLabel(renderer, enable, multiLineOn);
        } else {
            throw new IllegalStateException("looking for a StyledLabel renderer at column " + column);
        }
    }

    public void selectRow(int i) {
        // Replaces the current selection; selectRows and selectMatches add to it instead.
        getSelectionModel().setSelectionInterval(i, i);
    }

    public void selectRows(int[] rows) {
        for (int i : rows) {
            getSelectionModel().addSelectionInterval(i, i);
        }
    }

    /**
     * Returns false and changes nothing when the list has no entries. Negative entries are
     * skipped, and the view scrolls only when the first entry is non-negative, e.g. [-1, 4]
     * selects row 4 but does not scroll.
     */
    public boolean selectMatches(List<Integer> rows) {
        if (!CollectionUtils.isNotEmpty(rows)) {
            return false;
        }

        for (int row : rows) {
            if (row >= 0) {
                getSelectionModel().addSelectionInterval(row, row);
            }
        }

        if (rows.get(0) >= 0) {
            scrollRowToVisible(rows.get(0));
        }

        return true;
    }

    public void setColumnReorderable(boolean b) {
        getTableHeader().setReorderingAllowed(b);
    }

    /**
     * Only the height changes: with a row height of 20 and cnt 10, the preferred viewport becomes
     * 200 pixels tall at its old width.
     */
    public void setVisibleRowCount(int cnt) {
        Dimension p = getPreferredScrollableViewportSize();
        setPreferredScrollableViewportSize(new Dimension(p.width, getRowHeight() * cnt));
    }

    /**
     * Hook for subclasses: the model indices to hide when no saved layout exists. null here means
     * none; setFilteredModel reads it.
     */
    public int[] getHiddenColumns() {
        return null;
    }

    @Override
    public String getLabel() {
        return null;
    }

    /**
     * The key the column settings of the table are stored under: its label unless overridden.
     */
    public String getColumnSettingsKey() {
        return getLabel();
    }

    @Override
    public boolean isEditable3() {
      // True when tableState has a stored layout for this table.
      return tableState.hasPreference();
    }

    @Override
    public boolean isVisible2() {
      // Applies the stored layout and returns TablePreferenceSupport's result, so calling this is
      // not a pure query.
      return tableState.restorePreference();
    }

    /**
     * Can be called from the superclass constructor, before subclass fields are initialized, so
     * overrides must not depend on them. getColumnSettingsKey() gives getLabel(), null at this level.
     */
    protected TablePreferenceSupport createTableState() {
        // The key comes from getColumnSettingsKey, so subclasses that override getLabel get their
        // own stored layout.
        return new TablePreferenceSupport(this, getColumnSettingsKey());
    }

    public TablePreferenceSupport getTableState() {
        return tableState;
    }

    /**
     * Runs the table set-up again with its current significant digits and resource.
     */
    protected void initTableDefaults() {
        // Each call runs the whole set-up again: a new header, transfer handler and ColumnResizer
        // are installed and STRLog.attachListener runs again.
        initTable(significantDigits, m_resource);
    }

    /**
     * Runs the table set-up again with its current significant digits and resource, for owners
     * that adjust the table after building it.
     */
    public void initTable() {
        initTable(significantDigits, m_resource);
    }

    protected void initTable(int digits, Resource2 resource) {
        setColumnAutoResizable(true);
        // Column auto-resizing is on but not in high-performance mode, the export format property
        // is set to "2007", and an open editor ends when the table loses focus.
        putClientProperty("AutoResize.highPerformance", Boolean.FALSE);
        putClientProperty("ExcelOutputFormat:", "2007");
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        resizing = false;
        significantDigits = digits;
        eliding = false;
        // tableState may already exist if setModel ran during the superclass constructor; it is
        // kept, not replaced.
        if (tableState == null) {
            tableState = createTableState();
        }
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setIntercellSpacing(new Dimension(2, 1));
        // Sorting stays off until enableSortableWrapper or setSortable(true) turns it on.
        setSortable(false);

        JTableUtils.installHeaderLabelAlignment((JTable) this);

        JTableUtils.applyRowStripes(this);
        setShowGrid(true);
        setRowHeight(UIManager.getInt("JXTable.rowHeight"));
        // The ColumnResizer is not kept; it is constructed for what it does to this table.
        new ColumnResizer(this);

        // The filter header builds its filterable model through the hook below, which lets the
        // check-box column opt out of the header's filter buttons.
        setTableHeader(new JTableUtils.FilterTableHeader(this) {

            @Override
            protected IFilterableTableModel createDefaultFilterableTableModel(TableModel model) {
                return new JTableUtils.ColumnFilterTableModel(model) {
                    @Override
                    public boolean isColumnAutoFilterable(int columnIndex) {
                        // Every column is filterable while filterColumn is -1; otherwise every
                        // column except filterColumn, e.g. with filterColumn 2 only column 2 gets
                        // no filter.
                        return getFilterColumn() == -1 ||
                                (getFilterColumn() != -1 && getFilterColumn() != columnIndex);
                    }
                };
            }
        });
        // Copying with a valid lead cell puts only that cell's converted text on the clipboard, as
        // plain text and wrapped in html tags; without one the handler's default transfer is used.
        setTransferHandler(new ContextSensitiveTableTransferHandler() {
            @Override
            protected Transferable createTransferable(JComponent c) {
                Pair2<Integer, Integer> leadCell = getLeadCell();
                if (leadCell != null && (c instanceof JTable)) {
                    final JTable self = (JTable)c;
                    Object value = self.getValueAt(leadCell.getFirst(), leadCell.getSecond());
                    String text = convertElementToString(self, leadCell.getFirst(), leadCell.getSecond(), value);
                    return new BasicTransferable(text, "<html>" + text + "</html>");
                }
                return super.createTransferable(c);
            }
        });
        setResource(resource);
        STRLog.attachListener(this);
    }

    @Override
    public Resource2 getResource() {
        return m_resource;
    }

    @Override
    public void setResource(Resource2 resource) {
        // The resource is stored even when null; the name and the missing-resource report below
        // depend on the component's current name.
        m_resource = resource;
        // The name is taken from the resource only when the component already has a non-blank
        // name.
        if (resource != null && !StringUtils2.isBlank(getName())) {
            setName(resource.getResourceName());
        }
        // Only with a null resource, AppEnvironment.isDataZlEnabled() and a non-blank name is the
        // missing resource reported.
        if (resource == null && AppEnvironment.isDataZlEnabled() && !StringUtils2.isBlank(getName())) {
            Descriptions.reportMissing("Missing Resource: " + ComponentUtils.getComponentDescription(this));
        }
    }

    private Pair2<Integer, Integer> getLeadCell() {
        // Both lead indices are view indices; if either is out of range, or nothing has been
        // selected (-1), there is no lead cell and null is returned.
        int rowIndex = getSelectionModel().getLeadSelectionIndex();
        int columnIndex = getColumnModel().getSelectionModel().getLeadSelectionIndex();
        if (rowIndex >= 0 && rowIndex < getRowCount() && columnIndex >= 0 && columnIndex < getColumnCount()) {
            return new Pair2<>(rowIndex, columnIndex);
        }

        return null;
    }

    public void setResizing(boolean newResizing) {
        resizing = newResizing;
    }

    public IFilterableTableModel getFilterTableModel() {
        QuickTableFilterField filterField = getQuickFilterField();
        // Checked only when assertions are on; getQuickFilterField itself never returns null.
        assert (filterField != null && filterField.getTextField() != null);

        return filterField.getDisplayTableModel();
    }

    public void setHeaderAutoFilter(boolean autoFilterEnabled) {
        // Only an AutoFilterTableHeader has filter buttons; with any other header the call does
        // nothing.
        if (this.getTableHeader() instanceof AutoFilterTableHeader) {
            ((AutoFilterTableHeader)this.getTableHeader()).setAutoFilterEnabled(autoFilterEnabled);
        }
    }

    /**
     * Shows or hides the row of filter buttons in the table header.
     */
    public void setFilterRowVisible(boolean visible) {
        setHeaderAutoFilter(visible);
    }

    public int getSortedRowAt(int row) {
        return TableModelWrapperUtils.getRowAt(this.getModel(), row);
    }

    @Override
    public int getActualRowAt(int row) {
        return TableModelWrapperUtils.getActualRowAt(this.getModel(), row);
    }

    /**
     * The indices of the selected rows, as the table shows them.
     */
    public int[] getSelectedRowIndices() {
        return getSelectedRows();
    }

    public int getModelRow(int row) {
        return getActualRowAt(row);
    }

    public void setViewportColumn(int viewportColumn, JViewport viewport) {
        JTableUtils.scrollRowIntoViewport(this, viewportColumn, viewport);
    }

    /**
     * The alignment is pushed only to columns that currently have a NumberCellRenderer2; other
     * renderers keep theirs. ElideMenu calls this when the user picks an option.
     */
    public void setAlignment(Alignment cellStyle) {
        this.cellStyle = cellStyle;
        TableColumnModel tableColumnModel = this.getColumnModel();
        if (tableColumnModel != null) {
            for (int col = 0; col < tableColumnModel.getColumnCount(); col++) {
                TableCellRenderer renderer = tableColumnModel.getColumn(col).getCellRenderer();
                if (renderer instanceof NumberCellRenderer2) {
                    ((NumberCellRenderer2)renderer).setAlignment(cellStyle);
                }
            }
        }
        repaint();
    }

	@Override
	public boolean editCellAt(int row, int column, EventObject e) {
		// setReadOnly blocks every editor here, whatever isCellEditable returns.
		if (readOnly) {
			return false;
		}
		// With Ctrl or Shift held the click is left to selection handling, so a modifier click
		// extends the selection instead of starting an editor.
		boolean isControlDown = (e instanceof InputEvent) && ((InputEvent)e).isControlDown();
		boolean isShiftDown = (e instanceof InputEvent) && ((InputEvent)e).isShiftDown();
		return !(isControlDown || isShiftDown) && super.editCellAt(row, column, e);
	}

	public void showCellPopup(int row, int column) {
		// The top-left corner of the cell rectangle is converted to screen coordinates and a click
		// is simulated there through ComponentUtils.
		Point targetPoint = getCellRect(row, column, false).getLocation();
		SwingUtilities.convertPointToScreen(targetPoint, this);
		ComponentUtils.simulateClick(targetPoint.x, targetPoint.y, false);
	}

    @Override
    public void setModel(TableModel dataModel) {
        // Identity comparison works because the property is meant to hold the shared Boolean.TRUE
        // instance; any other value takes the filtering path.
        if (getClientProperty(ORIGINAL_SET_MODEL_KEY) == Boolean.TRUE) {
            super.setModel(dataModel);
        } else {
            setFilteredModel(dataModel);
        }
    }

    /**
     * Installs the model, then either restores the saved layout or hides getHiddenColumns, and
     * finally makes sure at least one column is visible.
     */
    public void setFilteredModel(TableModel model) {
        if (tableState == null) {
            tableState = createTableState();
        }
        // Marked as restoring so that column events from the model swap are not taken as user
        // layout changes.
        tableState.setRestoring(true);
        installModel(model);
        tableState.setRestoring(false);

        if (tableState.hasPreference()) {
            tableState.restorePreference();
        } else {
            // no saved table state: hide the default hidden columns
            int[] hiddenColumns = getHiddenColumns();
            if (hiddenColumns != null && hiddenColumns.length > 0) {
                // The default hidden columns are hidden under the restoring flag too, so they are
                // not stored as a layout the user chose.
                tableState.setRestoring(true);
                JTableUtils.hideColumnsNotifying(this, hiddenColumns);
                tableState.setRestoring(false);
            }
        }

        // if all are hidden, we need to fix this
        if (TableColumnChooser.getVisibleColumns(this).isEmpty() &&
                TableColumnChooser.hasHiddenColumns(this)) {
            // If the saved layout or the defaults hid every column, column 0 is shown again so the
            // table is never blank.
            TableColumnChooser.showColumn(this, 0, -1);
        }
    }

    /**
     * Casts getModel() to DefaultTableModel and throws ClassCastException for any other model.
     * Rows become key/value pairs in HashMap iteration order, which is not defined.
     */
    public void replaceRows(HashMap<String, String> rows) {
        Vector vector;
        DefaultTableModel model = (DefaultTableModel) getModel();
        vector = model.getDataVector();
        // The data vector is emptied in place; only the addRow calls below notify listeners.
        vector.removeAllElements();

        for (String key : rows.keySet()) {
            model.addRow(new Object[]{key, rows.get(key)});
        }
    }

    /**
     * Data flows raw model, then filter field display model, then (with wrapperEnabled) the
     * caching wrapper, then the table. A null model skips the filter field and the wrapper.
     */
    private void installModel(TableModel dataModel) {
        if (dataModel != null) {
            QuickTableFilterField filterField = getQuickFilterField();
            if (filterField != null) {
                filterField.setTableModel(dataModel);
                // The searched columns are reset on every new model, so indices chosen for an old
                // model do not carry over.
                filterField.setSearchingColumnIndices(null); // reset me!
                dataModel = filterField.getDisplayTableModel();
            }
        }
        // The wrapper is applied only when enableSortableWrapper ran before this call; models
        // installed earlier stay unwrapped.
        if (wrapperEnabled && dataModel != null) {
            super.setModel(new DefaultTableModelWrapper(dataModel) {

                @Override
                public Object getValueAt(int row, int column) {
                    // Values are read from the filter display model this wrapper wraps.
                    TableModel model = getActualModel();
                    // cache values if:
                    // 1: table is being sorted
                    // 2: valueCache object has not been set to null
                    // 3: do not cache from background threads
                    if (sorting && valueCache != null && SwingUtilities.isEventDispatchThread()) {
                        // Values are cached per column, then per row; each column map starts with
                        // room for the current row count.
                        HashMap<Integer, Object> cache = valueCache.computeIfAbsent(column, k -> new HashMap<>(FilterableTable2.this.getRowCount()));
                        // prune cache if too big
                        if (cacheSize > MAX_CACHE_SIZE || cache.size() > 100_000) {
                            // too large. clear
                            valueCache.clear();
                            cacheSize = 0;
                        }

                        // containsKey is used instead of a null check so a null cell value is also
                        // served from the cache.
                        if (cache.containsKey(row)) {
                            return cache.get(row);
                        } else {
                            Object value = model.getValueAt(row, column);
                            cacheSize++;
                            cache.put(row, value);
                            return value;
                        }
                    } else {
                        return model.getValueAt(row, column);
                    }
                }
            });
            // Sorting is turned on and the saved sort restored against the wrapper just installed.
            applySortState();
        } else {
            super.setModel(dataModel);
        }
    }

    @Override
	public void tableChanged(TableModelEvent e) {
		// Any rollover editor is removed first, since it may point at a cell the change moves or
		// deletes.
		removeRolloverEditor();
		// swap out the selection model while the table updates
		ListSelectionModel lsm = detachSelectionModel();
		super.tableChanged(e);
		restoreSelectionModel(lsm);

		// if the model is large, increase the quick filter's delay before searching
        int numCells = getRowCount() * getColumnCount();
        // Tables over 200,000 cells wait one millisecond per 1,000 cells, capped at 1,500, before
        // searching: 500,000 cells gives 500 ms, 3,000,000 cells gives 1,500 ms, and smaller
        // tables use 200 ms.
        getQuickFilterField().setSearchingDelay(numCells > 200_000 ? Math.min(1_500, numCells / 1_000) : 200);
	}

    @Override
    public void sortChanged(SortEvent event) {
        super.sortChanged(event);
        if (tableState != null) {
            // Each sort change is stored in tableState, which applySortState reads back when a
            // wrapped model is installed.
            tableState.setSortItems(getSortableTableModel().getSortingColumns());
        }
    }

    @Override
    public void processEvent(AWTEvent e) {
        // special check for custom modifiers
        if (e instanceof InputEvent) {
            InputEvent e2 = (InputEvent) e;
            int modifiers = e2.getModifiersEx();
            // Only the Shift and Ctrl bits count; Alt, Meta and mouse-button bits are masked off.
            int supported = modifiers & (InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK);
            if (supported == InputEvent.CTRL_DOWN_MASK) { // CTRL only
              int keyCode = (e instanceof KeyEvent) ? ((KeyEvent) e).getKeyCode() : 0;
              // Ctrl+Home and Ctrl+End clear the bits to 0, so those keys are not treated as a
              // Ctrl modifier; for non-key events keyCode is 0 and Ctrl is kept.
              if (keyCode != KeyEvent.VK_HOME && keyCode != KeyEvent.VK_END) {
                if (e.getID() == KeyEvent.KEY_PRESSED) {
                  // A Ctrl+A press is recorded as a robot command after the focused field is
                  // committed; other Ctrl keys only update the modifier state.
                  if (keyCode == KeyEvent.VK_A) {
                      STRLog.commitFocusedField();
                    String command = RobotScriptWriter.typeControlKey2(this, Character.toLowerCase((char) keyCode));
                    if (!StringUtils2.isBlank(command)) {
                        STRLog.logBuilder(RobotScriptWriter.buildStatementLine(command, null));
                    }
                  }
                }
              } else {
                supported = 0;
              }
            }
            // The client property is written only when the bits change, so listeners on it are not
            // notified for every event.
            if (supported != inputModifiers) {
                inputModifiers = supported;
                putClientProperty("PlanAhead.inputModifierKeys", supported);
            }
          }
          // Every event, modified or not, still reaches the normal Swing processing.
          super.processEvent(e);
    }

    @Override
	protected void processMouseEvent(MouseEvent e) {
	    // replace real event with a rollover event if this is a rollover
		rollover = RolloverUtils.updateRollover(e, this, rollover);
		// While a rollover is active the mouse event is not processed further: no selection, no
		// editing and no listener calls.
		if (rollover!=null) { return; }
		// select the row on left press (for DND)
		if (!e.isConsumed() && inputModifiers == 0) {
			if (getDragEnabled() && e.getID() == MouseEvent.MOUSE_PRESSED && getVisibleRect()!=null &&
					getVisibleRect().contains(e.getPoint()) && (e.getModifiersEx() & InputEvent.BUTTON1_DOWN_MASK) != 0) {
				int rowUnderMouse = rowAtPoint(e.getPoint());
				// Pressing an unselected row selects it first, so a drag that starts right away
				// carries that row instead of the old selection.
				if (rowUnderMouse >= 0 && !isRowSelected(rowUnderMouse)) {
					setRowSelectionInterval(rowUnderMouse, rowUnderMouse);
				}
			}
		}
		super.processMouseEvent(e);
	}


    @Override
	protected void processMouseMotionEvent(MouseEvent e) {
		// replace real event with a rollover event if this is a rollover
		rollover = RolloverUtils.updateRollover(e, this, rollover);
		// The cursor is updated even while a rollover swallows the motion event.
		if (rollover==null) {
			super.processMouseMotionEvent(e);
		}
		updateCursor(e);
	}

	/**
	 * Override in subclass.
	 * Called for a popup-trigger mouse press on the table.
	 * @param event the mouse event.
	 */
	protected void onHeaderClick(MouseEvent event){}

	/**
	 * @return the last MouseEvent passed to {@link #handleMousePressed(MouseEvent)}.
	 */
	public MouseEvent getLastMouseEvent() {
		return lastMouseEvent;
	}

	@Override
	public void setCursor(Cursor cursor) {
		// While an overlay cursor from a CursorProvider is shown, outside calls do not replace it:
		// the requested cursor is kept in savedCursor and shown once the overlay ends.
		if (overlayCursor != null) {
			Cursor c = getCursor();
			// only change to the real cursor if it's changed out from under the overlay
			if (c != overlayCursor) {
				// save the cursor
				savedCursor = c;
				super.setCursor(overlayCursor);
			} else {
				savedCursor = cursor;
			}
		} else {
			super.setCursor(cursor);
		}

	}

	/**
	 * Updates the cursor property to reflect the cursor under the mouse, if different. The new cursor is
	 * supplied by calling {@link CursorProvider#getCursorAt(Point, Rectangle, boolean)} on the renderer under the cursor if it implements that interface.
	 *
	 * @param event contains the point used to find the cell/renderer under the mouse.
	 */
	public void updateCursor(MouseEvent event) {
		// A cursor comes only from a renderer that implements CursorProvider, and only when the
		// pointer is over a cell.
		Cursor newCursor = null;
		Point point = event.getPoint();
		int col = columnAtPoint(point);
		int row = rowAtPoint(point);
		if (col != -1 && row != -1) {
			TableCellRenderer renderer = getCellRenderer(row, col);
			if (renderer instanceof CursorProvider) {
				Rectangle rect = getCellRect(row, col, false);

				// The provider gets the point relative to the cell's top-left corner, e.g. (130,
				// 45) in a cell at (100, 40) becomes (30, 5).
				point.translate(-rect.x, -rect.y);
				boolean isEditable = isCellEditable(row, col);

				newCursor = ((CursorProvider)renderer).getCursorAt(point, rect, isEditable);
			}
		}
		// An overlay is applied only when none is active; when it goes away savedCursor is
		// restored. A change from one provider cursor to another only updates overlayCursor, since
		// setCursor keeps the current overlay.
		if (overlayCursor==null && newCursor!=null) {
			setCursor(newCursor);
		} else if (newCursor==null && overlayCursor!=null) {
			// no overlay cursor any more - restore
			setCursor(savedCursor);
		}
		overlayCursor = newCursor;
	}

	@Override
	public void paintCellOverlay(Graphics g, Component comp, int row, int col, Rectangle rect){
		super.paintCellOverlay(g, comp, row, col, rect);
	}

	public boolean isLeadCellEditable() {
		Pair2<Integer, Integer> leadCell = getLeadCell();
		// False when there is no valid lead cell, otherwise whatever isCellEditable says for it.
		return leadCell != null && isCellEditable(leadCell.getFirst(), leadCell.getSecond());
	}

	@Override
	protected void loadTableRowSettings(boolean isViewSet) {
		// The same swap as in tableChanged keeps a row selection model from reacting while the
		// superclass reloads row settings.
		ListSelectionModel lsm = detachSelectionModel();
		super.loadTableRowSettings(isViewSet);
		restoreSelectionModel(lsm);
	}

	private ListSelectionModel detachSelectionModel() {
		ListSelectionModel lsm = getSelectionModel();
		// use the shared empty selection model while the table updates
		if (lsm instanceof SelectableTablePanel.RowSelectionModel) {
			// JTableUtils.emptySelectionModel is shared; the caller must pass the returned model
			// to restoreSelectionModel afterwards.
			setSelectionModel(JTableUtils.emptySelectionModel);
		}
		return lsm;
	}

	private void restoreSelectionModel(ListSelectionModel lsm) {
		// put the original selection model back
		if (lsm instanceof SelectableTablePanel.RowSelectionModel) {
			setSelectionModel(lsm);
		}
	}

	/**
	 * @return the value last passed to {@link #setRedNegative(boolean)}.
	 */
	public boolean isEliding() {
		return eliding;
	}

	/**
	 * Passes the setting on to all the number renderers.
	 * @param elideOnNegative
	 */
	public void setRedNegative(boolean elideOnNegative) {
		// Only renderers present now are updated; columns rebuilt later get whatever
		// createColumnRenderer returns.
		eliding = elideOnNegative;
		// update the number renderers
		TableColumnModel columnModel = getColumnModel();
		if (columnModel != null) {
			for (int modelIndex=0; modelIndex < columnModel.getColumnCount(); modelIndex++) {
				TableCellRenderer renderer = columnModel.getColumn(modelIndex).getCellRenderer();
				if (renderer instanceof NumberCellRenderer2) {
					((NumberCellRenderer2)renderer).setRedNegative(elideOnNegative);
				}
			}
		}
		repaint();
	}

	/**
	 * Sets the number of significant digits used by the number renderers.
	 *
	 * @param decimals
	 */
	public void setDecimals(int decimals) {
		// The stored value is also what initTable() and initTableDefaults() pass on when the
		// set-up runs again.
		significantDigits=decimals;
		// update the number renderers
		TableColumnModel columnModel = getColumnModel();
		if (columnModel != null) {
			for (int modelIndex=0; modelIndex < columnModel.getColumnCount(); modelIndex++) {
				TableCellRenderer renderer = columnModel.getColumn(modelIndex).getCellRenderer();
				if (renderer instanceof NumberCellRenderer2) {
					((NumberCellRenderer2)renderer).setDecimals(decimals);
				}
			}
		}
		repaint();
	}

	/**
	 * @return the current significant digits setting; defaults to 3 initially.
	 */
	public int getSignificantDigits() {
		return significantDigits;
	}

	/**
	 * Wraps later models in a caching wrapper and turns sorting on.
	 */
    public void enableSortableWrapper() {
		// Models installed before this call are not wrapped; sorting is turned on and the saved
		// sort applied to the current model right away.
		wrapperEnabled = true;
		applySortState();
	}

	@Override
	public void setSortable(boolean isSortable) {
	    // tableState is null while the superclass constructor runs, hence the checks; otherwise it
	    // is marked as restoring while sorting is switched.
	    if (tableState != null) {
            tableState.setRestoring(true);
        }
        super.setSortable(isSortable);
        if (tableState != null) {
            tableState.setRestoring(false);
        }
	}

	/*
	 * Turns sorting on, makes sortable wrappers always use comparators and restores the saved sort.
	 */
	private void applySortState() {
		setSortable(true);
		TableModel internalModel = getModel();
        // The wrapper chain is walked down to the raw model, and every SortableTableModel in it is
        // told to use comparators for all values.
        for (; internalModel instanceof TableModelWrapper; internalModel = ((TableModelWrapper) internalModel).getActualModel()) {
            if (internalModel instanceof SortableTableModel) {
                ((SortableTableModel) internalModel).setAlwaysUseComparators(true);
            }
        }
		if (tableState != null) {
            List sortingColumns = tableState.getSortItems();
            // No saved sort means the current sort order is left as it is.
            if (sortingColumns == null) {
                return;
            }

			// drop the saved sort if one of its columns no longer exists
			for (ISortableTableModel.SortItem sortItem : (List<ISortableTableModel.SortItem>)sortingColumns) {
              // A saved sort is dropped as a whole if any of its columns is past the model's
              // column count, e.g. a sort on column 5 when the model has columns 0 to 4.
              if (sortItem.getColumn() >= getSortableTableModel().getColumnCount()) {
                sortingColumns = null;
                break;
              }
			}

            if (sortingColumns != null) {
            	getSortableTableModel().setSortingColumns(sortingColumns);
            }
		}
	}

    /**
     * Allow subclasses to override this.
     */
	protected Comparator getSortComparator() {
	    // Hook for subclasses: a non-null comparator is used for every column; null keeps the
	    // per-column comparators.
	    return null;
    }

    /**
     * Custom sort wrapper
     *
     * @param dataModel the data being sorted (actual)
     * @return the wrapper that can be passed to setModel.
     */
    protected ISortableTableModel createSortableTableModel(TableModel dataModel) {
		// use custom comparator if supplied
		final Comparator teV = getSortComparator();
		return new SortableTableModel(dataModel) {
			@Override
			protected Comparator getComparator(int column) {
			    if (teV != null) {
			        return teV;
                }
				return super.getComparator(column);
			}

            @Override
            protected void sort() {
                // The sorting flag turns on the value cache in the wrapper's getValueAt for the
                // length of this sort only.
                sorting = true;
                super.sort();
                sorting = false;

                // clear value cache when done sorting
                if (valueCache != null) {
                    // The cache is emptied after every sort, so the next sort reads fresh values;
                    // valueCache is null once clearValueCache has run.
                    valueCache.clear();
                }
                cacheSize = 0;
            }
		};
	}

	/**
	 * Put tips on a particular column only.
	 */
	public void setColumnTooltip(String tip, Resource2 resource, String columnId) {
		// One shared listener serves all header tooltips and is attached to the header that exists
		// at the time.
		if (tooltipListener==null) {
			tooltipListener = new HeaderTooltipListener();
			getTableHeader().addMouseMotionListener(tooltipListener);
		}

		if (null == getColumn(columnId)) {
			return;
		}

        // A null tip from ToolTipUtils.buildTip removes the column's tooltip.
        tooltipListener.setTooltip(ToolTipUtils.buildTip(tip, resource), getColumn(columnId));
	}

  /**
   * Put tips on a particular column only.
   */
  public void setColumnTooltipAt(String tip, Resource2 resource, int index) {
    if (tooltipListener==null) {
      tooltipListener = new HeaderTooltipListener();
      getTableHeader().addMouseMotionListener(tooltipListener);
    }

    // The index is a view index into the column model, not a model index.
    TableColumn column = getColumnModel().getColumn(index);
    tooltipListener.setTooltip(ToolTipUtils.buildTip(tip, resource), column);
  }

    @Override
    public String getToolTipText(MouseEvent event) {
        // When AppEnvironment.isFlagR() is set, cells show no tooltips.
        if (AppEnvironment.isFlagR()) {
            return null;
        }

        String shortString;
        // With the skip_tip_scrub client property set, the normal renderer tooltip is used;
        // otherwise the tip is the cell text JTableUtils finds truncated.
        if (Boolean.TRUE.equals(getClientProperty("skip_tip_scrub"))) {
            shortString = super.getToolTipText(event);
        } else {
            shortString = JTableUtils.getTruncatedCellText(this, event);
        }

        // figure out if we need to show the tip or not
        boolean shown = !StringUtils2.isBlank(shortString);
        return shown ? shortString : null;
    }

    /**
     * Uses an OverlapToolTip.
     *
     * @return the tip
     */
    @Override
    public JToolTip createToolTip() {
        JToolTip tip = new OverlapToolTip();
        tip.setComponent(this);
        return JTableUtils.styleToolTip(this, tip);
    }

    /**
     * Override in subclasses as necessary.
     */
    @Override
    public Point getToolTipLocation(MouseEvent event) {
        // Places the tip where JTableUtils finds the truncated cell, to go with the text chosen in
        // getToolTipText.
        return JTableUtils.getTruncatedCellLocation(this, event);
    }

    @Override
    public void paintComponent(Graphics graphics) {
        // JTableUtils prepares the table before each paint of the component.
        JTableUtils.prepareForPaint(this);
        super.paintComponent(graphics);
    }



    public void disableSelection() {
        // Row, column and cell selection are all turned off together.
        setRowSelectionAllowed(false);
        setColumnSelectionAllowed(false);
        setCellSelectionEnabled(false);
    }

    public TableColumn getTableColumn(int i) {
        return JTableUtils.getTableColumnByIndex(this, i);
    }

    public void reloadRows() {
        // Column widths are fitted through JTableUtils.installAutoResize; the many width-fitting
        // aliases below end here.
        JTableUtils.installAutoResize(this);
    }

    public void setMinimumWidthAt(int column) {
        JTableUtils.setColumnMinimumWidth(this, column);
    }

	public void hideColumnAt(int i) {
		(new int[1])[0] = i;
		TableColumnChooser.hideColumn(this, i);
	}

	public void showColumnAt(int i) {
		TableColumnChooser.showColumn(this,i, i);
	}

    @Override
    public void createDefaultColumnsFromModel() {
        // The columns are rebuilt under the restoring flag so the new columns are not stored as a
        // user layout change.
        setRebuilding(true);
        super.createDefaultColumnsFromModel();
        TableColumnModel tableColumnModel = getColumnModel();

        for (int i = 0; i < tableColumnModel.getColumnCount(); i++) {
            TableColumn column = tableColumnModel.getColumn(i);
            // A null renderer or editor from the hooks lets JTable fall back to its defaults for
            // the column class.
            column.setCellRenderer(createColumnRenderer(i));
            column.setCellEditor(createColumnEditor(i));
            // A minimum width of 1 lets columns be narrowed almost to nothing but never to zero
            // width.
            column.setMinWidth(1);
        }
        setRebuilding(false);
    }

    /**
     * Marks the table state as restoring while columns are rebuilt.
     *
     * @param enabled true while rebuilding, false otherwise.
     */
    public void setRebuilding(boolean enabled) {
        if (getTableState() != null) {
            getTableState().setRestoring(enabled);
        }
    }

    /**
     * Hook for subclasses: the editor for model column i; null keeps the class default.
     */
    public TableCellEditor createColumnEditor(int i) {
        return null;
    }

	/**
	 * Hook for subclasses: the renderer for model column i; null keeps the class default.
	 */
	public TableCellRenderer createColumnRenderer(int i) {
		return null;
	}

	public void installHeaderAlignment() {
		JTableUtils.installHeaderLabelAlignment((JTable) this);
	}

    @Override
    public Insets getAutoscrollInsets() {
        // Drag-and-drop autoscrolling is handled entirely by the WheelScrollListener built with
        // this table.
        return autoscroller.getAutoscrollInsets();
    }

    @Override
    public void autoscroll(Point cursorLocn) {
        autoscroller.autoscroll(cursorLocn);
    }

    public int getFilterColumn() {
        return filterColumn;
    }

    /**
     * Set this before setHeaderCheckBox, since installHeaderCheckBox adds the model listener only
     * when filterColumn is not -1.
     */
    public void setFilterColumn(int filterColumn) {
        this.filterColumn = filterColumn;
    }

    public void setHeaderCheckBox(boolean enabled) {
        headerCheckEnabled = enabled;
        if (enabled) {
            // Checked only when assertions are on: the innermost model must supply header styles
            // for the check box.
            assert (TableModelWrapperUtils.getActualTableModel(this.getModel()) instanceof HeaderStyleModel);
            installHeaderCheckBox();
        }
    }

    private void installHeaderCheckBox() {
        // With filterColumn -1 no model listener is added, though the header mouse listener still
        // is. The model listener goes on the current model only; a later call adds neither
        // listener again.
        if (headerCheckEnabled && filterColumn != -1) {
            if (checkListener == null) {
                checkListener = new TableModelListener() {
                    @Override
                    public void tableChanged(TableModelEvent e) {
                        // filterColumn is a model index; if that column is hidden, its view index
                        // is negative and the header state is left as it is.
                        int column = convertColumnIndexToView(filterColumn);
                        if (column < 0) {
                            return;
                        }

                        boolean containsFalse = false;
                        boolean containsTrue = false;
                        // Only rows that pass the filter and show in the view are counted;
                        // non-Boolean values are ignored, so an empty column yields state 0.
                        for (int row = 0; row < getRowCount(); row++) {
                            Object value = getValueAt(row, column);
                            if (value instanceof Boolean) {
                                if (((boolean) value)) {
                                    containsTrue = true;
                                } else {
                                    containsFalse = true;
                                }
                                // Once both values have been seen the state must be mixed, so the
                                // scan stops early.
                                if (containsFalse && containsTrue) {
                                    break;
                                }
                            }
                        }

                        // 2: mixed, 1: all selected, 0: none selected
                        int state;
                        if (containsTrue && containsFalse) {
                            state = 2;
                        } else if (containsTrue) {
                            state = 1;
                        } else {
                            state = 0;
                        }

                        TableModel model = TableModelWrapperUtils.getActualTableModel(getModel());
                        if (model instanceof HeaderStyleModel) {
                            // The check box is read from header row 0 of the innermost model.
                            CellStyle headerStyle = ((HeaderStyleModel) model).getHeaderStyleAt(0, filterColumn);
                            if ( headerStyle != null && headerStyle.getIcon() instanceof CheckBoxIcon) {
                                ((CheckBoxIcon) headerStyle.getIcon()).setState(state);
                                getTableHeader().repaint();
                            }
                        }
                    }
                };
            }
            // Removing before adding keeps one copy of the listener on the model even when this
            // runs again.
            getModel().removeTableModelListener(checkListener);
            getModel().addTableModelListener(checkListener);
        }

        if (headerMouseInstalled) {
            return;
        }
        // The mouse listener goes on the header once, even if setHeaderCheckBox is called again.
        headerMouseInstalled = true;
        JideSwingUtilities.insertMouseListener(getTableHeader(), new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getSource() instanceof CellStyleTableHeader) {
                    CellStyleTableHeader header = (CellStyleTableHeader) e.getSource();
                    Point point = e.getPoint();
                    TableColumnModel columnModel = header.getColumnModel();
                    // originalColumnAtPoint gives the column under the pointer, checked against
                    // the column model's bounds next.
                    int col = header.originalColumnAtPoint(point);
                    // out of bound check
                    if (header.getTable() == null || col < 0 || col >= columnModel.getColumnCount()) {
                        return;
                    }
                    // The header style model is looked up in the table's wrapper chain; the click
                    // does nothing unless header styles are on.
                    TableModel model = TableModelWrapperUtils.getActualTableModel(header.getTable().getModel(), HeaderStyleModel.class);
                    if (model instanceof HeaderStyleModel && ((HeaderStyleModel) model).isHeaderStyleOn()) {
                        // The view column is converted to a model index, then mapped to the column
                        // index of the header style model.
                        int columnAt = TableModelWrapperUtils.getActualColumnAt(header.getTable().getModel(), header.getTable().convertColumnIndexToModel(col), model);
                        CellStyle headerStyle = null;
                        int row = 0;
                        if (header instanceof NestedTableHeader) {
                            // On a nested header the check box sits in the last header row.
                            row = ((NestedTableHeader) header).getRowCount() - 1;
                        }
                        headerStyle = ((HeaderStyleModel) model).getHeaderStyleAt(row, columnAt);
                        if (headerStyle != null && headerStyle.getIcon() instanceof CheckBoxIcon) {
                            // The text width is estimated as character count times one character
                            // width; empty text counts as 0.
                            int textWidth = headerStyle.getText().isEmpty() ? 0 : StringUtils2.fontCharWidth(FilterableTable2.this) * headerStyle.getText().length();
                            Rectangle rect = header.getHeaderRect(col);
                            // The icon is taken to be centred half a text width left of the header
                            // centre, e.g. rect x 100, width 80 and a 3-character text at 7 pixels
                            // each (21 wide) give an icon centre x of 130.
                            Point iconPosition = new Point(rect.x + rect.width / 2 - textWidth / 2,
                                    rect.y + rect.height / 2);
                            // The click must land inside the icon's box around that centre: a
                            // 12-pixel-wide icon at x 130 is hit from 124 to 136.
                            boolean inIcon = point.x >= iconPosition.x - headerStyle.getIcon().getIconWidth() / 2
                                    && point.x <= iconPosition.x + headerStyle.getIcon().getIconWidth() / 2
                                    && point.y >= iconPosition.y - headerStyle.getIcon().getIconHeight() / 2
                                    && point.y <= iconPosition.y + headerStyle.getIcon().getIconHeight() / 2;
                            if (inIcon) {
                                CheckBoxIcon icon = (CheckBoxIcon) headerStyle.getIcon();
                                int state = icon.getState();
                                // mixed or none selected -> all selected; all selected -> none selected
                                if (state == 2 || state == 0) {
                                    state = 1;
                                } else if (state == 1) {
                                    state = 0;
                                }
                                ((CheckBoxIcon) headerStyle.getIcon()).setState(state);
                                // The model listener is removed while every row is written so it
                                // does not rescan the column after each write; the icon was
                                // already set to the new state.
                                setListenerSuspended(true);
                                // Only rows shown in the view are changed, each through its model
                                // row and only where that cell is editable.
                                for (int r = 0; r < getRowCount(); r++) {
                                    int mappedRow = getActualRowAt(r);
                                    if (model.isCellEditable(mappedRow, filterColumn)) {
                                        model.setValueAt(state == 1, mappedRow, filterColumn);
                                    }
                                }
                                setListenerSuspended(false);
                                // Consumed so the header does not also handle the click, for
                                // example as a sort request.
                                e.consume();
                            }
                        }
                    }
                }
            }
        }, filterColumn);
    }

    public void setCheckboxEnabled(boolean checkboxEnabled) {
        // Only stored and read back here.
        this.checkboxEnabled = checkboxEnabled;
    }

    public boolean isCheckboxEnabled() {
        return checkboxEnabled;
    }

    protected void setListenerSuspended(boolean suspended) {
        // Detaches and reattaches checkListener on the current model around bulk writes to the
        // check-box column.
        if (suspended) {
            getModel().removeTableModelListener(checkListener);
        } else {
            getModel().addTableModelListener(checkListener);
        }
    }



    /**
     * Clears the column alignments, keeping them for {@link #putEntryAlt(String, int)}.
     */
    @Override
    public void putEntry(String filename, int type) {
        // Saves the column alignments, then clears all of them with an array of nulls of the same
        // length; putEntryAlt puts them back.
        savedSettings = JTableUtils.getColumnAlignments(this);
        // clear alignments
        JTableUtils.setAlignmentsForColumns(this, new Alignment[savedSettings.length]);
    }

    /**
     * Nothing to reset.
     */
    @Override
    public void reset3() {
    }

    @Override
    public boolean isDirty() {
        // Always reports changes, so callers never skip saving this table.
        return true;
    }

    @Override
    public void putEntryAlt(String filename, int type) {
        // restore alignments
      JTableUtils.setAlignmentsForColumns(this, savedSettings);
    }

    public QuickTableFilterField getQuickFilterField() {
        // The filter field starts on an empty model; installModel gives it the real one.
        if (filterField == null) {
            filterField = new FilterField(this, new DefaultTableModel());
        }
        return filterField;
    }

	public void selectRowAt(MouseEvent e) {
		int row = rowAtPoint(e.getPoint());
		// Pressing an unselected row selects only that row; an already selected row keeps the
		// current selection.
		if (row >= 0 && !isRowSelected(row)) {
			this.setRowSelectionInterval(row, row);
		}
	}

	public boolean isEmpty(){
		// Counts view rows, so a table whose rows are all filtered out is empty.
		return getRowCount() == 0;
	}

    @Override
    public void addFilter2(Filter filter) {
        if (getFilterTableModel() != null) {
            getFilterTableModel().addFilter(filter);
        }
    }

    @Override
    public void removeFilter2(Filter filter) {
        if (getFilterTableModel() != null) {
            getFilterTableModel().removeFilter(filter);
        }
    }

    @Override
    public void clearFilters2() {
        if (getFilterTableModel() != null) {
            getFilterTableModel().clearFilters();
        }
    }

    @Override
    public void setFilterEnabled(boolean enabled) {
        // An open editor is stopped, or cancelled if its value is refused, before the filter state
        // changes the rows under it.
        if (isEditing()) {
            if (!this.getCellEditor().stopCellEditing()) {
                this.getCellEditor().cancelCellEditing();
            }
        }
        IFilterableTableModel tableModel = getQuickFilterField().getDisplayTableModel();
        if (tableModel != null) {
            // The filters stay defined; this only switches whether the display model applies them.
            tableModel.setFiltersApplied(enabled);
        }
    }

    @Override
    public Collection<SelectableObject> findMatches(SelectableObject selectable) {
      // No matches are returned: the result is null, not an empty collection.
      return null;
    }

    @Override
    public void onPropertyChange(PropertyChangeEvent e) {
    }

    @Override
    public int getMatchCount() {
        IFilterableTableModel tableModel = getQuickFilterField().getDisplayTableModel();
        // The number of rows that pass the current filters.
        return tableModel != null ? tableModel.getRowCount() : 0;
    }

    /**
     * If the mouse is still in this table, get the point.
     * @return Point (column, row), or (-1, -1) if the mouse was not in the component.
     */
    public Point getPointUnderCursor() {
        Point cursorPoint = ComponentUtils.getPointerInComponent(this);
        if (cursorPoint != null) {
            // The point holds the column in x and the row in y; either is -1 when the pointer is
            // in the table but over no cell.
            return new Point(columnAtPoint(cursorPoint), rowAtPoint(cursorPoint));
        }
        return new Point(-1, -1);
    }

    public void setContext(Object contextValue, String name) {
        this.contextValue = contextValue;
        contextName = name;
    }

    public Pair2<Object, String> getContext() {
        // A name without a value yields null; otherwise the pair is returned, even with both parts
        // null.
        if (contextValue == null && !StringUtils2.isBlank(contextName)) {
            return null;
        }
        return new Pair2<>(contextValue, contextName);
    }

    private void clearPendingEvents() {
        pendingMouseEvent = null;
        pendingKeyEvent = null;
        editingCell = null;
    }

    @Override
    protected void fireEditingStopped(Object originalValue, int row, int column) {
        // Older pending events are dropped and the edited cell recorded, so getRobotCommand writes
        // an edit command for it.
        clearPendingEvents();
        editingCell = new Pair2<>(row, column);
        // STRLog.runAfterCommit runs with true here, while the mouse and key listeners pass false.
        STRLog.runAfterCommit(m_strRunnable, true);
        super.fireEditingStopped(originalValue, row, column);
    }

    /**
     * Installs three listeners: on table presses, releases and double clicks, on Enter, Escape and
     * vertical arrow keys, and on header presses. Each stores what happened and asks STRLog to run
     * strRunnable, which then reads getRobotCommand.
     */
    @Override
    public void initSTRComponentListener(Runnable strRunnable) {
        m_strRunnable = strRunnable;
        addMouseListener(new MouseAdapter() {
                             @Override
                             public void mousePressed(MouseEvent event) {
                                 // Each press starts from an empty record, so an unfinished event
                                 // or edit is never reported with the next action.
                                 clearPendingEvents();
                                 if (ComponentUtils.isRightClickOrPopup(event)) {
                                     onHeaderClick(event);
                                     // When a SelectableTablePanel with its popup enabled contains
                                     // the table, that panel records the popup and this listener
                                     // stops.
                                     if (SelectableTablePanel.isInSelectablePanel((Component) event.getSource())) {
                                       SelectableTablePanel panel = SelectableTablePanel.findPanel((Component) event.getSource());
                                       if (panel != null && panel.isPopupEnabled()) {
                                         return;
                                       }
                                     }
                                     // The popup press is recorded on a later turn of the event
                                     // queue, after the current press has been processed.
                                     SwingUtilities.invokeLater(() -> {
                                         pendingMouseEvent = event;
                                         STRLog.runAfterCommit(strRunnable, false);
                                     });
                                     return;
                                 }

                                 // ignore clicks outside the rows
                                 int row = rowAtPoint(event.getPoint());
                                 // Presses below the last row or outside any row record nothing.
                                 if (row == -1) {
                                     return;
                                 }
                                 // A double left click is recorded once, in mouseClicked, not on
                                 // each press.
                                 if (ComponentUtils.isDoubleLeftClick(event)) {
                                   // double clicks are recorded in mouseClicked
                                   clearPendingEvents();
                                   return;
                                 }
                                 pendingMouseEvent = event;
                                 STRLog.runAfterCommit(strRunnable, false);
                             }

                             @Override
                             public void mouseReleased(MouseEvent event) {
                                 // Covers platforms whose popup trigger fires on release: only if
                                 // the press recorded nothing is the release recorded.
                                 if (ComponentUtils.isRightClickOrPopup(event) &&
                                         pendingMouseEvent == null) {
                                     if (SelectableTablePanel.isInSelectablePanel((Component) event.getSource())) {
                                       SelectableTablePanel panel = SelectableTablePanel.findPanel((Component) event.getSource());
                                       if (panel != null && panel.isPopupEnabled()) {
                                         return;
                                       }
                                     }
                                     SwingUtilities.invokeLater(() -> {
                                         // The check is repeated on the event queue in case
                                         // another event was recorded first.
                                         if (pendingMouseEvent != null) {
                                             return;
                                         }
                                         pendingMouseEvent = event;
                                         STRLog.runAfterCommit(strRunnable, false);
                                     });
                                 }
                             }

                             @Override
                             public void mouseClicked(MouseEvent event) {
                                 // Only double left clicks on a row are recorded here; single
                                 // clicks were handled on press.
                                 if (!ComponentUtils.isDoubleLeftClick(event)) {
                                     return;
                                 }

                                 // ignore clicks outside the rows
                                 int row = rowAtPoint(event.getPoint());
                                 if (row == -1) {
                                     return;
                                 }

                                 pendingMouseEvent = event;
                                 STRLog.runAfterCommit(strRunnable, false);
                           }
                         }
        );

        addKeyListener(new KeyAdapter() {
                           @Override
                           public void keyPressed(KeyEvent event) {
                             // Only Enter, Escape and the vertical arrows are recorded; other keys
                             // are ignored here.
                             if (ComponentUtils.isEnterKeyCode(event) ||
                                 ComponentUtils.isEscapeKey(event) ||
                                 ComponentUtils.isVerticalArrowKey(event)) {
                               pendingMouseEvent = null;
                               pendingKeyEvent = null;
                               STRLog.commitFocusedField();
                               String command = null;
                               // special handling for enter/escape on the actual table
                               if (ComponentUtils.isEnterKeyCode(event)) {
                                 command = RobotScriptWriter.applyEnterChecked(FilterableTable2.this, true);
                               } else if (ComponentUtils.isEscapeKey(event)) {
                                 command = RobotScriptWriter.applyEscapeChecked(FilterableTable2.this, true);
                               } else {
                                 // record other keys later
                                 SwingUtilities.invokeLater(() -> {
                                     pendingMouseEvent = null;
                                     pendingKeyEvent = event;
                                     STRLog.runAfterCommit(strRunnable, false);
                                 });
                                 return;
                               }
                               if (!StringUtils2.isBlank(command)) {
                                 STRLog.logBuilder(RobotScriptWriter.buildStatementLine(command, null));
                               }
                             }
                           }
                       }
        );
        // Any header press is recorded; getRobotCommand turns an event from a JTableHeader into a
        // header selection command.
        getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent event) {
                pendingMouseEvent = event;
                STRLog.runAfterCommit(strRunnable, false);
            }
        });
    }

    /**
     * Repeats the table listener's press handling for callers that route presses here, and also
     * keeps the event for getLastMouseEvent.
     */
    public void handleMousePressed(MouseEvent event) {
        lastMouseEvent = event;
        clearPendingEvents();
        if (ComponentUtils.isRightClickOrPopup(event)) {
            onHeaderClick(event);
            if (SelectableTablePanel.isInSelectablePanel((Component) event.getSource())) {
                SelectableTablePanel panel = SelectableTablePanel.findPanel((Component) event.getSource());
                if (panel != null && panel.isPopupEnabled()) {
                    return;
                }
            }
            SwingUtilities.invokeLater(() -> {
                pendingMouseEvent = event;
                STRLog.runAfterCommit(m_strRunnable, false);
            });
            return;
        }
        // ignore clicks outside the rows
        int row = rowAtPoint(event.getPoint());
        if (row == -1) {
            return;
        }
        if (ComponentUtils.isDoubleLeftClick(event)) {
            clearPendingEvents();
            return;
        }
        pendingMouseEvent = event;
        STRLog.runAfterCommit(m_strRunnable, false);
    }

    /**
     * An edit takes priority over a header press, which takes priority over a table click or key;
     * the record is cleared after each call so a command is produced once.
     */
    @Override
    public String getRobotCommand() {
        String command;
        if (editingCell != null) {
            command = RobotScriptWriter.editTable2(this, editingCell.getFirst(), editingCell.getSecond());
        } else if (pendingMouseEvent != null && pendingMouseEvent.getSource() instanceof JTableHeader) {
            command = RobotScriptWriter.selectTableHeader2(this, pendingMouseEvent, -1);
        } else {
            command = RobotScriptWriter.selectTable2(this, pendingMouseEvent, pendingKeyEvent);
        }
        clearPendingEvents();
        return command;
    }

    @Override
    public void setModel2(Object value) {
        // Throws ClassCastException if the value is not a TableModel; otherwise it takes the same
        // path as setModel.
        this.setModel((TableModel) value);
    }

    @Override
    public QuickFilterField getFilterField() {
        return getQuickFilterField();

    }

    // ---------------------------------------------------------------------------------------------
    // Other names callers use for the members above
    // ---------------------------------------------------------------------------------------------

    /** The rows to select when the table is first shown; none here. */
    public int[] getInitialSelection() {
        // The rows to select when the table first shows; none at this level.
        return null;
    }

    /**
     * Makes a styled-label renderer wrap its text over several lines or keep one line, with
     * limitRows showing at most 5 lines; wrapped rows take the height their text needs. The
     * columns are built again, keeping the saved column layout.
     */
    public void setWrapLines(TableCellRenderer renderer, boolean lineWrap, boolean limitRows) {
        if (!(renderer instanceof StyledLabel)) {
            throw new IllegalArgumentException("renderer must be a StyledLabel");
        }
        StyledLabel label = (StyledLabel) renderer;
        if (lineWrap && !isRowAutoResizes()) {
            setRowAutoResizes(true);
        }
        label.setLineWrap(lineWrap);
        if (limitRows) {
            label.setMaxRows(5);
        }
        TableModel model = TableModelWrapperUtils.getActualTableModel(getModel());
        if (model instanceof AbstractTableModel) {
            String pref = TableUtils.getTablePreferenceByName(this);
            ((AbstractTableModel) model).fireTableStructureChanged();
            TableUtils.setTablePreferenceByName(this, pref);
        }
    }

    /** Fits the column widths to their contents once the table is shown; see {@link #reloadRows()}. */
    public void adjustColumnWidths() {
        reloadRows();
    }

    /**
     * packColumns and the four methods after it all forward to reloadRows.
     */
    public void packColumns() {
        reloadRows();
    }

    public void fitColumnWidths() {
        reloadRows();
    }

    public void autoResizeColumns() {
        reloadRows();
    }

    public void autoFitColumns() {
        reloadRows();
    }

    public void resetView() {
        reloadRows();
    }

    /** Aligns the header labels; called once the table is set up. See {@link #installHeaderAlignment()}. */
    public void setupColumns() {
        installHeaderAlignment();
    }

    /**
     * configureTable and the methods after it up to applyResultViewSettings all forward to
     * installHeaderAlignment.
     */
    public void configureTable() {
        installHeaderAlignment();
    }

    public void installDefaults() {
        installHeaderAlignment();
    }

    public void finishSetup() {
        installHeaderAlignment();
    }

    public void setupTable() {
        installHeaderAlignment();
    }

    public void initialize() {
        installHeaderAlignment();
    }

    public void initColumns() {
        installHeaderAlignment();
    }

    public void configureHeader() {
        installHeaderAlignment();
    }

    public void configureSelection() {
        installHeaderAlignment();
    }

    public void setupLayout() {
        installHeaderAlignment();
    }

    public void applyDefaults() {
        installHeaderAlignment();
    }

    public void applyColumnDefaults() {
        installHeaderAlignment();
    }

    public void applyResultViewSettings() {
        installHeaderAlignment();
    }

    /** Rebuilds the columns from the model, after the model was replaced. */
    public void updateColumns() {
        createDefaultColumnsFromModel();
    }

    /** Drops cached values and lays out and paints the rows again, after the data changed. */
    public void refreshRows() {
        // clearValueCache leaves valueCache null and nothing in this class creates it again, so
        // after the first refresh, sorting no longer caches values.
        clearValueCache();
        revalidate();
        repaint();
    }

    /**
     * refreshView, refreshTable, rebuildRowMap, refreshFilter and refreshLayout are all
     * refreshRows under other names.
     */
    public void refreshView() {
        refreshRows();
    }

    public void refreshTable() {
        refreshRows();
    }

    public void rebuildRowMap() {
        refreshRows();
    }

    public void refreshFilter() {
        refreshRows();
    }

    public void refreshLayout() {
        refreshRows();
    }

    /** Clears the selection and the cached values, after rows were moved. */
    public void clearSelectionPermanently() {
        clearSelection();
        // As with refreshRows, value caching during sorts stays off from now on.
        clearValueCache();
    }

    /** Whether a stored layout of this table exists; see {@link #isEditable3()}. */
    public boolean hasStoredLayout() {
        return isEditable3();
    }

    public boolean hasTableState() {
        return isEditable3();
    }

    /**
     * The same query as hasStoredLayout and hasTableState.
     */
    public boolean isEditable() {
        return isEditable3();
    }

    /** Applies the stored layout; see {@link #isVisible2()}. */
    public boolean restoreTableState() {
        return isVisible2();
    }

    /**
     * getColumnHelper and getPreferenceSupport both return the same tableState object as
     * getTableState.
     */
    public TablePreferenceSupport getColumnHelper() {
        return getTableState();
    }

    public TablePreferenceSupport getPreferenceSupport() {
        return getTableState();
    }

    public int[] getDefaultHiddenColumns() {
        return getHiddenColumns();
    }

    public TableColumn getColumnAt(int i) {
        // Takes a column index as JTableUtils.getTableColumnByIndex reads it.
        return getTableColumn(i);
    }

    public boolean selectMatchingRows(List<Integer> rows) {
        return selectMatches(rows);
    }

    public void updateSelection(MouseEvent e) {
        selectRowAt(e);
    }

    /** Sets the tooltip of the header of the column at the view index. */
    public void setColumnToolTip(String tip, Resource2 resource, int index) {
        setColumnTooltipAt(tip, resource, index);
    }

    /**
     * Despite its name this sets the header tooltip of the column with the given identifier, like
     * setColumnTooltip.
     */
    public void setColumnHeader(String tip, Resource2 resource, String columnId) {
        setColumnTooltip(tip, resource, columnId);
    }

    /** The same as {@link #setLabelRenderer(int, boolean, boolean)}. */
    public void setColumnAutoFit(int column, boolean enable, boolean multiLineOn) {
        setLabelRenderer(column, enable, multiLineOn);
    }

    /** The same as {@link #applyStyledLabel(TableCellRenderer, boolean, boolean)}. */
    public void installRenderer(TableCellRenderer renderer, boolean enable, boolean multiLineOn) {
        applyStyledLabel(renderer, enable, multiLineOn);
    }

    /** Records the object and the name of the report section the table shows. */
    public void bind(Object contextValue, String name) {
        // bind, bindToTab and setReportContext all store the pair that getContext returns.
        setContext(contextValue, name);
    }

    public void bindToTab(Object tabPanel, String title) {
        setContext(tabPanel, title);
    }

    public void setReportContext(Object contextValue, String name) {
        setContext(contextValue, name);
    }

    /** Renders all cells of plain, text and number columns with the renderer. */
    public void setDefaultCellRenderer(TableCellRenderer renderer) {
        // JTable looks default renderers up by class and then its superclasses, so Integer and
        // Double columns take the Number entry; Boolean columns keep their check-box renderer.
        setDefaultRenderer(Object.class, renderer);
        setDefaultRenderer(String.class, renderer);
        setDefaultRenderer(Number.class, renderer);
    }

    public void setSortingEnabled(boolean enabled) {
        // Sorting changes go through the setSortable override, which marks tableState as restoring
        // around them.
        setSortable(enabled);
    }

    /** Makes the cells read-only: no cell starts an editor. */
    public void setReadOnly() {
        // No method sets this back to false.
        readOnly = true;
    }

    /** The eliding menu under other names. */
    public class ElideSettingMenu extends ElideMenu {
        /**
         * ElideSettingMenuItem, OeSettingItem and CountNode below are likewise ElideMenu under
         * other names, with no added behaviour.
         */
        public ElideSettingMenu(String prefKey) {
            super(prefKey);
        }
    }

    public class ElideSettingMenuItem extends ElideMenu {
        public ElideSettingMenuItem(String prefKey) {
            super(prefKey);
        }
    }

    public class OeSettingItem extends ElideMenu {
        public OeSettingItem(String prefKey) {
            super(prefKey);
        }
    }

    public class CountNode extends ElideMenu {
        public CountNode(String prefKey) {
            super(prefKey);
        }
    }

    /**
     * Three check items, Left, Middle and Right, are stored under prefKey in ColorScheme; the
     * chosen one sets the table's number alignment through setAlignment.
     */
    public class ElideMenu extends ResourceMenu implements ActionListener {

        private ResourceCheckBoxMenuItem leftItem;
        private ResourceCheckBoxMenuItem middleItem;
        private ResourceCheckBoxMenuItem rightItem;
        private ColorScheme prefs = ColorScheme.getInstance();
        /**
         * Every menu built without a key shares this preference, so such menus on different tables
         * move together.
         */
        private String prefKey = "GenericHTableElidePreference";

        public ElideMenu() {
            this(null);
        }

        public ElideMenu(String prefKey) {
            super("Elide Setting", Messages.HTable_SET_ELIDING_FOR_TABLE_CELLS);
            String defaultElide = "Set eliding for the table cells";
            // A null key keeps the shared default key.
            if (prefKey != null) {
                this.prefKey = prefKey;
            }
            leftItem = new ResourceCheckBoxMenuItem("Left", false, Messages.HTable_LEFT);
            leftItem.setToggled(false);
            middleItem = new ResourceCheckBoxMenuItem("Middle", false, Messages.HTable_MIDDLE);
            middleItem.setToggled(false);
            rightItem = new ResourceCheckBoxMenuItem("Right", false, Messages.HTable_RIGHT);
            rightItem.setToggled(false);

            this.add(leftItem);
            this.add(middleItem);
            this.add(rightItem);
            addActionListener(this);
            leftItem.addActionListener(this);
            middleItem.addActionListener(this);
            rightItem.addActionListener(this);

            // No stored value, or an unknown one, selects Middle.
            String setting = prefs.getStringSetting(this.prefKey, "Middle");
            switch (setting) {
                case "Left":
                    leftItem.setSelected(true);
                    break;
                case "Middle":
                    middleItem.setSelected(true);
                    break;
                case "Right":
                    rightItem.setSelected(true);
                    break;
                default:
                    middleItem.setSelected(true);
                    break;
            }
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The text of the clicked item is both the stored preference and the name turned into
            // an Alignment.
            String scrub = ((ResourceCheckBoxMenuItem) e.getSource()).getText();
            prefs.setStringSetting(prefKey, scrub);
            FilterableTable2.this.setAlignment(StringUtils2.toAlignment(scrub));
        }
    }

    /**
     * Listener for tooltips on header columns.
     */
    private static class HeaderTooltipListener extends MouseMotionAdapter {
        /**
         * The column the tooltip was last set for; the header tooltip is reset only when the
         * pointer moves to another column.
         */
        TableColumn lastColumn;

        /**
         * Tooltips are keyed by TableColumn object, so they follow a column when it is moved.
         */
        Map tooltips = new HashMap();
        public void setTooltip(String tip, TableColumn column) {
            // A null tip removes the entry rather than storing null.
            if (tip==null) { tooltips.remove(column); }
            else { tooltips.put(column, tip); }
        }

        @Override
        public void mouseMoved(MouseEvent event) {
            TableColumn column=null;
            JTableHeader header = (JTableHeader)event.getSource();
            TableColumnModel model = header.getTable().getColumnModel();
            int x = event.getX();
            // Past the last column the index is -1 and the column null; the map then gives null
            // and the header tooltip is cleared.
            int col = model.getColumnIndexAtX(x);
            if (col>=0){
                column = model.getColumn(col);
            }
            if (column!=lastColumn) {
                header.setToolTipText((String)tooltips.get(column));
                lastColumn = column;
            }
        }

    }

    /**
     * Column chooser popup menu customizer that leaves the menu unchanged.
     */
    private static class HeaderMenuCustomizer extends TableColumnChooserPopupMenuCustomizer {
        @Override
        public void customizePopupMenu(JTableHeader header, JPopupMenu popup, int column) {
        }
    }

    /**
     * Quick filter field bound to a FilterableTable2: numbers are matched as formatted text,
     * space-separated words must all match, the check-box column is skipped, and long searches
     * show a wait cursor.
     */
    public static class FilterField extends QuickTableFilterField {
        private FilterableTable2 table;
        private Cursor savedWaitCursor;

        public FilterField(FilterableTable2 table, TableModel tableModel) {
            super(tableModel);
            this.table = table;
            // Binding the field to the table lets its display model feed the table through
            // installModel.
            setTable(table);
        }

        @Override
        protected boolean compare(Object value, String filter, int row, int col) {
            // Float, Double and Long values are matched against their text with at least three
            // fraction digits, so typed decimals can match; other types, and blank filters, go to
            // the base compare.
            if (!StringUtils2.isBlank(filter) && (value instanceof Float || value instanceof Double || value instanceof Long)) {
                NumberFormat numberFormat = new NumberUtils.DecimalFormatter();
                numberFormat.setMinimumFractionDigits(3);
                String valueString;

                // format numbers for the compare only
                if (value instanceof Float) {
                    Float floatValue = (Float) value;

                    // NaN and infinite values skip the number formatting and use the base compare.
                    if (Float.isNaN(floatValue) || Float.isInfinite(floatValue)) {
                        return super.compare(value, filter, row, col);
                    }
                    valueString = numberFormat.format(floatValue);
                } else if (value instanceof Double) {
                    Double doubleValue = (Double) value;
                    if (Double.isNaN(doubleValue) || Double.isInfinite(doubleValue)) {
                        return super.compare(value, filter, row, col);
                    }
                    valueString = numberFormat.format(doubleValue);
                } else {
                    valueString = numberFormat.format((Long) value);
                }
                // The formatted text goes through the string compare below, so word splitting
                // applies to numbers too.
                return compare(valueString, filter);
            }
            return super.compare(value, filter, row, col);
        }

        @Override
        protected boolean compare(String value, String filter) {
            // Only in plain contains mode does a filter with spaces become an AND of its words:
            // "alpha beta" matches only when both "alpha" and "beta" match.
            if (!isFromStart() && !isFromEnd() && !isWildcardEnabled() && !isRegexEnabled() && filter.contains(" ")) {
                String[] filters = StringUtils2.split(filter, " ").toArray(new String[0]);
                for (String s : filters) {
                    if (!super.compare(value, s)) {
                        return false;
                    }
                }
                return true;
            }
            return super.compare(value, filter);
        }

        @Override
        protected boolean shouldColumnBeIncluded(int col) {
            // The check-box column is never searched by the quick filter.
            return super.shouldColumnBeIncluded(col) && table.getFilterColumn() != col;
        }

        @Override
        public void applyFilter() {
            // The cursor is restored in finally, even if filtering throws.
            try {
                enableWaitCursor();
                super.applyFilter();
            } finally {
                restoreWaitCursor();
            }
        }

        private void enableWaitCursor() {
            int searchDelay = table.getQuickFilterField().getSearchingDelay();
            // Long-running means a searching delay over 200 or below 0; tableChanged sets delays
            // over 200 only for tables of about 201,000 cells or more.
            boolean isLongRunning = searchDelay > 200 || searchDelay < 0;
            if (isLongRunning) {
                // With a JFrame ancestor, the visible glass pane shows the wait cursor over the
                // whole frame and blocks mouse input to it; otherwise only the filter text field
                // changes cursor.
                JFrame frame = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, table);
                if (frame != null && frame.getGlassPane() != null) {
                    savedWaitCursor = frame.getGlassPane().getCursor();
                    frame.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    frame.getGlassPane().setVisible(true);
                } else {
                    JTextField textField = table.getQuickFilterField().getTextField();
                    savedWaitCursor = textField.getCursor();
                    textField.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    textField.revalidate();
                    textField.repaint();
                }
            }
        }

        private void restoreWaitCursor() {
            // A null savedWaitCursor means enableWaitCursor changed nothing, so there is nothing
            // to undo.
            if (savedWaitCursor != null) {
                try {
                    JFrame frame = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, table);
                    if (frame != null && frame.getGlassPane() != null) {
                        frame.getGlassPane().setCursor(savedWaitCursor);
                        frame.getGlassPane().setVisible(false);
                    } else {
                        JTextField textField = table.getQuickFilterField().getTextField();
                        textField.setCursor(savedWaitCursor);
                        textField.revalidate();
                        textField.repaint();
                    }
                } finally {
                    // Cleared in finally so a failed restore does not leave a stale cursor for the
                    // next filter run.
                    savedWaitCursor = null;
                }
            }
        }
    }

    /**
     * Implemented by cell renderers to choose the cursor for a point; updateCursor passes the
     * point relative to the cell's top-left corner, the cell rectangle, and whether the cell is
     * editable.
     */
    public interface CursorProvider {
        /**
         * Provide a cursor contextual to this renderer.
         */
        Cursor getCursorAt(Point point, Rectangle cellRect, boolean isEditable);
    }

}
