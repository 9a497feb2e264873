/*
 * Provides an abstract JIDE hierarchical table that routes each non-null model through a quick
 * filter field, so the table shows the filter field's display model layered over the model it was
 * given. setModel passes the model to the filter field and installs the resulting display model.
 * It then reapplies any saved sort and may hide the columns returned by getInitialSelection. A
 * TablePreferenceSupport state object is flagged as restoring during these programmatic changes.
 * NumberCellRenderer2 formats numeric columns, and the table's digit, alignment and red-negative
 * setters push their values into each such renderer. Filtering, enabling and match counting also
 * cascade into FilterController components inside expanded child rows, and mouse and key listeners
 * record robot script commands through STRLog.
 */
package ui.utils.table;

import com.jidesoft.filter.Filter;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.ContextSensitiveTableTransferHandler;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.FilterableTreeTableModel;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.HierarchicalTableModel;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortEvent;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.StyledTableCellRenderer;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableModelWrapper;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeTableModel;
import com.jidesoft.hssf.HssfTableUtils;
import com.jidesoft.utils.BasicTransferable;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.Autoscroll;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import ui.data.SelectableObject;
import ui.data.common.XmlNode;
import ui.dlg.base.FilterController;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.e.icon.Icons;
import ui.utils.NumberUtils;
import ui.utils.Rollover;
import ui.utils.RolloverUtils;
import ui.utils.StringUtils2;
import ui.utils.Alignment;
import ui.utils.lnf.LookAndFeelSettings;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.OverlapToolTip;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.wrap.WheelScrollListener;
import ui.utils.i.i.table.CellState;
import ui.views.memorymap.AbstractTreeTableView;

/**
 * Subclasses must supply createComponentFactory. init installs that factory as the table's
 * HierarchicalTableComponentFactory.
 */
public abstract class FilterableTable extends HierarchicalTable implements Autoscroll, FilterController, ResourceHolder, STRComponent, JTableUtils.TableCellStateSource, CellState {
    /**
     * Shared selection model that ignores every change and always reports an empty selection, with
     * -1 for each index query.
     */
    public static final ListSelectionModel NULL_SELECTION_MODEL = new NullSelectionModel();

    /**
     * Created lazily by ensureFilterField. It has no initializer, so a field created while the
     * superclass constructor runs is kept afterward.
     */
    private QuickTableFilterField filterField;
    /**
     * Set only by enableSorting. Once it is true, applyModel reapplies the sorting state after
     * every model change.
     */
    private boolean sortRequested;
    /**
     * Fraction digits for number renderers. Constructors that take no digit count use 3.
     */
    private int significantDigits;
    /**
     * Rollover handler returned by RolloverUtils.updateRollover. While it is non-null, mouse and
     * motion events are not passed on to the JTable superclass.
     */
    private Rollover pointerHandler;
    /**
     * A value of (-1, -1) means no anchor cell. It is read by getAnchorCell and written by
     * setHoverPoint.
     */
    Point anchorPoint = new Point(-1, -1);
    /**
     * Read by getEditingCell and written by setEditingCell. It starts at (-1, -1).
     */
    Point leadPoint = new Point(-1, -1);
    private Resource2 m_resource;
    /**
     * When true, prepareRenderer skips JTableUtils.decorateRenderer, so renderers come back
     * exactly as the superclass prepared them.
     */
    protected boolean suppressRenderHooks = false;
    /**
     * Last input captured by the STR listeners. getRobotCommand reads it once and then clears it,
     * together with pendingKeyEvent.
     */
    private MouseEvent pendingMouseEvent;
    private KeyEvent pendingKeyEvent;
    /**
     * Installed on the header on first use by addColumnTooltip or setColumnTooltip, and shared by
     * every column afterward.
     */
    private ColumnTooltipListener columnTooltipListener;
    private ColorScheme colorScheme;
    private boolean negativesInRed;
    private boolean optionEnabled;
    /**
     * Has no field initializer, so a state created by setModel during the superclass constructor
     * survives. While its restoring flag is set, programmatic changes are treated as restoration
     * rather than user changes.
     */
    private TablePreferenceSupport tableState;

    /**
     * Passing a null model makes the superclass install its own default model, which may reach the
     * overridden setModel before init runs. That is why setModel creates tableState itself when it
     * is null.
     */
    public FilterableTable(Resource2 resource) {
        super(null, null, null);
        init(3, resource);
    }

    public FilterableTable(int digits, Resource2 resource) {
        super(null, null, null);
        init(digits, resource);
    }

    public FilterableTable(TableModel model, Resource2 resource) {
        super(model, null, null);
        init(3, resource);
    }

    /**
     * Column indices that setModel hides when the state is not isEditable3. Null or an empty array
     * hides nothing.
     */
    public int[] getInitialSelection() {
        return null;
    }

    /**
     * Passed to TablePreferenceSupport by createState. The default null gives the state no label.
     */
    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public boolean isEditable3() {
        return tableState.isEditable3();
    }

    @Override
    public boolean isVisible2() {
        return tableState.isVisible2();
    }

    /**
     * May be called from setModel while the superclass constructor is still running, so an
     * override must not depend on subclass fields being initialized.
     */
    protected TablePreferenceSupport createState() {
        return new TablePreferenceSupport(this, getLabel());
    }

    /**
     * Runs inside the FilterableTable constructor, so a subclass's own field initializers have not
     * run yet when createComponentFactory or createState is called from here.
     */
    protected void init(int digits, Resource2 resource) {
        optionEnabled = false;
        colorScheme = ColorScheme.getInstance();
        significantDigits = digits;
        negativesInRed = false;
        if (tableState == null) {
            tableState = createState();
        }
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setIntercellSpacing(new Dimension(2, 1));
        // Goes through the overridden setSortable. Because tableState exists by now, the change is
        // made with the restoring flag raised.
        setSortable(false);
        JTableUtils.installHeaderLabelAlignment(this);
        JTableUtils.refreshTableLayout(this);
        // The installer is created only for its side effects on this table, and the instance
        // itself is not kept.
        new TableListenerInstaller(this);
        // Auto filtering starts off and can be turned on later through setAutoFilterEnabled.
        AutoFilterTableHeader header = new AutoFilterTableHeader(this);
        header.setAutoFilterEnabled(false);
        header.setUseNativeHeaderRenderer(true);
        setTableHeader(header);
        setRowHeight(LookAndFeelSettings.getTableRowHeight());
        // copy the lead cell as plain text and html
        setTransferHandler(new ContextSensitiveTableTransferHandler() {
            @Override
            protected Transferable createTransferable(JComponent component) {
                // getLeadCell stores the column in x and the row in y, hence getValueAt(point.y,
                // point.x).
                Point point = FilterableTable.this.getLeadCell();
                if (point != null && component instanceof JTable) {
                    JTable table = (JTable) component;
                    Object value = table.getValueAt(point.y, point.x);
                    String text = convertElementToString(table, point.y, point.x, value);
                    return new BasicTransferable(text, "<html>" + text + "</html>");
                }
                // Used when there is no valid lead cell or the component is not a JTable, so the
                // library's default transfer applies.
                return super.createTransferable(component);
            }
        });
        setComponentFactory(createComponentFactory());
        setResource(resource);
        // Registers this table with STRLog, which may later call initSTRComponentListener and
        // getRobotCommand.
        STRLog.attachListener(this);
    }

