/*
 * Stand-in for the vendor's list combo box cell editor: a small working replacement on Swing,
 * written from the program's callers.
 */
package com.jidesoft.grid;

import com.jidesoft.combobox.ListExComboBox;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

/**
 * Edits a cell by picking one of a list of values.
 */
public class ListComboBoxCellEditor extends ExComboBoxCellEditor {

    public ListComboBoxCellEditor(Object[] values) {
        this(values, null);
    }

    public ListComboBoxCellEditor(Object[] values, Class<?> type) {
        this(new DefaultComboBoxModel(values == null ? new Object[0] : values), type);
    }

    public ListComboBoxCellEditor(ComboBoxModel model) {
        this(model, null);
    }

    public ListComboBoxCellEditor(ComboBoxModel model, Class<?> type) {
        super(null);
        _comboBox = createListComboBox(model, type);
        initComboBox();
        setType(type);
    }

    /**
     * @return the combo box that lists the values
     */
    protected ListExComboBox createListComboBox(ComboBoxModel model, Class<?> type) {
        return new ListExComboBox(model, type);
    }
}
