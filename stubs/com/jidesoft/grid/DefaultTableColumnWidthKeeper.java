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
    private static Object keyOf(TableColumn column) {
        Object key = column.getIdentifier();
        return key != null ? key : column.getHeaderValue();
    }

    @Override
    public Object saveTableColumnWidth(JTable table) {
        Map<Object, Integer> widths = new HashMap<>();
        TableColumnModel columns = table.getColumnModel();
        for (int i = 0; i < columns.getColumnCount(); i++) {
            TableColumn column = columns.getColumn(i);
            Object key = keyOf(column);
            if (key != null) {
                widths.put(key, column.getWidth());
            }
        }
        return widths;
    }

    @Override
    public void restoreTableColumnWidth(JTable table, Object saved) {
        if (!(saved instanceof Map)) {
            return;
        }
        Map<?, ?> widths = (Map<?, ?>) saved;
        TableColumnModel columns = table.getColumnModel();
        for (int i = 0; i < columns.getColumnCount(); i++) {
            TableColumn column = columns.getColumn(i);
            Object width = widths.get(keyOf(column));
            if (width instanceof Integer) {
                column.setPreferredWidth((Integer) width);
                column.setWidth((Integer) width);
            }
        }
    }
}