    /**
     * Does nothing if the header has been replaced by one that is not an AutoFilterTableHeader.
     */
    public void setAutoFilterEnabled(boolean enabled) {
        if (getTableHeader() instanceof AutoFilterTableHeader) {
            ((AutoFilterTableHeader) getTableHeader()).setAutoFilterEnabled(enabled);
        }
    }

    protected abstract HierarchicalTableComponentFactory createComponentFactory();

    @Override
    public void setResource(Resource2 m_resource) {
        this.m_resource = m_resource;
        ToolTipUtils.setDescriptionTip(this, m_resource);
        if (m_resource != null && !StringUtils2.isNotEmpty(getName())) {
            setName(m_resource.getName());
        }
    }

    @Override
    public Resource2 getResource() {
        return m_resource;
    }

    public void setOptionEnabled(boolean enabled) {
        this.optionEnabled = enabled;
    }

    /**
     * Creates the filter field on first use. The assert is only checked when assertions are
     * enabled.
     */
    public IFilterableTableModel getDisplayModel() {
        QuickTableFilterField ff = ensureFilterField();
        assert ff != null && ff.getTextField() != null;
        return ff.getDisplayTableModel();
    }

    /**
     * Builds the converter used for spreadsheet export. It returns null for null and Icon values
     * and keeps Float, Double, Date and Integer values as they are. It turns Long into double, for
     * example 5L becomes 5.0. An XmlNode cell is tried as Integer, then Float, then its raw value,
     * and any other value is exported through toString.
     */
    public static HssfTableUtils.CellValueConverter createCellValueConverter() {
        return new HssfTableUtils.DefaultCellValueConverter() {
            @Override
            public Object convert(JTable table, Object value, int row, int column) {
                if (value == null || value instanceof Icon) {
                    return null;
                }
                if (value instanceof Float || value instanceof Double || value instanceof Date || value instanceof Integer) {
                    return value;
                } else if (value instanceof Long) {
                    return ((Long) value).doubleValue();
                } else if (value instanceof XmlNode.XmlTableModel.Cell) {

                    final XmlNode.XmlTableModel.Cell cell = (XmlNode.XmlTableModel.Cell) value;

                    // Integer is tried before Float, so a cell that parses as both exports as an
                    // Integer.
                    final Integer i = cell.asInteger();

                    if (i != null) {
                        return i;
                    }

                    final Float f = cell.asFloat();

                    if (f != null) {
                        return f;
                    }

                    return cell.getRawValue();
                } else {
                    return value.toString();
                }
            }

            @Override
            public int getDataFormat(JTable table, Object value, int row, int column) {

                // Icon and null values get -1, the same cases for which convert returns null.
                if (value == null || value instanceof Icon) {
                    return -1;
                }

                // Long is grouped with Integer, and XmlNode cells are checked in the same
                // integer-then-float order as convert. A cell that parses as neither falls through
                // to 18, as does every other type.
                if (value instanceof Float || value instanceof Double) {
                    return 2;
                } else if (value instanceof Integer || value instanceof Long) {
                    return 1;
                } else if (value instanceof Date) {
                    return 22;
                } else if (value instanceof XmlNode.XmlTableModel.Cell) {

                    final XmlNode.XmlTableModel.Cell cell = (XmlNode.XmlTableModel.Cell) value;

                    if (cell.asInteger() != null) {
                        return 1;
                    }

                    if (cell.asFloat() != null) {
                        return 2;
                    }
                }

                return 18;
            }
        };
    }

    /**
     * Finds the RowTableModel under the wrapper chain and takes the row's index there. It then
     * maps that index up through every wrapper, such as filtering and sorting, to an index in the
     * table's model. It returns -1 when no RowTableModel is found.
     */
    public int getFilteredRowIndex(final Row row) {

        final RowTableModel rowTableModel = (RowTableModel)TableModelWrapperUtils.getActualTableModel(getModel(), RowTableModel.class);

        if (rowTableModel != null && rowTableModel instanceof RowTableModel) {
            return TableModelWrapperUtils.getRowAt(getModel(), rowTableModel, rowTableModel.getRowIndex(row));
        } else {
            return  -1;
        }
    }

    public int getSignificantDigits() {
        return significantDigits;
    }

    /**
     * Formats Double and Float values with a fixed number of fraction digits and no grouping, and
     * can paint negatives in red. String values are clipped to the cell when the alignment is
     * neither DEFAULT nor RIGHT.
     */
    public static class NumberCellRenderer2 extends StyledTableCellRenderer {
        private NumberFormat numberFormat;
        private boolean negativeRed;
        public Alignment alignment = Alignment.DEFAULT;

        /**
         * Defaults to 3 fraction digits, the same default the table constructors use.
         */
        public NumberCellRenderer2(boolean negRed) {
            this(negRed, 3);
        }

        public NumberCellRenderer2(boolean negRed, int fractDigits) {
            super();
            negativeRed = negRed;
            numberFormat = new NumberUtils.DecimalFormatter();
            setFractionDigits(fractDigits);
        }

        public NumberCellRenderer2() {
            this(false);
        }

        /**
         * The minimum and maximum are both set to numDigits, so with 3 digits 2.5 renders as 2.500
         * and 1.23456 as 1.235.
         */
        public void setFractionDigits(int numDigits) {
            if (numberFormat != null) {
                numberFormat.setGroupingUsed(false);
                numberFormat.setMinimumFractionDigits(numDigits);
                numberFormat.setMaximumFractionDigits(numDigits);
            }
        }

