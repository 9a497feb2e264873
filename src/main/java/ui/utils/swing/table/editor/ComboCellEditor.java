/*
 * Edits a cell through a drop-down whose item list comes per row from createModel2(), reached
 * through getComboModel(). The editor combo reports every item event to selectionChanged() with
 * the row and column saved when editing began, and getCellEditorValue() reads back the combo's
 * editor item. Rendering uses a second combo for cells that have more than one choice and that the
 * table model lets be edited. Other cells get a NumberCellRenderer2 label. Both paths use the same
 * model lookup.
 */
package ui.utils.swing.table.editor;

import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.grid.ContextSensitiveCellEditor;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JTable;

import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;
import ui.utils.table.JTableUtils;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.utils.swing.ComponentUtils;

public abstract class ComboCellEditor extends BaseCellEditor {

    private ColorScheme theme;

    public  ListComboBox          comboBox;
    private ListComboBox          renderCombo;
    protected NumberCellRenderer2 renderLabel = new NumberCellRenderer2();

    public ComboCellEditor() {
        super();

        theme         = ColorScheme.getInstance();

        comboBox      = new ListComboBox();
        comboBox.setEditable(false);
        comboBox.putClientProperty("AbstractComboBox.isTableCellEditor", this);
        comboBox.setBorder(ContextSensitiveCellEditor.DEFAULT_CELL_EDITOR_BORDER);
        ((JComponent) comboBox.getEditor().getEditorComponent()).setBorder(ComponentUtils.createEmptyBorder());
        // The event's state change is not checked, so each item event of any kind reaches
        // selectionChanged().
        comboBox.addItemListener(new ItemListener() {
                                     public void itemStateChanged(ItemEvent e) {
                                         selectionChanged(row, column, comboBox.getSelectedItem());
                                     }
                                 });
        comboBox.setFocusable(false);

        renderCombo   = new ListComboBox();
        renderCombo.setEditable(false);
        renderCombo.putClientProperty("AbstractComboBox.isTableCellEditor", this);
        renderCombo.setBorder(ContextSensitiveCellEditor.DEFAULT_CELL_EDITOR_BORDER);
        ((JComponent) renderCombo.getEditor().getEditorComponent()).setBorder(ComponentUtils.createEmptyBorder());
        renderCombo.setFocusable(false);
    }

    public void setEditable(boolean editable) {
        comboBox.setEditable(editable);
        renderCombo.setEditable(editable);
    }

    protected abstract void selectionChanged(int row, int column, Object selectedItem);

    public Component getTableCellEditorComponent(JTable table,
                                                 Object value, boolean isSelected,
                                                 int row, int column) 
    {
        this.row    = row;
        this.column = column;

        ComboBoxModel model = getComboModel(row, column);

        // With a null model the combo keeps the model from the previous edit.
        if ( model != null ) {
            comboBox.setModel(model);
        }

        if ( isSelected ) {
            comboBox.setBackground(table.getSelectionBackground());
            comboBox.setForeground(table.getSelectionForeground());
        } else {
            comboBox.setBackground(theme.getColor2(ColorKey.WINDOW_BACKGROUND));
            comboBox.setForeground(theme.getColor2(ColorKey.WINDOW_FOREGROUND));
        }

        return comboBox;
    }

    /**
     * Ignores the column by default; subclasses can override to vary choices per column.
     */
    protected ComboBoxModel getComboModel(int row, int column) {
        return createModel2(row);
    }

    protected abstract ComboBoxModel createModel2(int row);

    public Object getCellEditorValue() {
        return comboBox.getEditor().getItem();
    }

    public Component getTableCellRendererComponent(JTable   table, 
                                                   Object   value,
                                                   boolean  isSelected, 
                                                   boolean  hasFocus,
                                                   int      row, 
                                                   int      column) {
        ComboBoxModel model = getComboModel(row, column);

        // Cleared before the null check so a cell without a model renders blank rather than with
        // text left over from another cell.
        renderLabel.setText("");

        if ( model==null ) {
            return renderLabel;
        }

        // This local shadows the editor field, so nothing below touches the editing combo.
        ListComboBox comboBox = renderCombo;
        comboBox.setModel(model);
        comboBox.setBorder(ContextSensitiveCellEditor.DEFAULT_CELL_EDITOR_BORDER);

        // For example, a model of three items on an editable cell draws as a combo. A one-item
        // model, or a cell the table model marks read-only, falls through to the label.
        if ( model.getSize()>1 && table.getModel().isCellEditable(row, column) ) {
            // The editable flag is forced on while colours are applied and put back before
            // returning, so the flag set through setEditable() survives each paint.
            boolean editable=comboBox.isEditable();
            comboBox.setEditable(true);

            if ( isSelected ) {
                comboBox.setBackground(table.getSelectionBackground());
                comboBox.setForeground(table.getSelectionForeground());
            } else{
                comboBox.setForeground(table.getForeground());
                // Unselected rows alternate: row 4 takes the table background and row 5 takes
                // JTableUtils.separatorColor.
                if ( row%2==0 ) {
                    comboBox.setBackground(table.getBackground());
                } else {
                    comboBox.setBackground(JTableUtils.separatorColor);
                }
            }

            comboBox.setEditable(editable);

            return comboBox;
        }

        // The label renders the table's value argument, not anything from the combo model.
        renderLabel.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        return renderLabel;
    }

}
