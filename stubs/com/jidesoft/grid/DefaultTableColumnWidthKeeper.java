/*
 * Stand-in for the vendor's column width keeper: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.grid;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Remembers column widths by column identifier (or header value) and gives them back to the
 * columns that have the same identifier later.
 */
public class DefaultTableColumnWidthKeeper implements TableColumnWidthKeeper {
    private final Map<Object, Integer> widths = new HashMap<>();

    private static Object keyOf(TableColumn column) {
        Object key = column.getIdentifier();
        return key != null ? key : column.getHeaderValue();
    }

    @Override
    public void saveTableColumnWidth(JTable table) {
        TableColumnModel columns = table.getColumnModel();
        for (int i = 0; i < columns.getColumnCount(); i++) {
            TableColumn column = columns.getColumn(i);
            Object key = keyOf(column);
            if (key != null) {
                widths.put(key, column.getWidth());
            }
        }
    }

    @Override
    public void restoreTableColumnWidth(JTable table) {
        TableColumnModel columns = table.getColumnModel();
        for (int i = 0; i < columns.getColumnCount(); i++) {
            TableColumn column = columns.getColumn(i);
            Integer width = widths.get(keyOf(column));
            if (width != null) {
                column.setPreferredWidth(width);
                column.setWidth(width);
            }
        }
    }
}
