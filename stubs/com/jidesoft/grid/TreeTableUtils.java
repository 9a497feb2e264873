/*
 * Stand-in for the vendor's tree table utilities: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * Walks the rows of a tree table model through the wrappers of a table model chain.
 */
public class TreeTableUtils {

    private TreeTableUtils() {
    }

    private static ITreeTableModel<?> treeModel(TableModel model) {
        TableModel tree = TableModelWrapperUtils.getActualTableModel(model, ITreeTableModel.class);
        return tree instanceof ITreeTableModel ? (ITreeTableModel<?>) tree : null;
    }

    /**
     * @return the row shown at the row of the outer model, or null
     */
    public static Row getRow(TableModel model, int row) {
        ITreeTableModel<?> tree = treeModel(model);
        if (tree == null || row < 0) {
            return null;
        }
        int treeRow = TableModelWrapperUtils.getActualRowAt(model, row, (TableModel) tree);
        return treeRow < 0 ? null : tree.getRowAt(treeRow);
    }

    /**
     * @return the children of the row that are rows
     */
    public static List<Row> getChildren(TableModel model, Object row) {
        List<Row> children = new ArrayList<>();
        if (row instanceof Expandable && ((Expandable) row).getChildren() != null) {
            for (Object child : ((Expandable) row).getChildren()) {
                if (child instanceof Row) {
                    children.add((Row) child);
                }
            }
        }
        return children;
    }

    /**
     * @param includeSelf true to put the row itself first
     * @param visibleOnly true for the descendants the outer model shows only
     * @param all true to go down the collapsed rows too
     * @return the descendants of the row, depth first
     */
    public static List<Row> getDescendants(TableModel model, Row row, boolean includeSelf, boolean visibleOnly, boolean all) {
        List<Row> result = new ArrayList<>();
        if (row == null) {
            return result;
        }
        if (includeSelf) {
            result.add(row);
        }
        collect(model, row, visibleOnly, all, result);
        return result;
    }

    private static void collect(TableModel model, Row row, boolean visibleOnly, boolean all, List<Row> result) {
        if (!(row instanceof Expandable) || (!all && !((Expandable) row).isExpanded())) {
            return;
        }
        for (Row child : getChildren(model, row)) {
            if (!visibleOnly || isVisible(model, child)) {
                result.add(child);
            }
            collect(model, child, visibleOnly, all, result);
        }
    }

    private static boolean isVisible(TableModel model, Row row) {
        ITreeTableModel<?> tree = treeModel(model);
        if (tree == null) {
            return false;
        }
        int treeRow = tree.getRowIndex(row);
        return treeRow >= 0 && TableModelWrapperUtils.getRowAt(model, (TableModel) tree, treeRow) >= 0;
    }

    /**
     * @return the number of descendants of the row, counted as getDescendants counts them
     */
    public static int getDescendantCount(TableModel model, Object row, boolean visibleOnly, boolean all) {
        return row instanceof Row ? getDescendants(model, (Row) row, false, visibleOnly, all).size() : 0;
    }
}
