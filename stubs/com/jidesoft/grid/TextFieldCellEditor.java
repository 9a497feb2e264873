/*
 * Stand-in for the vendor's text field cell editor: a small working replacement on Swing,
 * written from the program's callers.
 */
package com.jidesoft.grid;

import com.jidesoft.validation.ValidationResult;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * Edits a cell in a text field; the text is converted to the cell's class when editing stops,
 * and editing does not stop while the text does not convert or validate.
 */
public class TextFieldCellEditor extends ContextSensitiveCellEditor {
    protected JTextField _textField;
    private Object originalValue;
    private boolean passEnterKeyToTable;

    public TextFieldCellEditor() {
        this(String.class);
    }

    public TextFieldCellEditor(Class<?> type) {
        super(type);
        _textField = createTextField();
        _textField.setBorder(DEFAULT_CELL_EDITOR_BORDER);
        _textField.addActionListener(this::actionPerformed);
    }

    /**
     * Called when Enter is pressed in the text field: ends the edit.
     */
    public void actionPerformed(ActionEvent e) {
        stopCellEditing();
    }

    public boolean isPassEnterKeyToTable() {
        return passEnterKeyToTable;
    }

    /**
     * @param pass true if the table should also act on the Enter key that ends an edit (move to
     *        the next row)
     */
    public void setPassEnterKeyToTable(boolean pass) {
        passEnterKeyToTable = pass;
    }

    protected JTextField createTextField() {
        return new JTextField();
    }

    public JTextField getTextField() {
        return _textField;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        originalValue = value;
        _textField.setText(toText(value));
        _textField.setForeground(table.getForeground());
        _textField.setFont(table.getFont());
        return _textField;
    }

    @Override
    public Object getCellEditorValue() {
        return fromText(_textField.getText());
    }

    @Override
    public boolean stopCellEditing() {
        Object value;
        try {
            value = getCellEditorValue();
        } catch (RuntimeException e) {
            markInvalid();
            return false;
        }
        if (value == null && !_textField.getText().isEmpty()) {
            markInvalid();
            return false;
        }
        ValidationResult result = validate(originalValue, value);
        if (result != null && !result.isValid()) {
            markInvalid();
            return false;
        }
        _textField.setForeground(UIManager.getColor("TextField.foreground"));
        return super.stopCellEditing();
    }

    private void markInvalid() {
        _textField.setForeground(Color.RED);
    }
}
