/*
 * Stand-in for the vendor's base table: a small working replacement on Swing, written from the
 * program's callers.
 */
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

/**
 * A JTable with editing listeners that can veto, automatic row heights, column auto-resizing on a
 * double click of a header border, a column width keeper and a hook to paint over cells.
 */
public class JideTable extends JTable {
    private final EventListenerList editorListeners = new EventListenerList();
    private boolean rowAutoResizes;
    private boolean columnAutoResizable;
    private boolean autoSelectTextWhenStartsEditing;
    private boolean alwaysRequestFocusForEditor;
    private int clickCountToStart = -1;
    private TableColumnWidthKeeper tableColumnWidthKeeper;
    private Object editingValue;
    private MouseAdapter headerResizer;
    private Boolean overlayPainted;

    public JideTable() {
        super();
    }

    public JideTable(TableModel model) {
        super(model);
    }

    public JideTable(TableModel model, TableColumnModel columnModel) {
        super(model, columnModel);
    }

    public JideTable(TableModel model, TableColumnModel columnModel, ListSelectionModel selectionModel) {
        super(model, columnModel, selectionModel);
    }

    public JideTable(int rows, int columns) {
        super(rows, columns);
    }

    public JideTable(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }

    public JideTable(java.util.Vector<? extends java.util.Vector> data, java.util.Vector<?> columnNames) {
        super(data, columnNames);
    }

    public void addCellEditorListener(JideCellEditorListener listener) {
        editorListeners.add(JideCellEditorListener.class, listener);
    }

    public void removeCellEditorListener(JideCellEditorListener listener) {
        editorListeners.remove(JideCellEditorListener.class, listener);
    }

    public JideCellEditorListener[] getCellEditorListeners() {
        return editorListeners.getListeners(JideCellEditorListener.class);
    }

    /**
     * @return false if a listener vetoes the start of the edit
     */
    protected boolean fireEditingStarting(int row, int column) {
        CellChangeEvent event = new CellChangeEvent(this, row, column);
        for (JideCellEditorListener l : getCellEditorListeners()) {
            if (!l.editingStarting(event)) {
                return false;
            }
        }
        return true;
    }

    protected void fireEditingStarted(int row, int column) {
        CellChangeEvent event = new CellChangeEvent(this, row, column);
        for (JideCellEditorListener l : getCellEditorListeners()) {
            l.editingStarted(event);
        }
    }

    /**
     * @return false if a listener vetoes the end of the edit
     */
    protected boolean fireEditingStopping(int row, int column) {
        CellChangeEvent event = new CellChangeEvent(this, row, column, editingValue);
        for (JideCellEditorListener l : getCellEditorListeners()) {
            if (!l.editingStopping(event)) {
                return false;
            }
        }
        return true;
    }

    protected void fireEditingStopped(Object originalValue, int row, int column) {
        CellChangeEvent event = new CellChangeEvent(this, row, column, originalValue);
        for (JideCellEditorListener l : getCellEditorListeners()) {
            l.editingStopped(event);
        }
    }

    protected void fireEditingCanceled(int row, int column) {
        CellChangeEvent event = new CellChangeEvent(this, row, column, editingValue);
        for (JideCellEditorListener l : getCellEditorListeners()) {
            l.editingCanceled(event);
        }
    }

    @Override
    public boolean editCellAt(int row, int column, EventObject e) {
        if (isEditing() && !getCellEditor().stopCellEditing()) {
            return false;
        }
        if (row < 0 || row >= getRowCount() || column < 0 || column >= getColumnCount()) {
            return false;
        }
        if (clickCountToStart > 0 && e instanceof MouseEvent && ((MouseEvent) e).getClickCount() < clickCountToStart) {
            return false;
        }
        if (!isCellEditable(row, column) || !fireEditingStarting(row, column)) {
            return false;
        }
        editingValue = getValueAt(row, column);
        boolean started = super.editCellAt(row, column, e);
        if (started) {
            Component editor = getEditorComponent();
            if (autoSelectTextWhenStartsEditing && editor instanceof JTextComponent) {
                ((JTextComponent) editor).selectAll();
            }
            if (alwaysRequestFocusForEditor && editor != null) {
                editor.requestFocusInWindow();
            }
            fireEditingStarted(row, column);
        }
        return started;
    }

