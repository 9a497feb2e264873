/*
 * Stand-in for the vendor's row stripe style provider: a small working replacement written from
 * the program's callers.
 */
package com.jidesoft.grid;

import java.awt.Color;

import javax.swing.JTable;

/**
 * Paints the rows of a table in turn with the given background colors.
 */
public class RowStripeTableStyleProvider implements TableStyleProvider {
    private final Color[] colors;
    private final CellStyle[] styles;

    public RowStripeTableStyleProvider() {
        this(new Color[]{Color.WHITE, new Color(0xEEEEEE)});
    }

    public RowStripeTableStyleProvider(Color[] colors) {
        this.colors = colors == null ? new Color[0] : colors.clone();
        styles = new CellStyle[this.colors.length];
        for (int i = 0; i < this.colors.length; i++) {
            styles[i] = new CellStyle();
            styles[i].setBackground(this.colors[i]);
        }
    }

    @Override
    public CellStyle getCellStyleAt(JTable table, int rowIndex, int columnIndex) {
        if (styles.length == 0 || rowIndex < 0) {
            return null;
        }
        return styles[rowIndex % styles.length];
    }
}
