/*
 * Stand-in for the vendor's table utilities: a small working replacement on Swing, written from
 * the program's callers.
 */
package com.jidesoft.grid;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Column sizing, column layout persistence and selection helpers for tables.
 */
public class TableUtils {
    private static final String PREFERENCE_VERSION = "1";
    private static int autoResizeExtraWidth = 4;

    private TableUtils() {
    }

    public static int getAutoResizeExtraWidth() {
        return autoResizeExtraWidth;
    }

    /**
     * @param width the pixels added to the content width when a column is fitted
     */
    public static void setAutoResizeExtraWidth(int width) {
        autoResizeExtraWidth = width;
    }

    /**
     * @return the width that fits the header and the cells of the view column
     */
    private static int fitWidth(JTable table, int column, boolean considerHeader, boolean visibleOnly) {
        TableColumn tableColumn = table.getColumnModel().getColumn(column);
        int width = 0;
        if (considerHeader) {
            JTableHeader header = table.getTableHeader();
            TableCellRenderer renderer = tableColumn.getHeaderRenderer();
            if (renderer == null && header != null) {
                renderer = header.getDefaultRenderer();
            }
            if (renderer != null) {
                Component c = renderer.getTableCellRendererComponent(table, tableColumn.getHeaderValue(), false, false, -1, column);
                width = c.getPreferredSize().width;
            }
        }
        int first = 0;
        int last = table.getRowCount() - 1;
        if (visibleOnly && table.getParent() != null) {
            java.awt.Rectangle visible = table.getVisibleRect();
            first = Math.max(0, table.rowAtPoint(visible.getLocation()));
            int end = table.rowAtPoint(new java.awt.Point(visible.x, visible.y + visible.height - 1));
            last = end < 0 ? last : end;
        }
        for (int row = first; row <= last; row++) {
            Component c = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
            width = Math.max(width, c.getPreferredSize().width);
        }
        return width + table.getIntercellSpacing().width + autoResizeExtraWidth;
    }

    private static void setWidth(JTable table, int column, int width) {
        TableColumn tableColumn = table.getColumnModel().getColumn(column);
        width = Math.max(tableColumn.getMinWidth(), Math.min(width, tableColumn.getMaxWidth()));
        tableColumn.setPreferredWidth(width);
        tableColumn.setWidth(width);
    }

    /**
     * Fits the view column to its header and cells.
     *
     * @return the new width
     */
    public static int autoResizeColumn(JTable table, int column, boolean considerHeader) {
        return autoResizeColumn(table, column, considerHeader, false, 0);
    }

    public static int autoResizeColumn(JTable table, int column, boolean considerHeader, boolean considerVisibleOnly,
                                       int minimumWidth) {
        if (column < 0 || column >= table.getColumnCount()) {
            return -1;
        }
        int width = Math.max(minimumWidth, fitWidth(table, column, considerHeader, considerVisibleOnly));
        setWidth(table, column, width);
        return width;
    }

    public static int[] autoResizeAllColumns(JTable table) {
        return autoResizeAllColumns(table, 0, true, false);
    }

    public static int[] autoResizeAllColumns(JTable table, int minimumWidth, boolean considerHeader, boolean considerVisibleOnly) {
        int[] widths = new int[table.getColumnCount()];
        for (int i = 0; i < widths.length; i++) {
            widths[i] = autoResizeColumn(table, i, considerHeader, considerVisibleOnly, minimumWidth);
        }
        return widths;
    }

    /** Fits every column to its content, each no narrower than its entry in minimumWidths (0 past the end). */
    public static int[] autoResizeAllColumns(JTable table, int[] minimumWidths, boolean considerHeader, boolean considerVisibleOnly) {
        int[] widths = new int[table.getColumnCount()];
        for (int i = 0; i < widths.length; i++) {
            int min = (minimumWidths != null && i < minimumWidths.length) ? minimumWidths[i] : 0;
            widths[i] = autoResizeColumn(table, i, considerHeader, considerVisibleOnly, min);
        }
        return widths;
    }

    /**
     * Fits the columns (view indexes) to their content.
     *
     * @param includedColumns the columns to fit, or null for all
     * @param ignoredColumns columns to leave alone, or null
     * @param considerHeader true to fit the headers too
     * @param ignoreFirstColumn true to leave the first column alone
     * @param enableScrolling true to let the columns grow past the width of the table
     * @param fromHeaderClick true when a header click asked for it
     * @return the widths of the columns
     */
    public static int[] autoResizeAllColumns(JTable table, int[] includedColumns, int[] ignoredColumns, boolean considerHeader,
                                             boolean ignoreFirstColumn, boolean enableScrolling, boolean fromHeaderClick) {
        Set<Integer> ignored = new HashSet<>();
        if (ignoredColumns != null) {
            for (int c : ignoredColumns) {
                ignored.add(c);
            }
        }
        if (ignoreFirstColumn) {
            ignored.add(0);
        }
        List<Integer> columns = new ArrayList<>();
        if (includedColumns != null) {
            for (int c : includedColumns) {
                columns.add(c);
            }
        } else {
            for (int c = 0; c < table.getColumnCount(); c++) {
                columns.add(c);
            }
        }
        if (enableScrolling && table.getAutoResizeMode() != JTable.AUTO_RESIZE_OFF) {
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        }
        int[] widths = new int[table.getColumnCount()];
        for (int c = 0; c < widths.length; c++) {
            widths[c] = table.getColumnModel().getColumn(c).getWidth();
        }
        for (int c : columns) {
            if (c >= 0 && c < widths.length && !ignored.contains(c)) {
                widths[c] = autoResizeColumn(table, c, considerHeader, false, 0);
            }
        }
        return widths;
    }

