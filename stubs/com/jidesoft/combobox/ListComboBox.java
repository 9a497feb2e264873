/*
 * Stand-in for the vendor's list combo box: a small working replacement on Swing, written from
 * the program's callers.
 */
package com.jidesoft.combobox;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

/**
 * A combo box that picks one of the items of its model from a list.
 */
public class ListComboBox extends AbstractComboBox {

    public ListComboBox() {
        super(DROPDOWN);
    }

    public ListComboBox(Object[] items) {
        this(new DefaultComboBoxModel(toVector(items)));
    }

    public ListComboBox(Vector<?> items) {
        this(new DefaultComboBoxModel(items));
    }

    public ListComboBox(ComboBoxModel model) {
        super(DROPDOWN);
        setModel(model);
    }
}
