/*
 * Stand-in for the vendor's enum cell renderer: a small working replacement on Swing, written
 * from the program's callers.
 */
package com.jidesoft.grid;

/**
 * Shows enum constants (and other values) by their text.
 */
public class EnumCellRenderer extends ContextSensitiveCellRenderer {

    public EnumCellRenderer() {
        super(Enum.class);
    }

    @Override
    protected String convertToString(Object value) {
        return value == null ? "" : value.toString();
    }
}
