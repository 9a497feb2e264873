/*
 * Stand-in for the vendor's color combo box: a small working replacement on Swing, written from
 * the program's callers.
 */
package com.jidesoft.combobox;

/**
 * A combo box that picks a color (see ColorExComboBox).
 */
public class ColorComboBox extends ColorExComboBox {

    public ColorComboBox() {
        super();
    }

    public ColorComboBox(int style) {
        super(style);
    }
}
