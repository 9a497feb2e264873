/*
 * Stand-in for the vendor's tree table: a small working replacement on Swing, written from the
 * program's callers.
 */
package com.jidesoft.grid;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

/**
 * A table over a tree table model. The tree column (model column 0 unless set otherwise) shows
 * each row indented by its level with an expand mark; a click on the mark, a double click on the
 * cell, or the right and left arrow keys expand and collapse the row. Sorting keeps the rows
 * under their parents.
 */
public class TreeTable extends SortableTable implements HierarchicalTableSupport {
    private final EventListenerList expansionListeners = new EventListenerList();
    private final TreeTableCellRenderer treeRenderer = new TreeTableCellRenderer();
    private int expandableColumn;

    public TreeTable() {
        super();
    }

    public TreeTable(TableModel model) {
        super(model);
    }

    public TreeTable(TableModel model, javax.swing.table.TableColumnModel columnModel) {
        super(model, columnModel);
    }

    public TreeTable(TableModel model, javax.swing.table.TableColumnModel columnModel, javax.swing.ListSelectionModel selectionModel) {
        super(model, columnModel, selectionModel);
    }

    public TreeTable(int rows, int columns) {
        super(rows, columns);
    }

    public TreeTable(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }

    public TreeTable(java.util.Vector<? extends java.util.Vector> data, java.util.Vector<?> columnNames) {
        super(data, columnNames);
    }

    @Override
    protected ISortableTableModel createSortableTableModel(TableModel model) {
        if (TableModelWrapperUtils.getActualTableModel(model, ITreeTableModel.class) != null) {
            return new SortableTreeTableModel<>(model);
        }
        return super.createSortableTableModel(model);
    }

    /**
     * @return the tree table model in the table's model chain, or null
     */
    public TableModel getTreeTableModel() {
        return TableModelWrapperUtils.getActualTableModel(getModel(), ITreeTableModel.class);
    }

    /**
     * @return the model column that shows the tree
     */
    public int getExpandableColumnIndex() {
        return expandableColumn;
    }

    public void setExpandableColumnIndex(int column) {
        expandableColumn = column;
        repaint();
    }

    /**
     * @return the view column that shows the tree, or -1
     */
    public int getExpandableColumnViewIndex() {
        return convertColumnIndexToView(expandableColumn);
    }

    /**
     * @return the row shown at the view row (as the type the caller expects), or null
     */
    @SuppressWarnings("unchecked")
    public <R extends Row> R getRowAt(int row) {
        TableModel tree = getTreeTableModel();
        if (tree == null || row < 0) {
            return null;
        }
        int treeRow = TableModelWrapperUtils.getActualRowAt(getModel(), row, tree);
        return treeRow < 0 ? null : (R) ((ITreeTableModel<?>) tree).getRowAt(treeRow);
    }

    /**
     * Selects the view row alone and scrolls to it; -1 clears the selection.
     */
    public void setSelectedRow(int row) {
        if (row < 0 || row >= getRowCount()) {
            clearSelection();
            return;
        }
        setRowSelectionInterval(row, row);
        scrollRectToVisible(getCellRect(row, 0, true));
    }

    /**
     * Selects the row alone, expanding its ancestors so that it shows, and scrolls to it.
     */
    public void setSelectedRow(Row row) {
        setSelectedRows(row == null ? new Row[0] : new Row[]{row});
    }

    /**
     * Selects the rows, expanding their ancestors so that they show, and scrolls to the first.
     */
    public void setSelectedRows(Row[] rows) {
        for (Row row : rows) {
            for (Expandable p = row == null ? null : row.getParent(); p != null && !(p instanceof RootExpandableRow); p = p.getParent()) {
                if (!p.isExpanded()) {
                    p.setExpanded(true);
                }
            }
        }
        javax.swing.ListSelectionModel selection = getSelectionModel();
        selection.setValueIsAdjusting(true);
        selection.clearSelection();
        int first = -1;
        for (Row row : rows) {
            int index = getRowIndex(row);
            if (index >= 0) {
                selection.addSelectionInterval(index, index);
                first = first < 0 ? index : first;
            }
        }
        selection.setValueIsAdjusting(false);
        if (first >= 0) {
            scrollRectToVisible(getCellRect(first, 0, true));
        }
    }

    /**
     * @return the view row that shows the row, or -1
     */
    public int getRowIndex(Row row) {
        TableModel tree = getTreeTableModel();
        if (tree == null || row == null) {
            return -1;
        }
        int treeRow = ((ITreeTableModel<?>) tree).getRowIndex(row);
        return treeRow < 0 ? -1 : TableModelWrapperUtils.getRowAt(getModel(), tree, treeRow);
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        TableCellRenderer renderer = super.getCellRenderer(row, column);
        if (convertColumnIndexToModel(column) == expandableColumn && getTreeTableModel() != null
                && !(renderer instanceof TreeTableCellRenderer)) {
            treeRenderer.setActualCellRenderer(renderer);
            return treeRenderer;
        }
        return renderer;
    }

    /**
     * @return the pixels each level of the tree moves a row right
     */
    public int getIndent() {
        return TreeExpandablePanel.INDENT;
    }

    @Override
    public int getHorizontalLegPosition(int rowHeight) {
        return rowHeight / 2;
    }

    /**
     * Expands or collapses the row at the view index.
     *
     * @return true if the row changed
     */
    public boolean expandRow(int row, boolean expand) {
        Row node = getRowAt(row);
        if (!(node instanceof Expandable) || ((Expandable) node).isExpanded() == expand
                || (expand && !((Expandable) node).hasChildren())) {
            return false;
        }
        setExpanded((Expandable) node, expand);
        return true;
    }

    public boolean expandRow(int row) {
        return expandRow(row, true);
    }