    @Override
    public void editingStopped(ChangeEvent e) {
        int row = getEditingRow();
        int column = getEditingColumn();
        if (row >= 0 && column >= 0 && !fireEditingStopping(row, column)) {
            return;
        }
        Object original = editingValue;
        super.editingStopped(e);
        if (row >= 0 && column >= 0) {
            fireEditingStopped(original, row, column);
        }
    }

    @Override
    public void editingCanceled(ChangeEvent e) {
        int row = getEditingRow();
        int column = getEditingColumn();
        super.editingCanceled(e);
        if (row >= 0 && column >= 0) {
            fireEditingCanceled(row, column);
        }
    }

    public int getClickCountToStart() {
        return clickCountToStart;
    }

    /**
     * @param count the clicks that start an edit with the mouse; 0 or less leaves it to the editor
     */
    public void setClickCountToStart(int count) {
        clickCountToStart = count;
    }

    public boolean isAutoSelectTextWhenStartsEditing() {
        return autoSelectTextWhenStartsEditing;
    }

    public void setAutoSelectTextWhenStartsEditing(boolean autoSelect) {
        autoSelectTextWhenStartsEditing = autoSelect;
    }

    public boolean isAlwaysRequestFocusForEditor() {
        return alwaysRequestFocusForEditor;
    }

    public void setAlwaysRequestFocusForEditor(boolean requestFocus) {
        alwaysRequestFocusForEditor = requestFocus;
    }

    public boolean isAutoStartCellEditing() {
        return !Boolean.FALSE.equals(getClientProperty("JTable.autoStartsEdit"));
    }

    /**
     * @param autoStart true to start an edit when a key is typed on a cell
     */
    public void setAutoStartCellEditing(boolean autoStart) {
        putClientProperty("JTable.autoStartsEdit", autoStart);
    }

    /**
     * Lets the user resize a column (view index), or not.
     */
    public void setColumnResizable(int column, boolean resizable) {
        if (column >= 0 && column < getColumnCount()) {
            getColumnModel().getColumn(column).setResizable(resizable);
        }
    }

    /**
     * Gives back a renderer component made by prepareRenderer outside painting. Nothing is held
     * for such components here.
     */
    public void releaseRendererComponent(javax.swing.table.TableCellRenderer renderer, int row, int column, Component component) {
    }

    /**
     * @return the rectangle of the cell under the point, or an empty rectangle at the point
     */
    public Rectangle getCellRect(java.awt.Point point) {
        int row = rowAtPoint(point);
        int column = columnAtPoint(point);
        if (row < 0 || column < 0) {
            return new Rectangle(point);
        }
        return getCellRect(row, column, false);
    }

    public boolean isColumnResizable() {
        return getTableHeader() == null || getTableHeader().getResizingAllowed();
    }

    public void setColumnResizable(boolean resizable) {
        if (getTableHeader() != null) {
            getTableHeader().setResizingAllowed(resizable);
        }
    }

    public boolean isRowAutoResizes() {
        return rowAutoResizes;
    }

    /**
     * @param autoResizes true to make each row as high as its tallest renderer wants
     */
    public void setRowAutoResizes(boolean autoResizes) {
        rowAutoResizes = autoResizes;
        if (autoResizes) {
            resizeRows();
        }
    }

    /**
     * Sets the height of each row to the tallest preferred height of its renderers.
     */
    protected void resizeRows() {
        if (!rowAutoResizes || getColumnCount() == 0) {
            return;
        }
        for (int row = 0; row < getRowCount(); row++) {
            int height = 1;
            for (int column = 0; column < getColumnCount(); column++) {
                Component c = prepareRenderer(getCellRenderer(row, column), row, column);
                height = Math.max(height, c.getPreferredSize().height + getIntercellSpacing().height);
            }
            if (getRowHeight(row) != height) {
                setRowHeight(row, height);
            }
        }
    }

