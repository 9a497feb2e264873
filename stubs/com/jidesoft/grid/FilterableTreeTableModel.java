/*
 * Stand-in for the vendor's filterable tree table model: a small working replacement written from
 * the program's callers.
 */
package com.jidesoft.grid;

import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.table.TableModel;

/**
 * Filters the shown rows of a tree table model. Besides the rows its filters let through it can
 * keep the ancestors of such rows (so they stay reachable) and all the descendants of such rows.
 *
 * @param <T> the type of the rows of the tree
 */
public class FilterableTreeTableModel<T> extends FilterableTableModel {
    private boolean keepParentNode = true;
    private boolean keepAllChildren;

    public FilterableTreeTableModel(TableModel model) {
        super(model);
    }

    public boolean isKeepParentNode() {
        return keepParentNode;
    }

    /**
     * @param keepParentNode true to keep the ancestors of each row the filters let through
     */
    public void setKeepParentNode(boolean keepParentNode) {
        this.keepParentNode = keepParentNode;
    }

    public boolean isKeepAllChildren() {
        return keepAllChildren;
    }

    /**
     * @param keepAllChildren true to keep all the descendants of each row the filters let through
     */
    public void setKeepAllChildren(boolean keepAllChildren) {
        this.keepAllChildren = keepAllChildren;
    }

    @Override
    protected void filter() {
        super.filter();
        int[] indexes = getIndexes();
        TableModel model = getActualModel();
        ITreeTableModel<?> tree = treeModel();
        if (indexes == null || tree == null || (!keepParentNode && !keepAllChildren)) {
            return;
        }
        int count = model.getRowCount();
        Row[] rows = new Row[count];
        Map<Object, Integer> positions = new IdentityHashMap<>();
        for (int i = 0; i < count; i++) {
            int treeRow = TableModelWrapperUtils.getActualRowAt(model, i, (TableModel) tree);
            rows[i] = treeRow < 0 ? null : tree.getRowAt(treeRow);
            if (rows[i] != null) {
                positions.put(rows[i], i);
            }
        }
        boolean[] passed = new boolean[count];
        for (int index : indexes) {
            passed[index] = true;
        }
        boolean[] kept = passed.clone();
        if (keepAllChildren) {
            for (int i = 0; i < count; i++) {
                if (!kept[i] && rows[i] != null) {
                    for (Expandable p = rows[i].getParent(); p != null; p = p.getParent()) {
                        Integer at = positions.get(p);
                        if (at != null && passed[at]) {
                            kept[i] = true;
                            break;
                        }
                    }
                }
            }
        }
        if (keepParentNode) {
            for (int i = 0; i < count; i++) {
                if (passed[i] && rows[i] != null) {
                    for (Expandable p = rows[i].getParent(); p != null; p = p.getParent()) {
                        Integer at = positions.get(p);
                        if (at == null || kept[at]) {
                            break;
                        }
                        kept[at] = true;
                    }
                }
            }
        }
        setIndexes(keptRows(kept));
    }

    /** The root of the tree model under this filter, or null when there is none. */
    public Object getRoot() {
        ITreeTableModel<?> tree = treeModel();
        return tree != null ? tree.getRoot() : null;
    }

    private ITreeTableModel<?> treeModel() {
        TableModel tree = TableModelWrapperUtils.getActualTableModel(getActualModel(), ITreeTableModel.class);
        return tree instanceof ITreeTableModel ? (ITreeTableModel<?>) tree : null;
    }
}
