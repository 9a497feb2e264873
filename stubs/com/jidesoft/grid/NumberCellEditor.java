/*
 * Stand-in for the vendor's number cell editor: a small working replacement on Swing, written
 * from the program's callers.
 */
package com.jidesoft.grid;

import javax.swing.SwingConstants;

/**
 * Edits a number, right aligned; text that is not a number of the editor's class keeps the edit
 * going.
 */
public class NumberCellEditor extends TextFieldCellEditor {

    public NumberCellEditor() {
        this(Number.class);
    }

    public NumberCellEditor(Class<?> type) {
        super(type);
        _textField.setHorizontalAlignment(SwingConstants.TRAILING);
    }

    @Override
    protected Object fromText(String text) {
        String t = text == null ? "" : text.trim();
        if (t.isEmpty()) {
            return null;
        }
        Class<?> type = getType();
        try {
            if (type == Integer.class || type == int.class) {
                return Integer.valueOf(t);
            } else if (type == Long.class || type == long.class) {
                return Long.valueOf(t);
            } else if (type == Short.class || type == short.class) {
                return Short.valueOf(t);
            } else if (type == Byte.class || type == byte.class) {
                return Byte.valueOf(t);
            } else if (type == Float.class || type == float.class) {
                return Float.valueOf(t);
            } else if (type == Double.class || type == double.class || type == Number.class) {
                Object converted = super.fromText(t);
                return converted instanceof Number ? converted : Double.valueOf(t);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return super.fromText(t);
    }
}
