/*
 * Stand-in for the vendor's extended combo box: a small working replacement on Swing, written
 * from the program's callers.
 */
package com.jidesoft.combobox;

/**
 * A combo box whose popup panel subclasses choose by overriding createPopupComponent.
 */
public class ExComboBox extends AbstractComboBox {

    public ExComboBox() {
        super(DROPDOWN);
    }

    public ExComboBox(int style) {
        super(style);
    }
}
