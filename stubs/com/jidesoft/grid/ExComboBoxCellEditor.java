/*
 * Stand-in for the vendor's combo box cell editor: a small working replacement on Swing, written
 * from the program's callers.
 */
package com.jidesoft.grid;

import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.converter.ConverterContext;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Edits a cell with a combo box (createExComboBox). Choosing a value stops the edit when the
 * editor stops by itself.
 */
public class ExComboBoxCellEditor extends ContextSensitiveCellEditor implements PopupMenuListener, ActionListener {
    protected ExComboBox _comboBox;
    private boolean settingValue;

    public ExComboBoxCellEditor() {
        _comboBox = createExComboBox();
        initComboBox();
    }

    /**
     * @param comboBox the combo box to edit with; with null, the subclass sets _comboBox and calls
     *        initComboBox itself
     */
    public ExComboBoxCellEditor(ExComboBox comboBox) {
        _comboBox = comboBox;
        initComboBox();
    }

    /**
     * Hooks the editor to its combo box.
     */
    protected void initComboBox() {
        if (_comboBox == null) {
            return;
        }
        _comboBox.setBorder(BorderFactory.createEmptyBorder());
        _comboBox.putClientProperty("AbstractComboBox.isTableCellEditor", this);
        _comboBox.addItemListener(e -> {
            if (!settingValue && e.getStateChange() == ItemEvent.SELECTED) {
                autoStop();
            }
        });
        _comboBox.addPopupMenuListener(this);
    }

    /**
     * @return the combo box the editor shows; a plain one here
     */
    public ExComboBox createExComboBox() {
        return new ExComboBox();
    }

    public ExComboBox getComboBox() {
        return _comboBox;
    }

    @Override
    public void setType(Class<?> type) {
        super.setType(type);
        if (_comboBox != null) {
            _comboBox.setType(type);
        }
    }

    @Override
    public void setConverterContext(ConverterContext context) {
        super.setConverterContext(context);
        if (_comboBox != null) {
            _comboBox.setConverterContext(context);
        }
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        settingValue = true;
        try {
            _comboBox.setSelectedItem(value, false);
        } finally {
            settingValue = false;
        }
        _comboBox.setFont(table.getFont());
        return _comboBox;
    }

    @Override
    public Object getCellEditorValue() {
        if (_comboBox.isEditable() && _comboBox.getEditor() != null) {
            Object typed = _comboBox.getEditor().getItem();
            if (typed != null && !typed.equals(_comboBox.getSelectedItem())) {
                return typed;
            }
        }
        return _comboBox.getSelectedItem();
    }

    @Override
    public boolean stopCellEditing() {
        if (_comboBox.isPopupVisible()) {
            _comboBox.hidePopup();
        }
        return super.stopCellEditing();
    }

    @Override
    public void cancelCellEditing() {
        if (_comboBox.isPopupVisible()) {
            _comboBox.hidePopup();
        }
        super.cancelCellEditing();
    }

    /**
     * An action of the combo box (a value chosen or typed) stops the edit like a selection does.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (!settingValue) {
            autoStop();
        }
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
    }
}
