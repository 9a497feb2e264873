/*
 * Defers the start of cell editing after a single mouse click until the platform double-click
 * interval has passed, so that a double click inside that interval cancels the edit instead of
 * opening it. Renderers and editors are chosen by looking through any wrapper models to the
 * underlying CommandTableModel. Boolean columns get check-box rendering and a check-box editor
 * registered in a shared editor context. Cells that have possible values get a non-editable combo
 * box. While an editor is open, its text component reports caret moves to the host panel, and a
 * failed validation on stop shows its message in the host panel's hint popup; removeEditor undoes
 * both.
 */
package ui.views.constraint.table;

import com.jidesoft.combobox.ListExComboBox;
import com.jidesoft.converter.NumberConverter;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.BooleanCheckBoxCellRenderer;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellEditorValueProvider;
import com.jidesoft.grid.EditingNotStoppedException;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.ListComboBoxCellEditor;
import com.jidesoft.grid.NumberCellEditor;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.validation.ValidationResult;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.CellEditor;
import javax.swing.ComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;

import ui.utils.NumberUtils;
import ui.utils.StringUtils2;
import ui.utils.timer.ActionTimer;
import ui.utils.swing.ComponentUtils;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.frmwork.resource.Resource2;

public class EditorTable extends FilterableTable2 {

    protected ConstraintTablePanel hostPanel;
    /**
     * When the timer fires, it replays the click that editCellAt stored in pendingEvent2 on
     * editRow and editColumn. editCellAt recognises that exact event object by identity and lets
     * it start editing at once.
     */
    protected ActionTimer doubleClickTimer = new ActionTimer(clickInterval, false, "DoubleClick") {
        @Override
        public void timerActionPerformed() {
            super.timerActionPerformed();
            // Because the event passed here is pendingEvent2 itself, editCellAt skips the deferral
            // branch instead of restarting the timer.
            editCellAt(editRow, editColumn, pendingEvent2);
        }
    };

    /**
     * Cell and click saved by the first click of a possible double click; the timer's callback
     * reads them later.
     */
    protected int editRow, editColumn;
    protected MouseEvent pendingEvent2;

    /**
     * Static, so every EditorTable shares one context; each constructor call registers the Boolean
     * editor into it again.
     */
    private static EditorContext editorContext = new EditorContext("XdcEditorContext");
    /**
     * Read once when the class loads; both the table's deferral timer and CheckBoxEditor's toggle
     * timer use it.
     */
    private static int clickInterval = (Integer) Toolkit.getDefaultToolkit().getDesktopProperty("awt.multiClickInterval");

    public EditorTable(ConstraintTablePanel hostPanel, Resource2 resource) {
        super(resource);
        this.hostPanel = hostPanel;
        // Because this context is searched first in getCellEditorFromManager, Boolean cells get
        // CheckBoxEditor before any other lookup.
        CellEditorManager.registerEditor(Boolean.class, new CellEditorFactory() {
            public CellEditor create() {
                return new CheckBoxEditor();
            }
        }, editorContext);
    }

    public ConstraintTablePanel getHostPanel() {
        return hostPanel;
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        // x of the point is the view column and y the view row.
        Point p = JTableUtils.getCellAtPoint(this, event.getPoint());
        CommandTableModel m = (CommandTableModel) TableModelWrapperUtils.getActualTableModel(
                getModel(), CommandTableModel.class);
        if (m != null && p != null) {
            // Maps view column to model column, then through the wrappers to the actual column,
            // then through toModelColumn. Only when that gives 98 does the tooltip show the cell's
            // own text; null or blank text yields null, so no tooltip appears.
            int vc = m.toModelColumn(TableModelWrapperUtils.getActualColumnAt(getModel(),
                    convertColumnIndexToModel((int) p.getX()), m));
            if (vc == 98) {
                Object value = getValueAt((int) p.getY(), (int) p.getX());
                return value != null && StringUtils2.hasText(value.toString()) ? value.toString() : null;
            }
        }
        return super.getToolTipText(event);
    }

