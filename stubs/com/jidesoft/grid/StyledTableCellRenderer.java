/*
 * Stand-in for the vendor's styled label cell renderer: a small working replacement on Swing,
 * written from the program's callers.
 */
package com.jidesoft.grid;

import com.jidesoft.swing.StyledLabel;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * A renderer that is a styled label (text with style ranges), colored like a table cell.
 */
public class StyledTableCellRenderer extends StyledLabel implements TableCellRenderer {

    /** The border of a cell without focus, as a table cell renderer keeps it. */
    protected static javax.swing.border.Border noFocusBorder = new javax.swing.border.EmptyBorder(1, 1, 1, 1);

    public StyledTableCellRenderer() {
        setOpaque(true);
    }

    /**
     * Shows the value; the style ranges of the previous value are cleared first.
     */
    public void setValue(Object value) {
        clearStyleRanges();
        setText(value == null ? "" : value.toString());
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        ContextSensitiveCellRenderer.installColorFontAndBorder(table, this, isSelected, hasFocus, row, column);
        customizeStyledLabel(table, value, isSelected, hasFocus, row, column);
        return this;
    }

    /**
     * Puts the value on the label, after the colors, font and border of the cell are set. Shows the
     * value as plain text here; subclasses add style ranges, icons and tool tips.
     */
    protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
                                        int column) {
        setValue(value);
    }
}