    /**
     * @return the layout of the columns: for each shown column, in view order, its model index
     *         and width; hidden columns are left out
     */
    public static String getTablePreferenceByName(JTable table) {
        StringBuilder b = new StringBuilder(PREFERENCE_VERSION).append(';').append(table.getModel().getColumnCount()).append(';');
        TableColumnModel columns = table.getColumnModel();
        for (int i = 0; i < columns.getColumnCount(); i++) {
            TableColumn column = columns.getColumn(i);
            if (i > 0) {
                b.append(',');
            }
            b.append(column.getModelIndex()).append(':').append(column.getWidth());
        }
        return b.toString();
    }

    public static boolean setTablePreferenceByName(JTable table, String preference) {
        return setTablePreferenceByName(table, preference, true, true);
    }

    /**
     * Puts back a column layout from getTablePreferenceByName. A layout made for a model with
     * another number of columns is refused.
     *
     * @param restoreWidths true to restore the widths
     * @param restoreVisibility true to hide the columns the layout leaves out
     * @return true if the layout was applied
     */
    public static boolean setTablePreferenceByName(JTable table, String preference, boolean restoreWidths, boolean restoreVisibility) {
        if (preference == null) {
            return false;
        }
        String[] parts = preference.split(";", -1);
        if (parts.length != 3 || !PREFERENCE_VERSION.equals(parts[0])) {
            return false;
        }
        int columnCount;
        List<int[]> layout = new ArrayList<>();
        try {
            columnCount = Integer.parseInt(parts[1]);
            if (!parts[2].isEmpty()) {
                for (String entry : parts[2].split(",")) {
                    String[] pair = entry.split(":");
                    layout.add(new int[]{Integer.parseInt(pair[0]), Integer.parseInt(pair[1])});
                }
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            return false;
        }
        if (columnCount != table.getModel().getColumnCount() || layout.isEmpty()) {
            return false;
        }
        Set<Integer> shown = new HashSet<>();
        for (int[] entry : layout) {
            shown.add(entry[0]);
            TableColumnChooser.showColumn(table, entry[0], -1);
        }
        if (restoreVisibility) {
            for (int i = 0; i < columnCount; i++) {
                if (!shown.contains(i)) {
                    TableColumnChooser.hideColumn(table, i);
                }
            }
        }
        TableColumnModel columns = table.getColumnModel();
        int place = 0;
        for (int[] entry : layout) {
            int view = TableColumnChooser.getColumnIndex(columns, entry[0]);
            if (view < 0) {
                continue;
            }
            if (view != place) {
                columns.moveColumn(view, place);
            }
            if (restoreWidths && entry[1] > 0) {
                setWidth(table, place, entry[1]);
            }
            place++;
        }
        return true;
    }

    /**
     * @return the selected rows, as rows of the innermost model
     */
    public static int[] saveSelection(JTable table) {
        int[] rows = table.getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            rows[i] = TableModelWrapperUtils.getActualRowAt(table.getModel(), rows[i]);
        }
        return rows;
    }

    /**
     * Selects again the rows from saveSelection.
     */
    public static void loadSelection(JTable table, int[] selection) {
        if (selection == null) {
            return;
        }
        ListSelectionModel model = table.getSelectionModel();
        model.setValueIsAdjusting(true);
        model.clearSelection();
        for (int actual : selection) {
            int row = TableModelWrapperUtils.getRowAt(table.getModel(), actual);
            if (row >= 0 && row < table.getRowCount()) {
                model.addSelectionInterval(row, row);
            }
        }
        model.setValueIsAdjusting(false);
    }

    /**
     * Keeps the row heights of the tables the same: each row gets the height it has in the first
     * table, now and whenever it changes there.
     */
    public static void synchronizeRowHeights(JTable[] tables) {
        if (tables == null || tables.length < 2) {
            return;
        }
        Runnable sync = () -> {
            JTable first = tables[0];
            for (int t = 1; t < tables.length; t++) {
                JTable other = tables[t];
                if (other.getRowHeight() != first.getRowHeight()) {
                    other.setRowHeight(first.getRowHeight());
                }
                for (int row = 0; row < Math.min(first.getRowCount(), other.getRowCount()); row++) {
                    if (other.getRowHeight(row) != first.getRowHeight(row)) {
                        other.setRowHeight(row, first.getRowHeight(row));
                    }
                }
            }
        };
        sync.run();
        tables[0].addPropertyChangeListener("rowHeight", e -> sync.run());
        tables[0].getModel().addTableModelListener(e -> javax.swing.SwingUtilities.invokeLater(sync));
    }

    /**
     * Makes the tables share one row selection model.
     */
    public static void synchronizeTableRowSelection(JTable[] tables) {
        if (tables == null || tables.length < 2) {
            return;
        }
        ListSelectionModel shared = tables[0].getSelectionModel();
        for (int t = 1; t < tables.length; t++) {
            tables[t].setSelectionModel(shared);
        }
    }
}