    /**
     * Returns 0 for columns whose class directly extends Number, such as Integer or Double; a
     * primitive class such as int.class has a null superclass and keeps the default mode.
     */
    protected int getEditorAutoCompletionMode(int row, int column) {
        CommandTableModel m = (CommandTableModel) TableModelWrapperUtils.getActualTableModel(getModel(), CommandTableModel.class);
        if (m != null) {
            int vc = TableModelWrapperUtils.getActualColumnAt(getModel(), convertColumnIndexToModel(column), m);
            if (m.getColumnClass(vc).getSuperclass() == Number.class) {
                return 0;
            }
        }
        return getEditorAutoCompletionMode();
    }

    /**
     * Boolean and boolean columns get a check box; every other column, and every column when no
     * CommandTableModel is found, gets the host panel's constraint renderer.
     */
    @Override
    public TableCellRenderer createColumnRenderer(int column) {
        CommandTableModel m = (CommandTableModel) TableModelWrapperUtils.getActualTableModel(getModel(), CommandTableModel.class);
        if (m != null) {
            int vc = TableModelWrapperUtils.getActualColumnAt(getModel(), convertColumnIndexToModel(column), m);
            final Class<?> columnClass = m.getColumnClass(vc);
            if (Boolean.class == columnClass || boolean.class == columnClass) {
                return new BooleanCheckBoxCellRenderer();
            }
        }
        return new ConstraintTablePanel.ConstraintCellRenderer(hostPanel);
    }

    @Override
    public boolean editCellAt(int row, int column, EventObject e) {
        // Trace: first click with the timer idle starts the timer, saves the cell and returns
        // false. A double left click while the timer runs stops it and returns false, so no edit
        // starts. Once the interval passes, the timer replays the saved click here. Keyboard
        // events, check-box cells and other clicks made while the timer runs fall through and edit
        // at once.
        TableCellEditor cellEditor = getCellEditor(row, column);
        // 单击在双击间隔过后才开始编辑，间隔内的双击则取消
        if (e instanceof MouseEvent && e != pendingEvent2 && !(cellEditor instanceof BooleanCheckBoxCellEditor)) {
            MouseEvent me = (MouseEvent) e;
            if (doubleClickTimer.isRunning() && ComponentUtils.isDoubleLeftClick(me)) {
                doubleClickTimer.stop();
                return false;
            } else if (!doubleClickTimer.isRunning()) {
                doubleClickTimer.restart();
                editRow = row;
                editColumn = column;
                pendingEvent2 = me;
                return false;
            }
        }
        // Stops any pending replay so it cannot start a second edit after this one.
        doubleClickTimer.stop();
        boolean started = super.editCellAt(row, column, e);
        // The caret listener is attached only after super has installed the editor component;
        // removeEditor detaches it.
        JTextComponent textComponent = getTextComponentForEditorComponent(getEditorComponent());
        if (textComponent != null) {
            textComponent.addCaretListener(hostPanel);
        }
        return started;
    }

