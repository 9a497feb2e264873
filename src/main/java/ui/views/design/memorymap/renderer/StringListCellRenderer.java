/*
 * Turns a cell value into text (collections joined element by element, null as empty) and lets the
 * default renderer show it.
 */
package ui.views.design.memorymap.renderer;

import java.awt.Component;
import java.util.Collection;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a list of strings in a table cell, separated by commas; the full list is the tooltip.
 */
public class StringListCellRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column) {
        // A list of 1 and null becomes "1, null", since each element goes through String.valueOf.
        String text = value instanceof Collection ? String.join(", ", toStrings((Collection<?>) value))
                : value != null ? value.toString() : "";
        super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
        // Null or an empty collection gives empty text, which clears the tooltip rather than
        // showing an empty one.
        setToolTipText(text.isEmpty() ? null : text);
        return this;
    }

    private static java.util.List<String> toStrings(Collection<?> values) {
        java.util.List<String> strings = new java.util.ArrayList<String>(values.size());
        for (Object v : values) {
            strings.add(String.valueOf(v));
        }
        return strings;
    }
}
