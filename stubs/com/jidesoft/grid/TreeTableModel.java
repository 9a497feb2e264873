/*
 * Stand-in for the vendor's tree table model: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * A table model over a tree of rows. The top-level rows hang under an invisible root; the model
 * shows, in depth-first order, every row whose ancestors are all expanded. Rows report changes
 * to their children and expansion to the model through the root, and the model updates the shown
 * rows and tells its listeners.
 *
 * @param <T> the type of the top-level rows
 */
public abstract class TreeTableModel<T extends Row> extends AbstractTableModel
        implements IExpandableTreeTableModel<T>, ContextSensitiveTableModel {
    private final RootExpandableRow root = new RootExpandableRow(this);
    private List<Row> shownRows;
    private Map<Row, Integer> shownIndexes;
    private boolean adjusting;

    public TreeTableModel() {
        // Nothing is told while the model is built: a subclass is not ready to hear it yet.
        root.setAdjusting(true);
        root.setChildren(new ArrayList<T>());
        root.setAdjusting(false);
    }

    public TreeTableModel(List<? extends T> rows) {
        this();
        root.setAdjusting(true);
        if (rows != null) {
            root.addChildren(rows);
        }
        root.setAdjusting(false);
    }

    @Override
    public Object getRoot() {
        return root;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<T> getOriginalRows() {
        return (List<T>) root.getChildren();
    }

    /**
     * Replaces the top-level rows.
     */
    public void setOriginalRows(List<? extends T> rows) {
        root.setAdjusting(true);
        root.removeAllChildren();
        if (rows != null) {
            root.addChildren(rows);
        }
        root.setAdjusting(false);
        refresh();
    }

    /**
     * While adjusting, changes of the rows are not shown; ending the adjustment shows them all.
     */
    public void setAdjusting(boolean adjusting) {
        boolean was = this.adjusting;
        this.adjusting = adjusting;
        if (was && !adjusting) {
            refresh();
        }
    }

    public boolean isAdjusting() {
        return adjusting;
    }

    private List<Row> shown() {
        if (shownRows == null) {
            List<Row> rows = new ArrayList<>();
            collect(root, rows, false);
            Map<Row, Integer> indexes = new IdentityHashMap<>();
            for (int i = 0; i < rows.size(); i++) {
                indexes.put(rows.get(i), i);
            }
            shownRows = rows;
            shownIndexes = indexes;
        }
        return shownRows;
    }

    private static void collect(Expandable parent, List<Row> rows, boolean all) {
        List<?> children = parent.getChildren();
        if (children == null) {
            return;
        }
        for (Object child : children) {
            if (child instanceof Row) {
                rows.add((Row) child);
            }
            if (child instanceof Expandable && (all || ((Expandable) child).isExpanded())) {
                collect((Expandable) child, rows, all);
            }
        }
    }

    /**
     * @return the shown rows
     */
    @SuppressWarnings("unchecked")
    public List<T> getRows() {
        return (List<T>) new ArrayList<>(shown());
    }

    /**
     * @param all true for every row of the tree, false for the shown rows only
     */
    @SuppressWarnings("unchecked")
    public List<T> getRows(boolean all) {
        if (!all) {
            return getRows();
        }
        List<Row> rows = new ArrayList<>();
        collect(root, rows, true);
        return (List<T>) rows;
    }

    @Override
    public int getRowCount() {
        return shown().size();
    }

    /**
     * @param all true to count every row of the tree, false for the shown rows only
     */
    public int getRowCount(boolean all) {
        return all ? getRows(true).size() : getRowCount();
    }

    @Override
    public Row getRowAt(int rowIndex) {
        List<Row> rows = shown();
        return rowIndex < 0 || rowIndex >= rows.size() ? null : rows.get(rowIndex);
    }

    @Override
    public int getRowIndex(Row row) {
        shown();
        Integer index = shownIndexes.get(row);
        return index == null ? -1 : index;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Row row = getRowAt(rowIndex);
        return row == null ? null : row.getValueAt(columnIndex);
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        Row row = getRowAt(rowIndex);
        if (row != null) {
            row.setValueAt(value, columnIndex);
            fireTableCellUpdated(rowIndex, columnIndex);
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        Row row = getRowAt(rowIndex);
        return row != null && row.isCellEditable(columnIndex);
    }

    @Override
    public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
        Row row = getRowAt(rowIndex);
        Class<?> type = row == null ? null : row.getCellClassAt(columnIndex);
        return type != null ? type : getColumnClass(columnIndex);
    }

    /** The kind of the column; subclasses with kinds of their own map to them. Here: its index. */
    public int getColumnType(int column) {
        return column;
    }

    /** The index of the column in the table that shows it; here the column itself. */
    public int getTableIndex(int column) {
        return column;
    }

    @Override
    public ConverterContext getConverterContextAt(int rowIndex, int columnIndex) {
        Row row = getRowAt(rowIndex);
        return row == null ? null : row.getConverterContextAt(columnIndex);
    }

    @Override
    public EditorContext getEditorContextAt(int rowIndex, int columnIndex) {
        Row row = getRowAt(rowIndex);
        return row == null ? null : row.getEditorContextAt(columnIndex);
    }

    /**
     * Adds a top-level row at the end.
     */
    public void addRow(T row) {
        root.addChild(row);
    }

    /**
     * Adds a row under the given parent row (at the top level when the parent is null).
     */
    public void addRow(Row parent, Row row) {
        parentOf(parent).addChild(row);
    }

    /**
     * Inserts a row at the index among the children of the parent row (the top-level rows when
     * the parent is null); an index out of range adds it at the end.
     */
    public void addRow(Row parent, int index, Row row) {
        parentOf(parent).addChild(index, row);
    }

    private Expandable parentOf(Row parent) {
        if (parent == null) {
            return root;
        }
        if (!(parent instanceof Expandable)) {
            throw new IllegalArgumentException("The parent row cannot have children: " + parent);
        }
        return (Expandable) parent;
    }

    public void addRows(Collection<? extends T> rows) {
        root.addChildren(new ArrayList<>(rows));
    }

    public void addRows(ExpandableRow parent, Collection<? extends Row> rows) {
        AbstractExpandable target = parent instanceof AbstractExpandable ? (AbstractExpandable) parent : null;
        if (target != null) {
            target.addChildren(new ArrayList<>(rows));
        } else if (parent == null) {
            root.addChildren(new ArrayList<>(rows));
        } else {
            for (Row row : rows) {
                parent.addChild(row);
            }
        }
    }

    /**
     * Inserts a top-level row at the given place among the top-level rows.
     *
     * @param adjusting true to leave the view as it is (a later refresh shows the row)
     */
    public void addRow(int index, Row row, boolean adjusting) {
        boolean was = this.adjusting;
        this.adjusting = adjusting || was;
        root.addChild(index, row);
        this.adjusting = was;
    }

    /**
     * Inserts a top-level row at the given place among the top-level rows.
     */
    public void insertRow(int index, T row) {
        root.addChild(index, row);
    }

    /**
     * Removes a row, wherever it is in the tree.
     */
    public void removeRow(Row row) {
        if (row == null) {
            return;
        }
        Expandable parent = row.getParent();
        if (parent != null) {
            parent.removeChild(row);
        } else {
            root.removeChild(row);
        }
    }

    /**
     * Removes the row shown at the index, wherever it is in the tree.
     */
    public void removeRow(int rowIndex) {
        removeRow(getRowAt(rowIndex));
    }

    public void removeRows(Collection<? extends Row> rows) {
        removeRows(rows.iterator());
    }

    public void removeRows(Iterator<? extends Row> rows) {
        boolean was = adjusting;
        adjusting = true;
        while (rows.hasNext()) {
            removeRow(rows.next());
        }
        adjusting = was;
        if (!adjusting) {
            refresh();
        }
    }

    public void expandRow(ExpandableRow row) {
        expandRow(row, true);
    }

    /**
     * Expands a row. The flag only tells whether the caller wants the view brought up to date at
     * once; this model always updates it at once.
     */
    @Override
    public void expandRow(ExpandableRow row, boolean refresh) {
        if (row != null) {
            row.setExpanded(true);
        }
    }

    @Override
    public void collapseRow(ExpandableRow row) {
        if (row != null) {
            row.setExpanded(false);
        }
    }

    public void toggleRow(ExpandableRow row) {
        if (row != null) {
            row.setExpanded(!row.isExpanded());
        }
    }

    /**
     * Expands each row of the list, then shows the result once. The flag is as in expandRow.
     */
    public void expandRows(List<? extends Row> rows, boolean refresh) {
        boolean was = adjusting;
        adjusting = true;
        for (Row row : rows) {
            if (row instanceof Expandable) {
                ((Expandable) row).setExpanded(true);
            }
        }
        adjusting = was;
        if (!adjusting) {
            refresh();
        }
    }

    @Override
    public void expandAll() {
        setAllExpanded(true);
    }

    @Override
    public void collapseAll() {
        setAllExpanded(false);
    }

    private void setAllExpanded(boolean expanded) {
        boolean was = adjusting;
        adjusting = true;
        boolean changed = false;
        for (Row row : getRows(true)) {
            if (row instanceof Expandable && ((Expandable) row).hasChildren() && ((Expandable) row).isExpanded() != expanded) {
                ((Expandable) row).setExpanded(expanded);
                changed = true;
            }
        }
        adjusting = was;
        if (!adjusting && changed) {
            refresh();
        }
    }

    /**
     * @return for each row with children, whether it is expanded
     */
    @Override
    public Map<Object, Boolean> getExpansionState() {
        Map<Object, Boolean> state = new LinkedHashMap<>();
        for (Row row : getRows(true)) {
            if (row instanceof Expandable && ((Expandable) row).hasChildren()) {
                state.put(row, ((Expandable) row).isExpanded());
            }
        }
        return state;
    }

    @Override
    public void setExpansionState(Map<Object, Boolean> expansionState) {
        if (expansionState == null) {
            return;
        }
        boolean was = adjusting;
        adjusting = true;
        for (Row row : getRows(true)) {
            Boolean expanded = expansionState.get(row);
            if (expanded != null && row instanceof Expandable) {
                ((Expandable) row).setExpanded(expanded);
            }
        }
        adjusting = was;
        if (!adjusting) {
            refresh();
        }
    }

    /**
     * Rebuilds the shown rows and tells the listeners that all data changed.
     */
    public void refresh() {
        shownRows = null;
        shownIndexes = null;
        fireTableDataChanged();
    }

    /**
     * Drops the shown rows, so they are worked out again when next asked for, without telling
     * the listeners.
     */
    void forgetShownRows() {
        shownRows = null;
        shownIndexes = null;
    }

    /**
     * Called by a row of this model when its children or its expansion changed.
     */
    void nodeChanged(Expandable node, boolean expansion) {
        if (adjusting) {
            shownRows = null;
            shownIndexes = null;
            return;
        }
        if (node != root && !(node instanceof Row && getRowIndex((Row) node) >= 0)) {
            return;
        }
        if (!expansion && node != root && !node.isExpanded()) {
            return;
        }
        int index = node == root ? -1 : getRowIndex((Row) node);
        int before = shown().size();
        shownRows = null;
        shownIndexes = null;
        int after = shown().size();
        // Rows that come or go under the node are told as inserted or deleted, as children added
        // to a row are; children changed in place as updated rows.
        if (after > before) {
            fireTableRowsInserted(index + 1, index + after - before);
        } else if (after < before) {
            fireTableRowsDeleted(index + 1, index + before - after);
        } else if (!expansion && after > index + 1) {
            fireTableRowsUpdated(index + 1, after - 1);
        }
    }

    /**
     * The cell style that the row at rowIndex gives for the column. The rows of this stand-in
     * give no styles of their own, so the answer is null; subclasses that map columns pass the
     * mapped column on.
     */
    protected CellStyle getCellStyleFromRowCellStyleProvider(int rowIndex, int columnIndex) {
        return null;
    }

    /**
     * Called by a row of this model when one of its cells changed.
     */
    void rowCellUpdated(Row row, int columnIndex) {
        int index = getRowIndex(row);
        if (index >= 0 && !adjusting) {
            fireTableCellUpdated(index, columnIndex);
        }
    }
}
