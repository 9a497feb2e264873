/*
 * Stand-in for the vendor's wrapper utilities: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

/**
 * Walks a chain of table model wrappers: finds the models inside it and maps row and column
 * indexes between the outer model and the models it wraps. An index that no longer shows maps
 * to -1.
 */
public class TableModelWrapperUtils {

    private TableModelWrapperUtils() {
    }

    /**
     * @return the innermost model of the chain
     */
    public static TableModel getActualTableModel(TableModel model) {
        while (model instanceof TableModelWrapper) {
            TableModel inner = ((TableModelWrapper) model).getActualModel();
            if (inner == null || inner == model) {
                break;
            }
            model = inner;
        }
        return model;
    }

    /**
     * @return the first model of the chain, the outer one included, that is of the given class,
     *         or null
     */
    public static TableModel getActualTableModel(TableModel model, Class<?> modelClass) {
        while (model != null) {
            if (modelClass.isInstance(model)) {
                return model;
            }
            model = model instanceof TableModelWrapper ? next(model) : null;
        }
        return null;
    }

    private static TableModel next(TableModel model) {
        TableModel inner = ((TableModelWrapper) model).getActualModel();
        return inner == model ? null : inner;
    }

    private static int rowDown(TableModel model, int row) {
        return model instanceof TableModelWrapperImpl ? ((TableModelWrapperImpl) model).getActualRowAt(row) : row;
    }

    private static int rowUp(TableModel model, int row) {
        return model instanceof TableModelWrapperImpl ? ((TableModelWrapperImpl) model).getVisualRowAt(row) : row;
    }

    private static int columnDown(TableModel model, int column) {
        return model instanceof TableModelWrapperImpl ? ((TableModelWrapperImpl) model).getActualColumnAt(column) : column;
    }

    private static int columnUp(TableModel model, int column) {
        return model instanceof TableModelWrapperImpl ? ((TableModelWrapperImpl) model).getVisualColumnAt(column) : column;
    }

    /**
     * Maps a row of the outer model to the innermost model.
     */
    public static int getActualRowAt(TableModel model, int row) {
        return getActualRowAt(model, row, (TableModel) null);
    }

    /**
     * Maps a row of the outer model to the given model of the chain (the innermost when null).
     */
    public static int getActualRowAt(TableModel model, int row, TableModel target) {
        while (model instanceof TableModelWrapper && model != target && row >= 0) {
            row = rowDown(model, row);
            model = next(model);
        }
        return row;
    }

    /**
     * Maps a row of the outer model to the first model of the chain of the given class.
     */
    public static int getActualRowAt(TableModel model, int row, Class<?> modelClass) {
        while (model instanceof TableModelWrapper && !modelClass.isInstance(model) && row >= 0) {
            row = rowDown(model, row);
            model = next(model);
        }
        return row;
    }

    /**
     * Maps a row of the innermost model to the outer model.
     */
    public static int getRowAt(TableModel model, int actualRow) {
        return getRowAt(model, null, actualRow);
    }

    /**
     * Maps a row of the given model of the chain (the innermost when null) to the outer model.
     */
    public static int getRowAt(TableModel model, TableModel inner, int row) {
        java.util.List<TableModel> chain = chain(model, inner);
        for (int i = chain.size() - 1; i >= 0 && row >= 0; i--) {
            row = rowUp(chain.get(i), row);
        }
        return row;
    }

    /**
     * @return the wrappers from the outer model down to (not including) the given inner model
     */
    private static java.util.List<TableModel> chain(TableModel model, TableModel inner) {
        java.util.List<TableModel> chain = new java.util.ArrayList<>();
        while (model instanceof TableModelWrapper && model != inner) {
            chain.add(model);
            model = next(model);
        }
        return chain;
    }

    public static int getActualColumnAt(TableModel model, int column) {
        return getActualColumnAt(model, column, (TableModel) null);
    }

    public static int getActualColumnAt(TableModel model, int column, TableModel target) {
        while (model instanceof TableModelWrapper && model != target && column >= 0) {
            column = columnDown(model, column);
            model = next(model);
        }
        return column;
    }

    public static int getActualColumnAt(TableModel model, int column, Class<?> modelClass) {
        while (model instanceof TableModelWrapper && !modelClass.isInstance(model) && column >= 0) {
            column = columnDown(model, column);
            model = next(model);
        }
        return column;
    }

    public static int getColumnAt(TableModel model, int actualColumn) {
        return getColumnAt(model, null, actualColumn);
    }

    public static int getColumnAt(TableModel model, TableModel inner, int column) {
        java.util.List<TableModel> chain = chain(model, inner);
        for (int i = chain.size() - 1; i >= 0 && column >= 0; i--) {
            column = columnUp(chain.get(i), column);
        }
        return column;
    }
}