        public void setNegativeRed(boolean flag) {
            negativeRed = flag;
        }

        public void setAlignment(Alignment a) {
            alignment = a;
        }

        public Alignment getAlignment() {
            return alignment;
        }

        public void setValue(Object val) {
            super.setValue(val);

            if (val instanceof Double || val instanceof Float) {
                Number num = (Number) val;
                // chop the value to zero if it's close enough
                String str;
                if (numberFormat != null) {
                    // Values in (-0.0005, 0] become exactly 0. For example, -0.0004 renders as
                    // 0.000 in the default color instead of a red negative zero. The cutoff stays
                    // the same whatever the fraction digit count.
                    if (num.doubleValue() <= 0.0 && num.doubleValue() > -0.0005) {
                        val = 0d;
                        num = 0d;
                    }
                    str = numberFormat.format(val);
                } else
                    str = val.toString();
                // The foreground is changed only when the wanted red state differs from the
                // current one. Leaving red resets the foreground to null so the default color
                // applies again. The check compares with the Color.red instance itself.
                boolean want = (num.doubleValue() < 0.0) && negativeRed;
                boolean have = getForeground() == Color.red;
                if (want != have)
                    setForeground(getForeground() == Color.red ? null : Color.red);
                setText(str);
            } else if (val instanceof Icon || val instanceof Icons) {
                setText("");
            }
        }

        public Component getTableCellRendererComponent(JTable t, Object val, boolean sel, boolean focus, int row, int column) {
            Component rc = super.getTableCellRendererComponent(t, val, sel, focus, row, column);

            // Alignment is chosen from the value first. The clipping below then works on the text
            // of this renderer.
            JTableUtils.alignLabelByValue(this, val);

            // clip the value
            java.awt.Rectangle b = null;
            Insets in = null;
            // The cell bounds and border insets are only needed for the clipping branch, so they
            // are fetched only for alignments other than DEFAULT and RIGHT.
            if (alignment != Alignment.DEFAULT && alignment != Alignment.RIGHT) {
                b = t.getCellRect(row, column, true);
                in = getBorder().getBorderInsets(rc);
            }

            if (val instanceof Icon) {
                setIcon((Icon) val);
            } else if (val instanceof Icons) {
                setIcon(((Icons) val).getIcon());
            } else if (alignment == Alignment.DEFAULT || alignment == Alignment.RIGHT || !(val instanceof String))
                setIcon(null);
            else {
                String str = (String) val;
                // setValue is called again only when clipping shortened the text. Strings never
                // reach setValue's numeric branch, so only the text changes.
                String clipped = JTableUtils.clipTextToCell(t, str, b, in, alignment);
                if (clipped.equals(str) == false)
                    setValue(clipped);
            }
            return this;
        }

    }

    /**
     * Last Shift and Ctrl combination seen by processEvent. processMouseEvent reads it to allow
     * its drag-selection workaround only when neither key is held.
     */
    private int lastModifiers;
    /**
     * Client property key under which processEvent publishes the current Shift and Ctrl mask
     * whenever it changes.
     */
    public static final String modifierKeysProperty = "PlanAhead.inputModifierKeys";

    /**
     * Maps a row index of the innermost model to the matching row in the table's wrapped model.
     * This is the reverse direction of getActualRowAt.
     */
    public int getSortedRowAt(int row) {
        return TableModelWrapperUtils.getRowAt(getModel(), row);
    }

    @Override
    public int getActualRowAt(int row) {
        return TableModelWrapperUtils.getActualRowAt(getModel(), row);
    }

    public int getActualRow(int row) {
        return getActualRowAt(row);
    }

    public void scrollToRow(int row, JViewport port) {
        scrollRowIntoView(this, row, port);
    }

    /**
     * Only columns whose renderer is a NumberCellRenderer2 are changed. The setting lives in each
     * renderer, so columns added later get whatever createCellRenderer returns.
     */
    public void setAlignment(Alignment a) {
        TableColumnModel tcm = getColumnModel();
        if (tcm != null) {
            for (int i = 0; i < tcm.getColumnCount(); i++) {
                TableColumn tc = tcm.getColumn(i);
                TableCellRenderer tcr = tc.getCellRenderer();
                if (tcr instanceof NumberCellRenderer2)
                    ((NumberCellRenderer2) tcr).setAlignment(a);
            }
        }
        repaint();
    }

    /**
     * Builds a rectangle that covers the row plus its neighbors above and below, while keeping the
     * viewport's current horizontal range so horizontal scrolling stays put. For example, with
     * 20-pixel rows starting at y=0, row 5 gives y 80 to 140. Row 0 has no upper neighbor, and the
     * model's last row has no lower neighbor.
     */
    public static void scrollRowIntoView(JTable table, int row, JViewport port) {
        Rectangle view = port.getViewRect();
        Rectangle rect = table.getCellRect (row, 0, true);
        Rectangle pre = null, post = null;
        if (row < table.getModel().getRowCount() - 1)
            post = table.getCellRect (row + 1, 0, true);
        if (row > 0)
            pre = table.getCellRect (row - 1, 0, true);

        // Make sure the neighbouring rows are visible as well
        int miny = (int) rect.getMinY();
        int maxy = (int) rect.getMaxY();
        int minx = view.x;
        int maxx = view.x + view.width;
        if (pre != null)
            miny = (int) pre.getMinY();
        if (post != null)
            maxy = (int) post.getMaxY();

        table.scrollRectToVisible (new Rectangle(minx, miny, maxx - minx, maxy - miny));
    }

