/*
 * Stand-in for the vendor's sortable tree table model: a small working replacement written from
 * the program's callers.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableModel;

/**
 * Sorts the shown rows of a tree table model among their siblings: each row keeps its children
 * right below it, and the children are sorted the same way.
 *
 * @param <T> the type of the rows of the tree
 */
public class SortableTreeTableModel<T> extends SortableTableModel {

    public SortableTreeTableModel(TableModel model) {
        super(model);
    }

    @Override
    protected void sort() {
        TableModel model = getActualModel();
        TableModel tree = TableModelWrapperUtils.getActualTableModel(model, ITreeTableModel.class);
        if (getSortingColumns().isEmpty() || !(tree instanceof ITreeTableModel)) {
            super.sort();
            return;
        }
        int count = model.getRowCount();
        Row[] rows = new Row[count];
        Map<Object, Integer> positions = new IdentityHashMap<>();
        for (int i = 0; i < count; i++) {
            int treeRow = TableModelWrapperUtils.getActualRowAt(model, i, tree);
            rows[i] = treeRow < 0 ? null : ((ITreeTableModel<?>) tree).getRowAt(treeRow);
            if (rows[i] != null) {
                positions.put(rows[i], i);
            }
        }
        Object top = new Object();
        Map<Object, List<Integer>> groups = new IdentityHashMap<>();
        for (int i = 0; i < count; i++) {
            Object parent = rows[i] == null ? null : rows[i].getParent();
            Object key = parent != null && positions.containsKey(parent) ? parent : top;
            groups.computeIfAbsent(key, k -> new ArrayList<>()).add(i);
        }
        List<ISortableTableModel.SortItem> items = getSortingColumns();
        final Comparator[] comparators = new Comparator[items.size()];
        for (int i = 0; i < comparators.length; i++) {
            comparators[i] = getComparator(items.get(i).getColumn());
        }
        for (List<Integer> group : groups.values()) {
            group.sort((a, b) -> compareRows(a, b, comparators));
        }
        int[] indexes = new int[count];
        int[] size = {0};
        emit(groups.get(top), groups, rows, indexes, size);
        setIndexes(size[0] == count ? indexes : java.util.Arrays.copyOf(indexes, size[0]));
    }

    private static void emit(List<Integer> group, Map<Object, List<Integer>> groups, Row[] rows, int[] indexes, int[] size) {
        if (group == null) {
            return;
        }
        for (int index : group) {
            indexes[size[0]++] = index;
            if (rows[index] != null) {
                emit(groups.get(rows[index]), groups, rows, indexes, size);
            }
        }
    }
}