    public boolean collapseRow(int row) {
        return expandRow(row, false);
    }

    public boolean isExpanded(int row) {
        Row node = getRowAt(row);
        return node instanceof Expandable && ((Expandable) node).isExpanded();
    }

    /**
     * Expands a collapsed row and collapses an expanded one.
     *
     * @return true if the row changed
     */
    protected boolean toggleRow(Row row) {
        if (!(row instanceof Expandable) || !((Expandable) row).hasChildren()) {
            return false;
        }
        setExpanded((Expandable) row, !((Expandable) row).isExpanded());
        return true;
    }

    private void setExpanded(Expandable node, boolean expand) {
        if (isEditing()) {
            getCellEditor().stopCellEditing();
        }
        node.setExpanded(expand);
        TreePath path = pathOf(node);
        if (expand) {
            fireTreeExpanded(path);
        } else {
            fireTreeCollapsed(path);
        }
    }

    private static TreePath pathOf(Object node) {
        List<Object> path = new ArrayList<>();
        for (Object n = node; n != null && !(n instanceof RootExpandableRow); n = n instanceof Node ? ((Node) n).getParent() : null) {
            path.add(n);
        }
        Collections.reverse(path);
        return new TreePath(path.toArray());
    }

    public void expandAll() {
        TableModel tree = getTreeTableModel();
        if (tree instanceof IExpandableTreeTableModel) {
            ((IExpandableTreeTableModel<?>) tree).expandAll();
        }
    }

    public void collapseAll() {
        TableModel tree = getTreeTableModel();
        if (tree instanceof IExpandableTreeTableModel) {
            ((IExpandableTreeTableModel<?>) tree).collapseAll();
        }
    }

    /**
     * Expands the top-level rows.
     */
    public void expandFirstLevel() {
        TableModel tree = getTreeTableModel();
        if (tree instanceof ITreeTableModel) {
            for (Object row : ((ITreeTableModel<?>) tree).getOriginalRows()) {
                if (row instanceof Expandable && ((Expandable) row).hasChildren()) {
                    ((Expandable) row).setExpanded(true);
                }
            }
        }
    }

    public void addTreeExpansionListener(TreeExpansionListener listener) {
        expansionListeners.add(TreeExpansionListener.class, listener);
    }

    public void removeTreeExpansionListener(TreeExpansionListener listener) {
        expansionListeners.remove(TreeExpansionListener.class, listener);
    }

    public void fireTreeExpanded(TreePath path) {
        TreeExpansionEvent event = new TreeExpansionEvent(this, path);
        for (TreeExpansionListener l : expansionListeners.getListeners(TreeExpansionListener.class)) {
            l.treeExpanded(event);
        }
    }

    public void fireTreeCollapsed(TreePath path) {
        TreeExpansionEvent event = new TreeExpansionEvent(this, path);
        for (TreeExpansionListener l : expansionListeners.getListeners(TreeExpansionListener.class)) {
            l.treeCollapsed(event);
        }
    }

    /**
     * @return the row whose expand mark is under the point, or null
     */
    public Row expandableRowAtPoint(Point point) {
        int row = rowAtPoint(point);
        int column = columnAtPoint(point);
        if (row < 0 || column < 0 || convertColumnIndexToModel(column) != expandableColumn) {
            return null;
        }
        Row node = getRowAt(row);
        if (!(node instanceof Expandable) || !((Expandable) node).hasChildren()) {
            return null;
        }
        Rectangle rect = getCellRect(row, column, false);
        int markStart = rect.x + node.getLevel() * getIndent();
        return point.x >= markStart && point.x < markStart + getIndent() ? node : null;
    }

    /**
     * Expands or collapses a row when its mark is pressed or its tree cell double clicked.
     */
    protected void handleMouseEvent(MouseEvent e) {
        if (e.isConsumed() || !SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            Row node = expandableRowAtPoint(e.getPoint());
            if (node != null) {
                toggleRow(node);
                e.consume();
            }
        } else if (e.getID() == MouseEvent.MOUSE_CLICKED && e.getClickCount() == 2) {
            int row = rowAtPoint(e.getPoint());
            int column = columnAtPoint(e.getPoint());
            if (row >= 0 && column >= 0 && convertColumnIndexToModel(column) == expandableColumn && !isCellEditable(row, column)) {
                if (toggleRow(getRowAt(row))) {
                    e.consume();
                }
            }
        }
    }

    @Override
    protected void processMouseEvent(MouseEvent e) {
        handleMouseEvent(e);
        if (!e.isConsumed() || e.getID() != MouseEvent.MOUSE_PRESSED) {
            super.processMouseEvent(e);
        }
    }

    @Override
    protected void processKeyEvent(KeyEvent e) {
        if (e.getID() == KeyEvent.KEY_PRESSED && !isEditing() && e.getModifiersEx() == 0
                && (e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_LEFT)
                && getSelectedRowCount() == 1) {
            int row = getSelectedRow();
            Row node = getRowAt(row);
            if (node instanceof Expandable) {
                Expandable expandable = (Expandable) node;
                boolean right = e.getKeyCode() == KeyEvent.VK_RIGHT;
                if (right && expandable.hasChildren() && !expandable.isExpanded()) {
                    toggleRow(node);
                    e.consume();
                    return;
                }
                if (!right && expandable.hasChildren() && expandable.isExpanded()) {
                    toggleRow(node);
                    e.consume();
                    return;
                }
                if (!right && node.getParent() instanceof Row) {
                    int parent = getRowIndex((Row) node.getParent());
                    if (parent >= 0) {
                        changeSelection(parent, getSelectedColumn() < 0 ? 0 : getSelectedColumn(), false, false);
                        e.consume();
                        return;
                    }
                }
            }
        }
        super.processKeyEvent(e);
    }
}