    /**
     * Off the event thread with invokeLater set, it uses invokeAndWait, so the caller blocks until
     * the scroll is done and any exception is dropped. Otherwise it scrolls on the current thread.
     */
    public static void scrollRowIntoView(final JTable table, final int row, final boolean invokeLater) {
        if (invokeLater && !SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        scrollRowIntoView(table, row, ComponentUtils.getViewport(table));
                    }
                });
            } catch (Exception e) {
            }
        } else {
            scrollRowIntoView(table, row, ComponentUtils.getViewport(table));
        }
    }

    /**
     * Same threading rule as the overload above, but with a viewport given by the caller instead
     * of looking one up from the table.
     */
    public static void scrollRowIntoView(final JTable table, final int row, final JViewport viewport, final boolean invokeLater) {
        if (invokeLater && !SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        scrollRowIntoView(table, row, viewport);
                    }
                });
            } catch (Exception e) {
            }
        } else {
            scrollRowIntoView(table, row, viewport);
        }
    }

    public TablePreferenceSupport getState() {
        return tableState;
    }

    /**
     * Events with Ctrl or Shift held never start an editor, for either a mouse click or a key. The
     * method returns false and leaves the event to selection handling.
     */
    public boolean editCellAt(int row, int col, EventObject e) {
        boolean ctrl = e instanceof InputEvent && ((InputEvent) e).isControlDown();
        boolean shift = e instanceof InputEvent && ((InputEvent) e).isShiftDown();
        if (ctrl || shift)
            return false;
        return super.editCellAt(row, col, e);
    }

    /**
     * The restoring flag is raised around applyModel so that the column and sort changes it causes
     * are treated as restoration. Initial column hiding only happens when the state is not
     * isEditable3.
     */
    public void setModel(TableModel model) {
        if(tableState == null){
            tableState = createState();
        }
        tableState.setRestoring(true);
        applyModel(model);
        tableState.setRestoring(false);

        if (tableState.isEditable3()) {
            tableState.isVisible2();
        } else {
            int selected[] = getInitialSelection();
            if (selected != null && selected.length > 0) {
                tableState.setRestoring(true);
                // Also runs with restoring raised, so hiding the initial columns is treated as
                // restoration too.
                JTableUtils.hideColumnsNotifying(this, selected);
                tableState.setRestoring(false);
            }
        }
    }

    /**
     * Casts getModel() to DefaultTableModel, which throws ClassCastException for any other model.
     * It empties the data vector directly, which fires no event by itself, then adds one key and
     * value row per entry in HashMap iteration order.
     */
    public void replaceRowsWith(HashMap<String, String> rowContents) {
        DefaultTableModel model = (DefaultTableModel) getModel();

        model.getDataVector().removeAllElements();
        for (Map.Entry<String, String> row : rowContents.entrySet()) {
            model.addRow(new Object[]{row.getKey(), row.getValue()});
        }
    }

    /**
     * A null model bypasses the filter field and goes straight to the superclass. A non-null model
     * becomes the filter field's source, with no restriction on searched columns, and the table
     * receives the field's display model instead.
     */
    private void applyModel(TableModel model) {
        if (model != null) {
            QuickTableFilterField ff = ensureFilterField();
            if (ff != null) {
                ff.setTableModel(model);
                ff.setSearchingColumnIndices(null);
                model = ff.getDisplayTableModel();
            }
        }
        super.setModel(model);

        // Set sort on actual model
        if (sortRequested) {
            // The new wrapper chain starts without sorting. This reapplies comparators and saved
            // sort columns, but only once enableSorting has been called.
            applySortingState();
        }
    }

    public void tableChanged(TableModelEvent e) {
        // to prevent a selection to go through we swap out the selection
        // model by a null model and restore the selection model after the table model
        // change is complete
        ListSelectionModel sm = swapOutSelectionModel();
        super.tableChanged(e);
        restoreSelectionModel(sm);
    }

    /**
     * Records the current sorting columns in tableState so that applySortingState can restore them
     * after a later model change.
     */
    public void sortChanged(SortEvent e) {
        super.sortChanged(e);
        if (!(tableState == null)){
            tableState.setSortItems(getSortableTableModel().getSortingColumns());
        }
    }

    /**
     * Decoration is applied only to JComponent renderers and can be turned off through
     * suppressRenderHooks.
     */
    public Component prepareRenderer(TableCellRenderer renderer, int row, int col) {
        Component rc = super.prepareRenderer(renderer, row, col);
        if (!suppressRenderHooks && rc instanceof JComponent)
            JTableUtils.decorateRenderer(this, rc, row, col);
        return rc;
    }

    /**
     * processEvent dispatches to processMouseEvent and processKeyEvent, so lastModifiers is
     * already updated when those run. Only the Shift and Ctrl bits are kept. Ctrl with Home or End
     * counts as no modifier, and Ctrl+A press is logged as a robot statement.
     */
    public void processEvent(AWTEvent e) {
        JTableUtils.updateHoverState(this, e);
        if (e instanceof InputEvent) {
            int modbits = ((InputEvent) e).getModifiersEx() & (InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK);
            // now check for any keys of interest
            if (modbits == InputEvent.CTRL_DOWN_MASK) {
                // Mouse events have no key code, so kk is 0 for them and none of the key checks
                // below can match.
                int kk = e instanceof KeyEvent ? ((KeyEvent) e).getKeyCode() : 0;
                // home and end need to work with ctrl key
                if (kk == KeyEvent.VK_HOME || kk == KeyEvent.VK_END)
                    modbits = 0;
                else if (e.getID() == KeyEvent.KEY_PRESSED && kk == KeyEvent.VK_A) {
                    STRLog.commitFocusedField();
                    // ctrl-a pressed, which is the select all feature for a table
                    // we have to manually log this as the usual text box methods don't work
                    String cmd = RobotScriptWriter.typeControlKey2(this, Character.toLowerCase((char) kk));
                    if (StringUtils2.isNotEmpty(cmd)) {
                        STRLog.logBuilder(RobotScriptWriter.buildStatementLine(cmd, null));
                    }
                }
            }
            // The client property is updated only on a change, so listeners on the property see
            // each new modifier combination once.
            if (modbits != lastModifiers) {
                lastModifiers = modbits;
                putClientProperty(modifierKeysProperty, modbits);
            }
        }
        super.processEvent(e);
    }

    /**
     * A right click or popup press records its event on a later pass of the event queue. A press
     * outside every row is ignored. A double left press clears the pending events so mouseClicked
     * can record the double click instead. Any other press on a row is recorded at once, and each
     * recorded event triggers the callback after STRLog commits.
     */
    public void initSTRComponentListener(final Runnable callback) {
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(final MouseEvent e) {
                pendingMouseEvent = null;
                pendingKeyEvent = null;
                if (ComponentUtils.isRightClickOrPopup(e)) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            pendingMouseEvent = e;
                            STRLog.runAfterCommit(callback, false);

                        }
                    });
                    return;
                }

                if (rowAtPoint(e.getPoint()) == -1) {
                    return;
                }

                if (ComponentUtils.isDoubleLeftClick(e)) {
                    clearPendingEvents();
                    return;
                }

                pendingMouseEvent = e;
                STRLog.runAfterCommit(callback, false);
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                if (!ComponentUtils.isDoubleLeftClick(e)) {
                    return;
                }

                if (rowAtPoint(e.getPoint()) == -1) {
                    return;
                }

                pendingMouseEvent = e;
                STRLog.runAfterCommit(callback, false);
            }
        });

        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent ke) {
                // Enter and Escape commit the focused field first and then log a table-specific
                // statement. Nothing is logged when RobotScriptWriter returns an empty string.
                if (ComponentUtils.isEnterKeyCode(ke) || ComponentUtils.isEscapeKey(ke)) {
                    STRLog.commitFocusedField();
                    String key;
                    if (ComponentUtils.isEnterKeyCode(ke)) {
                        key = RobotScriptWriter.applyEnterChecked(FilterableTable.this, true);
                    } else {
                        key = RobotScriptWriter.applyEscapeChecked(FilterableTable.this, true);
                    }

                    if (StringUtils2.isNotEmpty(key)) {
                        STRLog.logBuilder(RobotScriptWriter.buildStatementLine(key, null));
                    }
                }
            }
        });

    }

    /**
     * Builds the command from the pending events and then clears them, so each event produces at
     * most one command.
     */
    public String getRobotCommand() {
        String cmd = RobotScriptWriter.selectTable2(this, pendingMouseEvent, pendingKeyEvent);
        clearPendingEvents();
        return cmd;
    }

    /**
     * Returns the point with the column in x and the row in y. It returns null when either lead
     * index is -1 or past the table's current bounds, for example when nothing is selected.
     */
    private Point getLeadCell() {
        int rowIndex = this.getSelectionModel().getLeadSelectionIndex();
        int colIndex = this.getColumnModel().getSelectionModel().getLeadSelectionIndex();
        if (rowIndex < 0 || rowIndex >= getRowCount() || colIndex < 0 || colIndex >= getColumnCount()) {
            return null;
        }
        return new Point(colIndex, rowIndex);
    }

    protected void processMouseEvent(MouseEvent e) {
        // When a rollover handler takes the event, the JTable superclass never sees it.
        pointerHandler = RolloverUtils.updateRollover(e, this, pointerHandler);

        if (pointerHandler == null) {
            // to work round a feature in JTable that immediately
            // deselects a multiple selectement when the mousedown
            // is detected, we fire a pressed which re-establishes the selection
            // if drag is enabled - and then let the super do its thing next
            if (!e.isConsumed() && lastModifiers == 0
                    && getDragEnabled() && e.getID() == MouseEvent.MOUSE_PRESSED) {
                if (getVisibleRect() != null
                        && getVisibleRect().contains(e.getPoint())
                        && (e.getModifiersEx() & InputEvent.BUTTON1_DOWN_MASK) != 0) {
                    // An unselected row under the pointer becomes the only selection. An already
                    // selected row leaves a multi-row selection intact for a drag.
                    int r = rowAtPoint(e.getPoint());
                    if (!isRowSelected(r) && r > -1 && r < getRowCount())
                        setRowSelectionInterval(r, r);
                }
            }
            super.processMouseEvent(e);
        }

        // Checked after the rollover logic, so the hook also runs for right-button events that the
        // rollover handler took.
        if (SwingUtilities.isRightMouseButton(e)) {
            onRightClick(e);
        }
    }

    /**
     * Called for every right-button mouse event, including presses, releases and clicks. The
     * default does nothing.
     */
    protected void onRightClick(MouseEvent e) {
        // nop
    }

    protected void processMouseMotionEvent(MouseEvent e) {
        pointerHandler = RolloverUtils.updateRollover(e, this, pointerHandler);
        if (pointerHandler == null) {
            super.processMouseMotionEvent(e);
        }
    }

    /**
     * Uses the same selection model swap as tableChanged, so restoring row settings does not push
     * changes through the row selection model.
     */
    protected void loadTableRowSettings(boolean restoreState) {
        ListSelectionModel sm = swapOutSelectionModel();
        super.loadTableRowSettings(restoreState);
        restoreSelectionModel(sm);
    }

    /**
     * Always returns the original model, even when nothing was replaced. restoreSelectionModel
     * checks the type again, so the two calls must be made as a pair around the operation.
     */
    private ListSelectionModel swapOutSelectionModel() {
        ListSelectionModel current = getSelectionModel();
        // replace with our own emptySelectionModel and remember the old one
        if (current instanceof SelectableTablePanel.RowSelectionModel) {
            setSelectionModel(JTableUtils.emptySelectionModel);
        }
        return current;
    }

    private void restoreSelectionModel(ListSelectionModel sm) {
        if (sm instanceof SelectableTablePanel.RowSelectionModel) {
            setSelectionModel(sm);
        }
    }

    // support for rendering negative numbers in red
    public void setNegativesInRed(boolean flag) {
        // The flag is kept on the table, but only existing NumberCellRenderer2 columns are updated
        // here.
        negativesInRed = flag;
        TableColumnModel tcm = getColumnModel();
        if (tcm != null) {
            for (int i = 0; i < tcm.getColumnCount(); i++) {
                TableColumn tc = tcm.getColumn(i);
                TableCellRenderer tcr = tc.getCellRenderer();
                if (tcr instanceof NumberCellRenderer2)
                    ((NumberCellRenderer2) tcr).setNegativeRed(flag);
            }
        }
        repaint();
    }

    public boolean isNegativesInRed() {
        return negativesInRed;
    }

    /**
     * Updates both the stored digit count and the fraction digits of each existing
     * NumberCellRenderer2 column. For example, setSignificantDigits(1) makes 2.46 render as 2.5.
     */
    public void setSignificantDigits(int n) {
        significantDigits = n;
        TableColumnModel tcm = getColumnModel();
        if (tcm != null) {
            for (int i = 0; i < tcm.getColumnCount(); i++) {
                TableColumn tc = tcm.getColumn(i);
                TableCellRenderer tcr = tc.getCellRenderer();
                if (tcr instanceof NumberCellRenderer2)
                    ((NumberCellRenderer2) tcr).setFractionDigits(n);
            }
        }
        repaint();
    }

    /**
     * Sets sortRequested so that every later model change reapplies the sorting, then applies it
     * to the current model.
     */
    public void enableSorting() {
        sortRequested = true;
        applySortingState();
    }

    /**
     * The flag is raised only when tableState exists, because this can run before init creates it.
     */
    public void setSortable(boolean f) {
        // set edit in progress to avoid tracking stuff
        if(tableState != null){
            tableState.setRestoring(true);
        }
        super.setSortable(f);
        if(tableState != null){
            tableState.setRestoring(false);
        }
    }

    /**
     * Turns sorting on and walks every wrapper down to the innermost model, making each
     * SortableTableModel always use comparators. It then restores saved sort items only if every
     * item's column is below the sortable model's column count. For example, a saved sort on
     * column 5 over a 4-column model restores nothing at all.
     */
    private void applySortingState() {
        setSortable(true);
        TableModel baseModel = getModel();
        while (baseModel instanceof TableModelWrapper) {
            if (baseModel instanceof SortableTableModel)
                ((SortableTableModel) baseModel).setAlwaysUseComparators(true);
            baseModel = ((TableModelWrapper) baseModel).getActualModel();
        }

        // attempt to restore the sort items
        if (tableState != null) {
            List sortItems = tableState.getSortItems();
            if (sortItems != null) {
                // make sure all columns are still valid
                for (ISortableTableModel.SortItem sortItem : (List<ISortableTableModel.SortItem>) sortItems) {
                    if (sortItem.getColumn() >= getSortableTableModel().getColumnCount()) {
                        // column number out of range
                        // don't apply
                        sortItems = null;
                        break;
                    }
                }
                if (sortItems != null)
                    getSortableTableModel().setSortingColumns(sortItems);
            }
        }
    }


    /**
     * Returning non-null makes createSortableTableModel use that comparator for every column.
     */
    protected Comparator createComparator() {
        return null;
    }

    protected final ISortableTableModel createSortableTableModel(TableModel model) {
        // create a comparator for the table
        // if one is available(not-null) then we will use this call back
        // instead of the default ones...
        final Comparator comp = createComparator();
        if (comp != null) {
            return new SortableTableModel(model) {
                protected Comparator getComparator(int column) {
                    return comp;
                }
            };
        } else
            return super.createSortableTableModel(model);
    }

    // support for column tooltips
    private static class ColumnTooltipListener extends MouseMotionAdapter {
        TableColumn lastColumn;
        Map tooltips = new HashMap();

        /**
         * Passing null text removes the column's tooltip.
         */
        public void setTooltip(String txt, TableColumn col) {
            if (txt == null)
                tooltips.remove(col);
            else
                tooltips.put(col, txt);
        }

        public void mouseMoved(MouseEvent e) {
            TableColumn aColumn = null;
            JTableHeader header = (JTableHeader) e.getSource();
            TableColumnModel tcm = header.getTable().getColumnModel();
            int col = tcm.getColumnIndexAtX(e.getX());
            if (col >= 0)
                aColumn = tcm.getColumn(col);
            if (aColumn != lastColumn) {
                header.setToolTipText((String) tooltips.get(aColumn));
                lastColumn = aColumn;
            }
        }
    }

    /**
     * The listener is installed even if the column is not found. An unknown column name makes
     * getColumn throw, and the method then returns without adding a tooltip.
     */
    public void addColumnTooltip(String description, Resource2 resource, String columnName) {
        if (columnTooltipListener == null) {
            columnTooltipListener = new ColumnTooltipListener();
            getTableHeader().addMouseMotionListener(columnTooltipListener);
        }

        TableColumn column;
        try {
            column = getColumn(columnName);
        } catch (IllegalArgumentException e) {
            return;
        }
        if (column == null)
            return;

        columnTooltipListener.setTooltip(ToolTipUtils.buildTip(description, resource), column);
    }

    /**
     * col is an index into the column model, so it uses view order. Null text removes the tooltip.
     */
    public void setColumnTooltip(String txt, int col) {
        if (columnTooltipListener == null) {
            columnTooltipListener = new ColumnTooltipListener();
            getTableHeader().addMouseMotionListener(columnTooltipListener);
        }
        TableColumn tc = getColumnModel().getColumn(col);
        columnTooltipListener.setTooltip(txt, tc);
    }

    /**
     * Tooltip text and location both come from JTableUtils' truncated-cell helpers, so the tip and
     * its position are built from the same cell.
     */
    public String getToolTipText(MouseEvent me) {
        return JTableUtils.getTruncatedCellText(this, me);
    }

    public JToolTip createToolTip() {
        JToolTip tip = new OverlapToolTip();
        tip.setComponent(this);
        return JTableUtils.styleToolTip(this, tip);
    }

    public Point getToolTipLocation(MouseEvent me) {
        return JTableUtils.getTruncatedCellLocation(this, me);
    }

    /**
     * Refreshes the layout before every paint, so layout changes show up on the next repaint.
     */
    public void paintComponent(Graphics g) {
        JTableUtils.refreshTableLayout(this);
        super.paintComponent(g);
    }

    public void disableSelection() {
        setRowSelectionAllowed(false);
        setColumnSelectionAllowed(false);
        setCellSelectionEnabled(false);
    }

    public TableColumn getColumnAt(int col) {
        return JTableUtils.getTableColumnByIndex(this, col);
    }

    public void resetView() {
        JTableUtils.fitAllColumnWidths(this);
    }

    public void syncRowHeight(int j) {
        JTableUtils.setColumnMinimumWidth(this, j);
    }

    public void hideColumn(int column) {
        int hidden[] = new int[]{column};
        TableColumnChooser.hideColumn(this, column);
    }

    /**
     * Each added column gets the renderer and editor from the factory methods for its view index,
     * plus a minimum width of 1. A null renderer or editor leaves the table's per-class defaults
     * in charge.
     */
    public void columnAdded(TableColumnModelEvent e) {
        super.columnAdded(e);

        int toIndex = e.getToIndex();

        TableColumn tc = JTableUtils.getTableColumnByIndex(this, toIndex);
        if (tc != null) {
            tc.setCellRenderer(createCellRenderer(toIndex));
            tc.setCellEditor(createCellEditor(toIndex));
            tc.setMinWidth(1);
        }
    }

    /**
     * Default null, so columnAdded leaves the table's default editor in place.
     */
    public TableCellEditor createCellEditor(int col) {
        return null;
    }

    /**
     * Default null, so columnAdded leaves the table's default renderer in place.
     */
    public TableCellRenderer createCellRenderer(int col) {
        return null;
    }

    // support for setting to new look and feel
    public void refreshSettings() {
        JTableUtils.installHeaderLabelAlignment(this);
    }

    /**
     * Insets of 10 pixels on each side for drag autoscroll. This initializer runs only after the
     * superclass constructor returns.
     */
    private WheelScrollListener autoscrollSupport = new WheelScrollListener(this, new Insets(10, 10, 10, 10));

    public Insets getAutoscrollInsets() {
        return autoscrollSupport.getAutoscrollInsets();
    }

    public void autoscroll(Point loc) {
        autoscrollSupport.autoscroll(loc);
    }

    /**
     * setTable is called on every use, not only on creation, so the field is always bound to this
     * table.
     */
    public QuickTableFilterField ensureFilterField() {
        if (filterField == null) {
            // create filter field
            filterField = createFilterField();
        }
        filterField.setTable(this);
        return filterField;
    }

    @Override
    public void addFilter2(Filter filter) {
        // getDisplayModel creates the filter field if needed. The null check covers a field
        // without a display model.
        if (getDisplayModel() != null) {
            getDisplayModel().addFilter(filter);
        }
    }

    @Override
    public void removeFilter2(Filter filter) {
        if (getDisplayModel() != null) {
            getDisplayModel().removeFilter(filter);
        }
    }

    @Override
    public void clearFilters2() {
        if (getDisplayModel() != null) {
            getDisplayModel().clearFilters();
        }
    }

    /**
     * Starts with an empty DefaultTableModel. applyModel replaces it with the real model on the
     * next setModel.
     */
    protected QuickTableFilterField createFilterField() {
        return new TableFilterField(this, new DefaultTableModel());
    }

    /**
     * An edit in progress is stopped first, and cancelled if it cannot stop. Then the display
     * model's filters are switched, and the same call cascades to child filter controllers in
     * expanded rows.
     */
    public void setFilterEnabled(boolean enabled) {
        if (isEditing() && getCellEditor().stopCellEditing() == false) {
            getCellEditor().cancelCellEditing();
        }

        IFilterableTableModel model = ensureFilterField().getDisplayTableModel();
        if (model != null) {
            model.setFiltersApplied(enabled);
        }

        for (FilterController child : getChildFilterables()) {
            child.setFilterEnabled(enabled);
        }
    }

    public Collection<SelectableObject> findMatches(SelectableObject selectable) {
        // nop
        return null;
    }

    /**
     * Copies the event's new value into each child's filter text and then forwards the event. The
     * new value must be non-null whenever a child exists. This table's own filter field is left
     * untouched.
     */
    public void onPropertyChange(PropertyChangeEvent e) {

        for (FilterController childController : getChildFilterables()) {

            String searchStr = e.getNewValue().toString();

            childController.getFilterField().getTextField().setText(searchStr);

            childController.onPropertyChange(e);
        }

    }

    /**
     * Adds the display model's row count to each child's own count, which includes that child's
     * children. For example, 4 visible rows plus a child reporting 3 gives 7.
     */
    public int getMatchCount() {

        int size = 0;

        IFilterableTableModel model = ensureFilterField().getDisplayTableModel();
        if (model != null) {
            size += model.getRowCount();
        }

        for (FilterController child : getChildFilterables()) {
            size += child.getMatchCount();
        }

        return size;

    }

    /**
     * Only expanded rows are searched, because collapsed rows are not checked for a child
     * component. Every FilterController anywhere inside each child component is collected.
     */
    protected Collection<FilterController> getChildFilterables() {

        ArrayList<FilterController> filterControllers = new ArrayList<FilterController>();

        for (int rowIdx = 0; rowIdx < getRowCount(); rowIdx++) {

            if (isExpanded(rowIdx)) {

                Component childComponent = getChildComponentAt(rowIdx);

                if (childComponent instanceof java.awt.Container) {

                    java.util.List<?> childFilterables = ComponentFinder.findAll((Container) childComponent, FilterController.class);

                    for (Object object : childFilterables) {
                        if (object instanceof FilterController) {
                            filterControllers.add((FilterController) object);
                        }
                    }

                }

            }
        }

        return filterControllers;
    }

    public QuickFilterField getFilterField() {
        return ensureFilterField();
    }

    public Point getAnchorCell() {
        return anchorPoint;
    }

    public void setHoverPoint(Point anchorPoint) {
        this.anchorPoint = anchorPoint;
    }

    public Point getEditingCell() {
        return leadPoint;
    }

    public void setEditingCell(Point leadPoint) {
        this.leadPoint = leadPoint;
    }

    /**
     * Off the event thread with invokeLater set, the caller blocks in invokeAndWait and any
     * exception is dropped. Otherwise the rows expand on the current thread.
     */
    public void expandAllRowsSafely(final boolean invokeLater) {
        if (invokeLater && !SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        expandAllRows();
                    }
                });
            } catch (Exception e) {
            }
        } else {
            expandAllRows();
        }
    }


    /**
     * After the superclass expands this table's rows, nested tree-table views inside the child
     * components are expanded too.
     */
    public void expandAllRows() {
        super.expandAllRows();
        expandChildren(this);
    }

    /**
     * Each AbstractTreeTableView found in a row's child component has all rows of its table
     * expanded and a layout update scheduled.
     */
    private void expandChildren(HierarchicalTable hsTable) {
        for (int i = 0; i < hsTable.getRowCount(); i++) {
            Component childComponent = getChildComponentAt(i);
            if (childComponent instanceof Container) {
                List children = ComponentFinder.findAll((Container) childComponent, AbstractTreeTableView.class);
                for (Object child : children) {
                    ((AbstractTreeTableView) child).getTable9().expandAllRows();
                    ((AbstractTreeTableView) child).scheduleLayoutUpdate();
                }
            }
        }
    }

    private void clearPendingEvents() {
        pendingMouseEvent = null;
        pendingKeyEvent = null;
    }

    /**
     * The data must be a TableModel, otherwise the cast throws.
     */
    @Override
    public void setModel2(Object data) {
        setModel((TableModel) data);
    }

    /**
     * Listeners are not stored, so nothing is ever notified, and every mutator is ignored.
     */
    private static class NullSelectionModel implements ListSelectionModel {

        public void addListSelectionListener(ListSelectionListener listener) {
        }

        public void addSelectionInterval(int index0, int index1) {
        }

        public void clearSelection() {
        }

        public int getAnchorSelectionIndex() {
            return -1;
        }

        public int getLeadSelectionIndex() {
            return -1;
        }

        public int getMaxSelectionIndex() {
            return -1;
        }

        public int getMinSelectionIndex() {
            return -1;
        }

        public int getSelectionMode() {
            return -1;
        }

        public boolean getValueIsAdjusting() {
            return false;
        }

        public void insertIndexInterval(int index, int length, boolean before) {
        }

        public boolean isSelectedIndex(int index) {
            return false;
        }

        public boolean isSelectionEmpty() {
            return true;
        }

        public void removeIndexInterval(int index0, int index1) {
        }

        public void removeListSelectionListener(ListSelectionListener listener) {
        }

        public void removeSelectionInterval(int index0, int index1) {
        }

        public void setAnchorSelectionIndex(int index) {
        }

        public void setLeadSelectionIndex(int index) {
        }

        public void setSelectionInterval(int index0, int index1) {
        }

        public void setSelectionMode(int selectionMode) {
        }

        public void setValueIsAdjusting(boolean valueIsAdjusting) {
        }


    }

    /**
     * Binds its filter results to a FilterableTable. Its table model reports the RowTableModel
     * under the wrapper chain rather than the model it was given.
     */
    public static class TableFilterField extends QuickTableFilterField {

        public TableFilterField(FilterableTable table, TableModel tableModel) {
            super(tableModel);
            setTable(table);
        }

        /**
         * Enter and the Up and Down arrows typed in the filter text are also passed to the owning
         * table's key handling. This lets the user move through rows without leaving the field.
         */
        protected JTextField createTextField() {
            JTextField tf = super.createTextField();

            tf.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent ke) {
                    int keyCode = ke.getKeyCode();
                    // forward the enter key and the up/down arrow keys to the owning table
                    if (keyCode == KeyEvent.VK_ENTER || keyCode == KeyEvent.VK_UP ||
                            keyCode == KeyEvent.VK_DOWN) {
                        getOwningTable().processKeyEvent(ke);
                    }
                }
            });

            return tf;
        }

        /**
         * Null when the bound table is not a FilterableTable.
         */
        public FilterableTable getOwningTable() {
            return _table instanceof FilterableTable ? (FilterableTable) _table : null;
        }

        /**
         * Calls super.getTableModel rather than the override below, which would recurse. It
         * returns null when no RowTableModel lies under the wrappers.
         */
        public RowTableModel getActualModel2() {
            return (RowTableModel)TableModelWrapperUtils.getActualTableModel(super.getTableModel(), RowTableModel.class);
        }

        /**
         * Applies only to a plain search on a value containing spaces. The value is split on
         * spaces and each part must pass the library compare. For example, "foo bar" matches only
         * if both "foo" and "bar" match on their own.
         */
        protected boolean compare(String valueToMatch, String value) {
            // for a plain search every space separated part of the pattern has to match
            if (!isFromStart() && !isFromEnd() && !isWildcardEnabled() && !isRegexEnabled() && value.contains(" ")) {
                String[] values = StringUtils2.split(value, " ").toArray(new String[0]);
                for (String item : values) {
                    if (!super.compare(valueToMatch, item)) {
                        return false;
                    }
                }
                return true;
            } else {
                return super.compare(valueToMatch, value);
            }
        }

        /**
         * Chooses a filter model from what lies under the wrappers: a tree table model, a
         * hierarchical table model, or any other model. In each case a column is searched only if
         * shouldColumnBeIncluded also accepts it.
         */
        protected IFilterableTableModel createFilterableTableModel(final TableModel tableModel) {
            if (TableModelWrapperUtils.getActualTableModel(tableModel, TreeTableModel.class) != null) {
                return new FilterableTreeTableModel(tableModel) {
                    private static final long serialVersionUID = -8908994354516796651L;

                    public boolean isColumnVisible(int columnIndex) {
                        return shouldColumnBeIncluded(columnIndex) && super.isColumnVisible(columnIndex);
                    }
                };
            } else if (TableModelWrapperUtils.getActualTableModel(tableModel, HierarchicalTableModel.class) != null) {
                return new FilterableTableModel(tableModel) {

                    public boolean isColumnVisible(int columnIndex) {
                        return shouldColumnBeIncluded(columnIndex) && super.isColumnVisible(
                                columnIndex);
                    }

                    // Filtering a row expands it if it is collapsed, so checking rows changes
                    // which rows are expanded. The current search text is pushed into each child
                    // filter controller and applied. The first child with at least one match keeps
                    // the row, otherwise the library's own row test decides.
                    protected boolean shouldBeFiltered(int row) {

                        if (getOwningTable() != null && !getOwningTable().isExpanded(row)) {
                            // expand the row so that its child component can be filtered too
                            getOwningTable().expandRow(row);
                        }

                        if (getOwningTable() != null && getOwningTable().isExpanded(row)) {
                            Component childComponent = getOwningTable().getChildComponentAt(row);
                            if (childComponent != null && childComponent instanceof Container) {
                                final java.util.List<? extends Component> objects = ComponentFinder.findAll((Container) childComponent, FilterController.class);
                                for (Component component : objects) {
                                    if (component instanceof FilterController) {
                                        FilterController controller = (FilterController) component;
                                        QuickFilterField filterField = controller.getFilterField();
                                        filterField.getTextField().setText(_searchingText);
                                        filterField.applyFilter();
                                        if (controller.getMatchCount() > 0) {
                                            // stop the filtering
                                            return false;
                                        }
                                    }
                                }
                            }
                        }

                        return super.shouldBeFiltered(row);
                    }
                };
            } else {
                return new FilterableTableModel(tableModel) {
                    private static final long serialVersionUID = -3186172862847068947L;

                    public boolean isColumnVisible(int columnIndex) {
                        return shouldColumnBeIncluded(columnIndex) && super.isColumnVisible(columnIndex);
                    }
                };
            }
        }

        /**
         * Returns null when the bound table is not a FilterableTable.
         */
        @Override
        public JTable getTable() {
            return getOwningTable();
        }

        /**
         * Returns the RowTableModel found under the wrappers, not the model passed to
         * setTableModel, and null when there is none.
         */
        @Override
        public TableModel getTableModel() {
            return getActualModel2();
        }
    }
}
