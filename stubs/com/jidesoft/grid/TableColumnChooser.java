/*
 * Stand-in for the vendor's column chooser: a small working replacement on Swing, written from
 * the program's callers.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Hides and shows the columns of a table. A hidden column is taken out of the column model and
 * kept on the table, so that showing it again puts back the same column (width, renderer and all)
 * where it was or where asked.
 */
public class TableColumnChooser {
    private static final String HIDDEN = "TableColumnChooser.hiddenColumns";

    private TableColumnChooser() {
    }

    /**
     * The hidden columns of a table: model index to the column and the view place it had.
     */
    @SuppressWarnings("unchecked")
    private static Map<Integer, Object[]> hidden(JTable table) {
        Object map = table.getClientProperty(HIDDEN);
        if (!(map instanceof Map)) {
            map = new LinkedHashMap<Integer, Object[]>();
            table.putClientProperty(HIDDEN, map);
        }
        Map<Integer, Object[]> result = (Map<Integer, Object[]>) map;
        result.keySet().removeIf(index -> index >= table.getModel().getColumnCount());
        return result;
    }

    /**
     * @return the view index of the column with the model index, or -1
     */
    public static int getColumnIndex(TableColumnModel columnModel, int modelIndex) {
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            if (columnModel.getColumn(i).getModelIndex() == modelIndex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return the view index of the column in the column model, or -1
     */
    public static int getColumnIndex(TableColumnModel columnModel, TableColumn column) {
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            if (columnModel.getColumn(i) == column) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return the table that shows the column: the table itself here
     */
    public static JTable getActualTable(JTable table, int modelIndex) {
        return table;
    }

    public static void hideColumn(JTable table, int modelIndex) {
        TableColumnModel columns = table.getColumnModel();
        int view = getColumnIndex(columns, modelIndex);
        if (view < 0) {
            return;
        }
        TableColumn column = columns.getColumn(view);
        hidden(table).put(modelIndex, new Object[]{column, view});
        if (table.isEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
        columns.removeColumn(column);
    }

    public static void hideColumns(JTable table, int[] modelIndexes) {
        if (modelIndexes != null) {
            for (int index : modelIndexes) {
                hideColumn(table, index);
            }
        }
    }

    /**
     * Shows a hidden column.
     *
     * @param position the view place to put it at, or -1 for the place it had
     * @param width the width to give it, or -1 to keep its width
     */
    private static void showColumn(JTable table, int modelIndex, int position, int width) {
        showColumn(table, modelIndex, position);
        if (width >= 0) {
            int view = getColumnIndex(table.getColumnModel(), modelIndex);
            if (view >= 0) {
                table.getColumnModel().getColumn(view).setPreferredWidth(width);
            }
        }
    }

    /**
     * Shows a hidden column at the view place given, or where it was with -1.
     */
    public static void showColumn(JTable table, int modelIndex, int position) {
        TableColumnModel columns = table.getColumnModel();
        if (getColumnIndex(columns, modelIndex) >= 0 || modelIndex < 0 || modelIndex >= table.getModel().getColumnCount()) {
            return;
        }
        Object[] entry = hidden(table).remove(modelIndex);
        TableColumn column;
        int place;
        if (entry != null) {
            column = (TableColumn) entry[0];
            place = position >= 0 ? position : (Integer) entry[1];
        } else {
            column = new TableColumn(modelIndex);
            column.setHeaderValue(table.getModel().getColumnName(modelIndex));
            place = position;
        }
        columns.addColumn(column);
        int last = columns.getColumnCount() - 1;
        if (place < 0) {
            place = last;
            for (int i = 0; i < last; i++) {
                if (columns.getColumn(i).getModelIndex() > modelIndex) {
                    place = i;
                    break;
                }
            }
        }
        place = Math.min(place, last);
        if (place != last) {
            columns.moveColumn(last, place);
        }
    }

    /**
     * Shows the hidden column with the given name (header value or identifier).
     */
    public static void showColumn(JTable table, String name, int position, int width) {
        for (int i = 0; i < table.getModel().getColumnCount(); i++) {
            Object[] entry = hidden(table).get(i);
            String columnName = entry != null ? String.valueOf(((TableColumn) entry[0]).getHeaderValue()) : table.getModel().getColumnName(i);
            Object identifier = entry != null ? ((TableColumn) entry[0]).getIdentifier() : null;
            if (name != null && (name.equals(columnName) || name.equals(String.valueOf(identifier)))) {
                showColumn(table, i, position, width);
                return;
            }
        }
    }

    public static void showColumns(JTable table, int[] modelIndexes) {
        if (modelIndexes != null) {
            for (int index : modelIndexes) {
                showColumn(table, index, -1);
            }
        }
    }

    /**
     * Shows the columns with the given model indexes (Integers).
     */
    public static void showColumns(JTable table, Object[] modelIndexes) {
        if (modelIndexes != null) {
            for (Object index : modelIndexes) {
                if (index instanceof Number) {
                    showColumn(table, ((Number) index).intValue(), -1);
                }
            }
        }
    }

    public static void showAllColumns(JTable table) {
        for (int index : getAllHiddenColumns(table)) {
            showColumn(table, index, -1);
        }
    }

    /**
     * Shows every column, in the order of the model.
     */
    public static void resetColumnsToDefault(JTable table) {
        showAllColumns(table);
        TableColumnModel columns = table.getColumnModel();
        for (int target = 0; target < columns.getColumnCount(); target++) {
            int smallest = target;
            for (int i = target + 1; i < columns.getColumnCount(); i++) {
                if (columns.getColumn(i).getModelIndex() < columns.getColumn(smallest).getModelIndex()) {
                    smallest = i;
                }
            }
            if (smallest != target) {
                columns.moveColumn(smallest, target);
            }
        }
    }

    /**
     * @return the model indexes of the columns that are not in the column model
     */
    public static int[] getAllHiddenColumns(JTable table) {
        List<Integer> indexes = new ArrayList<>();
        TableColumnModel columns = table.getColumnModel();
        for (int i = 0; i < table.getModel().getColumnCount(); i++) {
            if (getColumnIndex(columns, i) < 0) {
                indexes.add(i);
            }
        }
        return indexes.stream().mapToInt(Integer::intValue).toArray();
    }

    public static boolean hasHiddenColumns(JTable table) {
        return getAllHiddenColumns(table).length > 0;
    }

    /**
     * @return the model indexes of the shown columns, in view order
     */
    public static Set<Integer> getVisibleColumns(JTable table) {
        Set<Integer> indexes = new LinkedHashSet<>();
        TableColumnModel columns = table.getColumnModel();
        for (int i = 0; i < columns.getColumnCount(); i++) {
            indexes.add(columns.getColumn(i).getModelIndex());
        }
        return indexes;
    }

    static boolean isVisibleColumn(JTable table, int modelIndex) {
        return getColumnIndex(table.getColumnModel(), modelIndex) >= 0;
    }
}
