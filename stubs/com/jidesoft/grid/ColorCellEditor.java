/*
 * Stand-in for the vendor's color cell editor: a small working replacement on Swing, written from
 * the program's callers.
 */
package com.jidesoft.grid;

import com.jidesoft.combobox.ColorExComboBox;
import com.jidesoft.combobox.ExComboBox;

/**
 * Edits a color cell with a color combo box, whose popup offers a grid of colors and the full
 * color chooser; a color picked there stops the edit with it.
 */
public class ColorCellEditor extends ExComboBoxCellEditor {

    @Override
    public ExComboBox createExComboBox() {
        return new ColorExComboBox();
    }
}
