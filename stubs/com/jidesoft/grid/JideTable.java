/*
 * Stand-in for the vendor's base table: a small working replacement on Swing, written from the
 * program's callers.
 */
package com.jidesoft.grid;

import com.jidesoft.validation.TableValidationObject;
import com.jidesoft.validation.ValidationResult;
import com.jidesoft.validation.Validator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.BadLocationException;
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
    private Boolean underlayPainted;
    private boolean nestedTableHeader;
    private int editorAutoCompletionMode;
    private EditorCompletion editorCompletion;
    private final List<Validator> validators = new ArrayList<>();
    private RowHeights rowHeights;
    private boolean variousRowHeights;
    private boolean rowResizable;
    private MouseAdapter rowResizer;
    private boolean keepColumnAtPoint;
    private boolean restoreSelectionAndRowHeight = true;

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
            JTextComponent text = getTextComponentForEditorComponent(editor);
            if (autoSelectTextWhenStartsEditing && text != null) {
                text.selectAll();
            }
            if (editorAutoCompletionMode != 0 && text != null) {
                editorCompletion = new EditorCompletion(text, column);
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
        if (row >= 0 && column >= 0 && !validateEdit(row, column)) {
            return;
        }
        removeEditorCompletion();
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
        removeEditorCompletion();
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
     * @return whether the selection and row heights are kept when the model changes
     */
    public boolean isRestoreSelectionAndRowHeightAutomatically() {
        return restoreSelectionAndRowHeight;
    }

    /**
     * @param restore whether the selection and row heights are kept when the model changes
     */
    public void setRestoreSelectionAndRowHeightAutomatically(boolean restore) {
        restoreSelectionAndRowHeight = restore;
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

    /**
     * Paints under a cell before it is drawn. Does nothing here; subclasses draw their marks. Only
     * cells whose renderer does not fill its background let it show.
     *
     * @param renderer the renderer component that will draw the cell
     */
    public void paintCellUnderlay(Graphics g, Component renderer, int row, int column, Rectangle cellRect) {
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (underlayPainted == null) {
            underlayPainted = overrides("paintCellUnderlay");
        }
        if (underlayPainted && ui != null) {
            Graphics scratch = g.create();
            try {
                if (isOpaque()) {
                    scratch.setColor(getBackground());
                    scratch.fillRect(0, 0, getWidth(), getHeight());
                }
                paintCells(scratch, false);
                ui.paint(scratch, this);
            } finally {
                scratch.dispose();
            }
        } else {
            super.paintComponent(g);
        }
        if (overlayPainted == null) {
            overlayPainted = overrides("paintCellOverlay");
        }
        if (overlayPainted) {
            paintCells(g, true);
        }
    }

    private boolean overrides(String paintMethod) {
        try {
            return getClass().getMethod(paintMethod, Graphics.class, Component.class, int.class, int.class,
                    Rectangle.class).getDeclaringClass() != JideTable.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /**
     * Calls the underlay or overlay hook for each cell in the clip.
     */
    private void paintCells(Graphics g, boolean overlay) {
        if (getRowCount() == 0 || getColumnCount() == 0) {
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
                    if (overlay) {
                        paintCellOverlay(g, null, row, column, rect);
                    } else {
                        paintCellUnderlay(g, null, row, column, rect);
                    }
                }
            }
        }
    }

    /**
     * @return the renderer of the cell as the table chooses it, before any wrapper (such as the
     *         tree column of a tree table) is put around it
     */
    public TableCellRenderer getActualCellRenderer(int row, int column) {
        return super.getCellRenderer(row, column);
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        return getActualCellRenderer(row, column);
    }

    /**
     * @return the cell under the point as (column, row), or null
     */
    public Point getCellAt(Point point) {
        int row = rowAtPoint(point);
        int column = columnAtPoint(point);
        return row < 0 || column < 0 ? null : new Point(column, row);
    }

    /**
     * Scrolls the row into view, keeping the horizontal position.
     */
    public void scrollRowToVisible(int row) {
        if (row < 0 || row >= getRowCount()) {
            return;
        }
        Rectangle visible = getVisibleRect();
        Rectangle rect = getCellRect(row, 0, true);
        rect.x = visible.x;
        rect.width = Math.max(1, visible.width);
        scrollRectToVisible(rect);
    }

    public boolean isNestedTableHeader() {
        return nestedTableHeader;
    }

    /**
     * @param nested true to show the columns under a header that can group them; the header is
     *        made again when the setting changes
     */
    public void setNestedTableHeader(boolean nested) {
        if (nestedTableHeader == nested) {
            return;
        }
        nestedTableHeader = nested;
        setTableHeader(createDefaultTableHeader());
        Container viewport = getParent();
        if (viewport instanceof JViewport && viewport.getParent() instanceof JScrollPane
                && ((JViewport) viewport).getView() == this) {
            ((JScrollPane) viewport.getParent()).setColumnHeaderView(getTableHeader());
        }
        firePropertyChange("nestedTableHeader", !nested, nested);
    }

    /**
     * @return the tip that the table's header shows over the column of the model index; none by
     *         default
     */
    public String getTableHeaderToolTipText(int column) {
        return null;
    }

    @Override
    protected JTableHeader createDefaultTableHeader() {
        return nestedTableHeader ? new NestedTableHeader(columnModel) : super.createDefaultTableHeader();
    }

    /**
     * @return the text component that takes the typing of an edit made with the component: the
     *         component itself, or the editor of an editable combo box; null for other components
     */
    public JTextComponent getTextComponentForEditorComponent(Component editorComponent) {
        if (editorComponent instanceof JTextComponent) {
            return (JTextComponent) editorComponent;
        }
        if (editorComponent instanceof JComboBox && ((JComboBox<?>) editorComponent).isEditable()) {
            Component c = ((JComboBox<?>) editorComponent).getEditor().getEditorComponent();
            return c instanceof JTextComponent ? (JTextComponent) c : null;
        }
        return null;
    }

    /**
     * @return true if the key moves the selection: the arrows, Tab, Enter, Home, End and the page
     *         keys
     */
    protected boolean isNavigationKey(KeyStroke keyStroke) {
        switch (keyStroke.getKeyCode()) {
            case KeyEvent.VK_UP:
            case KeyEvent.VK_DOWN:
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_KP_UP:
            case KeyEvent.VK_KP_DOWN:
            case KeyEvent.VK_KP_LEFT:
            case KeyEvent.VK_KP_RIGHT:
            case KeyEvent.VK_TAB:
            case KeyEvent.VK_ENTER:
            case KeyEvent.VK_HOME:
            case KeyEvent.VK_END:
            case KeyEvent.VK_PAGE_UP:
            case KeyEvent.VK_PAGE_DOWN:
                return true;
            default:
                return false;
        }
    }

    /**
     * @return true if pressing the key on a cell may start an edit of it: no Ctrl, Alt or Meta, not
     *         a modifier key, Escape or a navigation key
     */
    protected boolean isAutoStartCellEditingKey(KeyStroke keyStroke) {
        int modifiers = keyStroke.getModifiers();
        if ((modifiers & (KeyEvent.CTRL_DOWN_MASK | KeyEvent.ALT_DOWN_MASK | KeyEvent.META_DOWN_MASK
                | KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK | KeyEvent.META_MASK)) != 0) {
            return false;
        }
        switch (keyStroke.getKeyCode()) {
            case KeyEvent.VK_SHIFT:
            case KeyEvent.VK_CONTROL:
            case KeyEvent.VK_ALT:
            case KeyEvent.VK_ALT_GRAPH:
            case KeyEvent.VK_META:
            case KeyEvent.VK_ESCAPE:
            case KeyEvent.VK_CAPS_LOCK:
                return false;
            default:
                return !isNavigationKey(keyStroke);
        }
    }

    /**
     * @return true if the key, once an edit started, goes on to the editor: a key that types a
     *         character
     */
    protected boolean isValidCellEditingKey(KeyEvent e) {
        char c = e.getKeyChar();
        return c != KeyEvent.CHAR_UNDEFINED && !Character.isISOControl(c)
                && (e.getModifiersEx() & (KeyEvent.CTRL_DOWN_MASK | KeyEvent.ALT_DOWN_MASK | KeyEvent.META_DOWN_MASK)) == 0;
    }

    /**
     * Starts an edit when a key pressed on the table is one that starts editing (a navigation key
     * that does so moves first and then edits the new cell), and passes the typing of an edit on
     * to the text component of the editor.
     */
    @Override
    public boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
        if (condition != WHEN_ANCESTOR_OF_FOCUSED_COMPONENT || e == null || !isFocusOwner() || !isAutoStartCellEditing()) {
            return super.processKeyBinding(ks, e, condition, pressed);
        }
        if (isEditing()) {
            Component editor = getEditorComponent();
            JTextComponent text = getTextComponentForEditorComponent(editor);
            if (text == null || text == editor) {
                return super.processKeyBinding(ks, e, condition, pressed);
            }
            KeyEvent copy = new KeyEvent(text, e.getID(), e.getWhen(), e.getModifiersEx(), e.getKeyCode(), e.getKeyChar(),
                    e.getKeyLocation());
            text.dispatchEvent(copy);
            return copy.isConsumed() || super.processKeyBinding(ks, e, condition, pressed);
        }
        Object autoStart = getClientProperty("JTable.autoStartsEdit");
        putClientProperty("JTable.autoStartsEdit", Boolean.FALSE);
        boolean handled;
        try {
            handled = super.processKeyBinding(ks, e, condition, pressed);
        } finally {
            putClientProperty("JTable.autoStartsEdit", autoStart);
        }
        if (e.getID() != KeyEvent.KEY_PRESSED) {
            return handled;
        }
        KeyStroke stroke = KeyStroke.getKeyStrokeForEvent(e);
        if (!isAutoStartCellEditingKey(stroke) || (handled && !isNavigationKey(stroke))) {
            return handled;
        }
        int row = getSelectionModel().getLeadSelectionIndex();
        int column = getColumnModel().getSelectionModel().getLeadSelectionIndex();
        if (row < 0 || column < 0 || row >= getRowCount() || column >= getColumnCount() || !editCellAt(row, column, e)) {
            return handled;
        }
        Component editor = getEditorComponent();
        if (getSurrendersFocusOnKeystroke() && editor != null) {
            editor.requestFocus();
        }
        return true;
    }

    public int getEditorAutoCompletionMode() {
        return editorAutoCompletionMode;
    }

    /**
     * @param mode 0 for none; otherwise the text of an edit is completed, as it is typed, from the
     *        other values of the column
     */
    public void setEditorAutoCompletionMode(int mode) {
        editorAutoCompletionMode = mode;
    }

    private void removeEditorCompletion() {
        if (editorCompletion != null) {
            editorCompletion.uninstall();
            editorCompletion = null;
        }
    }

    /**
     * Completes the text typed at the end of an editor's text with the first other value of the
     * column that starts with it (ignoring case); the added part is selected, so more typing
     * replaces it.
     */
    private final class EditorCompletion implements DocumentListener {
        private final JTextComponent text;
        private final Set<String> values = new LinkedHashSet<>();
        private boolean completing;

        EditorCompletion(JTextComponent text, int column) {
            this.text = text;
            for (int row = 0; row < getRowCount(); row++) {
                Object value = getValueAt(row, column);
                if (value != null && !value.toString().isEmpty()) {
                    values.add(value.toString());
                }
            }
            text.getDocument().addDocumentListener(this);
        }

        void uninstall() {
            text.getDocument().removeDocumentListener(this);
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            if (completing || e.getOffset() + e.getLength() != e.getDocument().getLength()) {
                return;
            }
            SwingUtilities.invokeLater(this::complete);
        }

        private void complete() {
            String typed = text.getText();
            if (typed.isEmpty() || text.getCaretPosition() != typed.length()) {
                return;
            }
            for (String value : values) {
                if (value.length() > typed.length() && value.regionMatches(true, 0, typed, 0, typed.length())) {
                    completing = true;
                    try {
                        text.getDocument().insertString(typed.length(), value.substring(typed.length()), null);
                        text.select(typed.length(), value.length());
                    } catch (BadLocationException ex) {
                        return;
                    } finally {
                        completing = false;
                    }
                    return;
                }
            }
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
        }
    }

    /**
     * Adds a validator that checks each value an edit gives before it goes into the model.
     */
    public void addValidator(Validator validator) {
        if (validator != null && !validators.contains(validator)) {
            validators.add(validator);
        }
    }

    public void removeValidator(Validator validator) {
        validators.remove(validator);
    }

    /**
     * Asks the validators about the value of the edit under way. A failed value keeps the edit
     * going (FAIL_BEHAVIOR_PERSIST), puts the result's value in its place (FAIL_BEHAVIOR_RESET) or
     * drops the edit (FAIL_BEHAVIOR_REVERT). The message of a failure becomes the editor's tool
     * tip.
     *
     * @return true if the edit may end with its value
     */
    private boolean validateEdit(int row, int column) {
        if (validators.isEmpty() || getCellEditor() == null) {
            return true;
        }
        Object newValue = getCellEditor().getCellEditorValue();
        for (Validator validator : new ArrayList<>(validators)) {
            ValidationResult result = validator.validating(new TableValidationObject(this, editingValue, newValue, row, column));
            if (result == null || result.isValid()) {
                continue;
            }
            Component editor = getEditorComponent();
            if (editor instanceof javax.swing.JComponent && result.getMessage() != null) {
                ((javax.swing.JComponent) editor).setToolTipText(result.getMessage());
            }
            if (result.getFailBehavior() == ValidationResult.FAIL_BEHAVIOR_PERSIST) {
                return false;
            }
            if (result.getFailBehavior() == ValidationResult.FAIL_BEHAVIOR_RESET) {
                Object value = result.getNewValue() == ValidationResult.NULL_VALUE ? null : result.getNewValue();
                removeEditorCompletion();
                removeEditor();
                setValueAt(value, row, column);
                return false;
            }
            getCellEditor().cancelCellEditing();
            return false;
        }
        return true;
    }

    /**
     * Ends an edit that the mouse started by moving over a cell (see RolloverTableUtils).
     */
    public void removeRolloverEditor() {
        RolloverTableUtils.cancelRollover(this, null);
    }

    /**
     * @return the heights set on single rows, as they were last set; a new record of the present
     *         heights when none were set
     */
    public RowHeights getRowHeights() {
        if (rowHeights == null) {
            int[] heights = new int[getRowCount()];
            for (int row = 0; row < heights.length; row++) {
                heights[row] = getRowHeight(row);
            }
            rowHeights = new RowHeights(heights);
        }
        return rowHeights;
    }

    /**
     * Gives the rows the heights; null makes all rows as high as the table's row height.
     */
    public void setRowHeights(RowHeights heights) {
        rowHeights = null;
        if (heights == null) {
            super.setRowHeight(getRowHeight());
            return;
        }
        int[] values = heights.getRowHeights();
        for (int row = 0; row < values.length && row < getRowCount(); row++) {
            if (values[row] > 0) {
                setRowHeight(row, values[row]);
            }
        }
    }

    @Override
    public void setRowHeight(int row, int rowHeight) {
        super.setRowHeight(row, rowHeight);
        if (rowHeights != null) {
            rowHeights.setRowHeight(row, rowHeight, getRowCount());
        }
    }

    public boolean isVariousRowHeights() {
        return variousRowHeights || rowAutoResizes;
    }

    /**
     * @param various true if rows may have heights of their own; false makes all rows as high as
     *        the table's row height
     */
    public void setVariousRowHeights(boolean various) {
        variousRowHeights = various;
        if (!various && !rowAutoResizes) {
            setRowHeights(null);
        }
    }

    public boolean isRowResizable() {
        return rowResizable;
    }

    /**
     * @param resizable true to let the user drag the bottom border of a row to change its height
     */
    public void setRowResizable(boolean resizable) {
        rowResizable = resizable;
        if (resizable && rowResizer == null) {
            rowResizer = new RowResizer();
            addMouseListener(rowResizer);
            addMouseMotionListener(rowResizer);
        }
    }

    /**
     * Drags the bottom border of a row (within 3 pixels) to change the row's height.
     */
    private final class RowResizer extends MouseAdapter {
        private int resizingRow = -1;
        private int startY;
        private int startHeight;
        private Cursor oldCursor;

        private int borderRowAt(Point p) {
            int row = rowAtPoint(new Point(p.x, p.y - 3));
            if (row < 0) {
                return -1;
            }
            Rectangle r = getCellRect(row, 0, true);
            return Math.abs(r.y + r.height - p.y) <= 3 ? row : -1;
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            if (!rowResizable) {
                return;
            }
            boolean onBorder = borderRowAt(e.getPoint()) >= 0;
            if (onBorder && oldCursor == null) {
                oldCursor = getCursor();
                setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
            } else if (!onBorder && oldCursor != null) {
                setCursor(oldCursor);
                oldCursor = null;
            }
        }

        @Override
        public void mousePressed(MouseEvent e) {
            resizingRow = rowResizable && SwingUtilities.isLeftMouseButton(e) ? borderRowAt(e.getPoint()) : -1;
            if (resizingRow >= 0) {
                startY = e.getY();
                startHeight = getRowHeight(resizingRow);
                e.consume();
            }
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            if (resizingRow >= 0 && resizingRow < getRowCount()) {
                setRowHeight(resizingRow, Math.max(1, startHeight + e.getY() - startY));
                e.consume();
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            resizingRow = -1;
        }
    }

    public boolean isKeepColumnAtPoint() {
        return keepColumnAtPoint;
    }

    /**
     * @param keep true to make columnAtPoint give the nearest column for a point left or right of
     *        all columns, instead of -1
     */
    public void setKeepColumnAtPoint(boolean keep) {
        keepColumnAtPoint = keep;
    }

    /**
     * The column of an identifier; given a number that no column has as identifier, the column
     * that shows the model column of that index.
     */
    @Override
    public TableColumn getColumn(Object identifier) {
        try {
            return super.getColumn(identifier);
        }
        catch (IllegalArgumentException e) {
            if (identifier instanceof Integer) {
                for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
                    if (getColumnModel().getColumn(i).getModelIndex() == (Integer) identifier) {
                        return getColumnModel().getColumn(i);
                    }
                }
            }
            throw e;
        }
    }

    @Override
    public int columnAtPoint(Point point) {
        int column = super.columnAtPoint(point);
        if (column >= 0 || !keepColumnAtPoint || getColumnCount() == 0) {
            return column;
        }
        boolean leftToRight = getComponentOrientation().isLeftToRight();
        boolean before = point.x < 0 || (getColumnCount() > 0 && point.x < getCellRect(0, leftToRight ? 0 : getColumnCount() - 1, true).x);
        return before == leftToRight ? 0 : getColumnCount() - 1;
    }
}