    /**
     * When validation rejects the value, super throws and the editor stays open. A non-empty
     * message is put into the popup's label, and the popup is shown over the editor later on the
     * event thread. A null or empty message shows nothing.
     */
    @Override
    public void editingStopped(ChangeEvent e) {
        try {
            super.editingStopped(e);
        } catch (EditingNotStoppedException ense) {
            ValidationResult vr = ense.getValidationResult();
            if (vr != null && !vr.isValid()) {
                String message = vr.getMessage();
                if (message != null && !message.isEmpty()) {
                    ((JLabel) hostPanel.getHintPopup().getContent()).setText(message);
                    SwingUtilities.invokeLater(() -> {
                        JComponent l = (JComponent) getEditorComponent();
                        if (l != null) {
                            hostPanel.getHintPopup().showFor(l);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void removeEditor() {
        JTextComponent textComponent = getTextComponentForEditorComponent(getEditorComponent());
        if (textComponent != null) {
            textComponent.removeCaretListener(hostPanel);
        }
        if (hostPanel.hintPopup != null) {
            hostPanel.hintPopup.hide();
        }
        super.removeEditor();
    }

    /**
     * Commits the current edit; does nothing when no cell is being edited. The
     * accepted-or-rejected result of stopCellEditing is ignored.
     */
    public void stopEditing() {
        TableCellEditor cellEditor = getCellEditor();
        if (null != cellEditor) {
            cellEditor.stopCellEditing();
        }
    }

    /**
     * Lookup order: first the shared context by cell class (this finds CheckBoxEditor for
     * Boolean). Next, for dynamic-value cells, a read-only combo box of the model's possible
     * values at the actual row and column. Last, the superclass lookup.
     */
    @Override
    protected TableCellEditor getCellEditorFromManager(int row, int column) {
        TableCellEditor editorFromManager = null;
        Class cellClassAt = getCellClassAt(row, column);
        if (cellClassAt != null) {
            editorFromManager = (TableCellEditor) CellEditorManager.getEditor(cellClassAt, editorContext);
        }
        if (cellClassAt != null && editorFromManager == null) {
            EditorContext editorContextAt = getEditorContextAt(row, column);
            if (EditorContext.DEFAULT_CONTEXT_DYNAMIC_VALUE.equals(editorContextAt)) {
                CommandTableModel m = (CommandTableModel) TableModelWrapperUtils.getActualTableModel(getModel(), CommandTableModel.class);
                if (m != null) {
                    final CellEditorValueProvider cevp = m;
                    final int ar = TableModelWrapperUtils.getActualRowAt(getModel(), convertRowIndexToModel(row), m);
                    final int ac = TableModelWrapperUtils.getActualColumnAt(getModel(), convertColumnIndexToModel(column), m);
                    Object[] possibleValues = cevp.getPossibleValues(ar, ac);
                    if (possibleValues != null) {
                        editorFromManager = new ListComboBoxCellEditor(possibleValues, cellClassAt) {
                            @Override
                            protected ListExComboBox createListComboBox(ComboBoxModel comboBoxModel, Class<?> modelClass) {
                                ListExComboBox listExComboBox = new ListExComboBox(comboBoxModel, modelClass);
                                listExComboBox.setConverter(cevp.getConverter(ar, ac));
                                // Not editable, so only one of the listed values can be chosen;
                                // the model's converter for that cell turns them into display
                                // text.
                                listExComboBox.setEditable(false);
                                return listExComboBox;
                            }
                        };
                    }
                }
            }
        }
        if (editorFromManager == null) {
            editorFromManager = super.getCellEditorFromManager(row, column);
        }
        if (editorFromManager instanceof NumberCellEditor) {
            // Every number editor gets the DecimalFormatter set on the converter found for the
            // cell class and its converter context.
            ObjectConverter converter = ObjectConverterManager.getConverter(cellClassAt, getConverterContextAt(row, column));
            if (converter instanceof NumberConverter) {
                ((NumberConverter) converter).setNumberFormat(new NumberUtils.DecimalFormatter());
            }
        }
        return editorFromManager;
    }

    /**
     * Delays check-box toggling. A release inside the box starts the timer and is swallowed; the
     * press of a second click stops the timer, and that click's release starts it again. So a
     * double click toggles once, one interval after the last release, and the double click also
     * reaches the parent.
     */
    private static class CheckBoxEditor extends BooleanCheckBoxCellEditor implements ActionListener {

        /**
         * Made non-repeating in the constructor; it calls actionPerformed on this editor.
         */
        private Timer repeatTimer = new Timer(clickInterval, this);

        public CheckBoxEditor() {
            repeatTimer.setRepeats(false);
        }

        @Override
        protected JCheckBox createCheckBox() {
            return new JCheckBox() {
                @Override
                protected void processMouseEvent(MouseEvent e) {
                    if (e.getID() == MouseEvent.MOUSE_RELEASED) {
                        if (!repeatTimer.isRunning()) {
                            // getBounds is in parent coordinates, so the point is converted first.
                            // A release outside the box falls through to normal handling.
                            Point p = SwingUtilities.convertPoint(this, e.getPoint(), getParent());
                            if (getBounds().contains(p)) {
                                repeatTimer.start();
                                return;
                            }
                        }
                    } else if (e.getID() == MouseEvent.MOUSE_PRESSED) {
                        if (repeatTimer.isRunning()) {
                            repeatTimer.stop();
                        }
                    }
                    super.processMouseEvent(e);
                    // After the box handles a double click, the same event is passed to the parent
                    // container.
                    if (e.getID() == MouseEvent.MOUSE_CLICKED && e.getClickCount() == 2) {
                        getParent().dispatchEvent(e);
                    }
                }
            };
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Runs one interval after a release with no press in between, and flips the selection
            // once.
            _checkBox.setSelected(!_checkBox.isSelected());
        }
    }
}
