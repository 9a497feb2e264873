/*
 * Stand-in for the vendor's list combo box: a small working replacement on Swing, written from
 * the program's callers.
 */
package com.jidesoft.combobox;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JList;

/**
 * A combo box that picks one of the items of its model from a list; subclasses adjust the list in
 * setupList.
 */
public class ListExComboBox extends ExComboBox {

    public ListExComboBox() {
        super(DROPDOWN);
    }

    public ListExComboBox(Object[] items) {
        this(new DefaultComboBoxModel(toVector(items)));
    }

    public ListExComboBox(Vector<?> items) {
        this(new DefaultComboBoxModel(items));
    }

    public ListExComboBox(ComboBoxModel model) {
        super(DROPDOWN);
        setModel(model);
    }

    public ListExComboBox(Object[] items, Class<?> type) {
        this(items);
        setType(type);
    }

    public ListExComboBox(ComboBoxModel model, Class<?> type) {
        this(model);
        setType(type);
    }

    /**
     * Adjusts the list of the popup. Does nothing here.
     */
    protected void setupList(JList list) {
    }

    @Override
    public PopupPanel createPopupComponent() {
        ListChooserPanel panel = new ListChooserPanel(getModel(), getType()) {
            @Override
            protected void setupList(JList list) {
                super.setupList(list);
                ListExComboBox.this.setupList(list);
            }
        };
        panel.setConverter(getConverter());
        panel.setConverterContext(getConverterContext());
        panel.setListCellRenderer(getRenderer());
        return panel;
    }
}