    @Override
    public void tableChanged(javax.swing.event.TableModelEvent e) {
        super.tableChanged(e);
        loadTableRowSettings(e == null || e.getFirstRow() == javax.swing.event.TableModelEvent.HEADER_ROW);
    }

    /**
     * Sets the row heights again after the model changed: each row as high as its renderers want
     * when the rows resize by themselves.
     *
     * @param structureChanged true when the columns of the model changed too
     */
    protected void loadTableRowSettings(boolean structureChanged) {
        if (rowAutoResizes) {
            resizeRows();
        }
    }

    public boolean isColumnAutoResizable() {
        return columnAutoResizable;
    }

    /**
     * @param autoResizable true to fit a column to its content when the border at its right side
     *        in the header is double clicked
     */
    public void setColumnAutoResizable(boolean autoResizable) {
        columnAutoResizable = autoResizable;
        installHeaderResizer();
    }

    @Override
    public void setTableHeader(JTableHeader header) {
        JTableHeader old = getTableHeader();
        if (old != null && headerResizer != null) {
            old.removeMouseListener(headerResizer);
        }
        super.setTableHeader(header);
        installHeaderResizer();
    }

    private void installHeaderResizer() {
        JTableHeader header = getTableHeader();
        if (header == null) {
            return;
        }
        if (headerResizer == null) {
            headerResizer = new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    if (!columnAutoResizable || e.getClickCount() != 2 || !(e.getSource() instanceof JTableHeader)) {
                        return;
                    }
                    JTableHeader h = (JTableHeader) e.getSource();
                    int column = h.columnAtPoint(e.getPoint());
                    if (column < 0) {
                        return;
                    }
                    Rectangle r = h.getHeaderRect(column);
                    if (e.getX() < r.x + 3 && column > 0) {
                        column--;
                    } else if (e.getX() < r.x + r.width - 3) {
                        return;
                    }
                    TableUtils.autoResizeColumn(JideTable.this, column, true);
                }
            };
        }
        header.removeMouseListener(headerResizer);
        header.addMouseListener(headerResizer);
    }

    public TableColumnWidthKeeper getTableColumnWidthKeeper() {
        return tableColumnWidthKeeper;
    }

    public void setTableColumnWidthKeeper(TableColumnWidthKeeper keeper) {
        tableColumnWidthKeeper = keeper;
    }

    @Override
    public void createDefaultColumnsFromModel() {
        Object widths = tableColumnWidthKeeper != null && getColumnModel().getColumnCount() > 0
                ? tableColumnWidthKeeper.saveTableColumnWidth(this) : null;
        super.createDefaultColumnsFromModel();
        if (tableColumnWidthKeeper != null && widths != null) {
            tableColumnWidthKeeper.restoreTableColumnWidth(this, widths);
        }
    }

    /**
     * Paints over a cell after it is drawn. Does nothing here; subclasses draw their marks.
     *
     * @param renderer the renderer component that drew the cell
     */
    public void paintCellOverlay(Graphics g, Component renderer, int row, int column, Rectangle cellRect) {
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (overlayPainted == null) {
            try {
                overlayPainted = getClass().getMethod("paintCellOverlay", Graphics.class, Component.class, int.class,
                        int.class, Rectangle.class).getDeclaringClass() != JideTable.class;
            } catch (NoSuchMethodException e) {
                overlayPainted = false;
            }
        }
        if (!overlayPainted || getRowCount() == 0 || getColumnCount() == 0) {
            return;
        }
        Rectangle clip = g.getClipBounds();
        if (clip == null) {
            clip = getVisibleRect();
        }
        int first = Math.max(0, rowAtPoint(clip.getLocation()));
        int last = rowAtPoint(new java.awt.Point(clip.x, clip.y + clip.height - 1));
        if (last < 0) {
            last = getRowCount() - 1;
        }
        for (int row = first; row <= last; row++) {
            for (int column = 0; column < getColumnCount(); column++) {
                Rectangle rect = getCellRect(row, column, false);
                if (rect.intersects(clip)) {
                    paintCellOverlay(g, null, row, column, rect);
                }
            }
        }
    }
}
