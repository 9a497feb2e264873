/*
 * Stand-in for the vendor's rollover utilities: a small working replacement on Swing, written
 * from the program's callers.
 */
package com.jidesoft.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Makes the cells of a table whose editors support rollover (CellRolloverSupport) start editing
 * when the mouse moves over them and stop when it leaves, so their links and buttons react at
 * once.
 */
public class RolloverTableUtils {
    private static final String KEY = "RolloverTableUtils.listener";

    private RolloverTableUtils() {
    }

    public static void install(JTable table) {
        if (table == null || table.getClientProperty(KEY) != null) {
            return;
        }
        MouseAdapter listener = new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                update(table, e);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                cancelRollover(table, e);
            }
        };
        table.putClientProperty(KEY, listener);
        table.addMouseMotionListener(listener);
        table.addMouseListener(listener);
    }

    public static void uninstall(JTable table) {
        Object listener = table.getClientProperty(KEY);
        if (listener instanceof MouseAdapter) {
            table.removeMouseMotionListener((MouseAdapter) listener);
            table.removeMouseListener((MouseAdapter) listener);
        }
        table.putClientProperty(KEY, null);
    }

    private static void update(JTable table, MouseEvent e) {
        int row = table.rowAtPoint(e.getPoint());
        int column = table.columnAtPoint(e.getPoint());
        if (row < 0 || column < 0) {
            cancelRollover(table, e);
            return;
        }
        if (table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == column) {
            return;
        }
        TableCellEditor editor = table.getCellEditor(row, column);
        boolean rollover = editor instanceof CellRolloverSupport && table.isCellEditable(row, column)
                && ((CellRolloverSupport) editor).isRollover(table, e, row, column);
        if (rollover) {
            if (table.isEditing() && !table.getCellEditor().stopCellEditing()) {
                return;
            }
            table.editCellAt(row, column);
        } else {
            cancelRollover(table, e);
        }
    }

    /**
     * Stops a rollover edit under way on the table.
     */
    public static void cancelRollover(JTable table, MouseEvent e) {
        if (table.isEditing() && table.getCellEditor() instanceof CellRolloverSupport) {
            table.getCellEditor().cancelCellEditing();
        }
    }
}
