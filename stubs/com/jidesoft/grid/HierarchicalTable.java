/*
 * Stand-in for the vendor's hierarchical table: a small working replacement on Swing, written
 * from the program's callers.
 */
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

/**
 * A table that opens a child component under an expanded row: the component factory makes it from
 * the child value of the row (HierarchicalTableModel), and the row grows to hold it. The
 * hierarchical column (model column 0 unless set otherwise) shows the expand mark; a click on it
 * opens or closes the row.
 */
public class HierarchicalTable extends SortableTable {
    /** Expanded rows by row of the innermost model, with their child components. */
    private final TreeMap<Integer, Component> children = new TreeMap<>();
    private HierarchicalTableComponentFactory componentFactory;
    private int hierarchicalColumn;
    private final TreeExpandablePanel markPanel = new TreeExpandablePanel(this);

    public HierarchicalTable() {
        super();
    }

    public HierarchicalTable(TableModel model) {
        super(model);
    }

    public HierarchicalTable(TableModel model, javax.swing.table.TableColumnModel columnModel) {
        super(model, columnModel);
    }

    public HierarchicalTable(TableModel model, javax.swing.table.TableColumnModel columnModel, javax.swing.ListSelectionModel selectionModel) {
        super(model, columnModel, selectionModel);
    }

    public HierarchicalTable(int rows, int columns) {
        super(rows, columns);
    }

    public HierarchicalTable(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }

    public HierarchicalTable(java.util.Vector<? extends java.util.Vector> data, java.util.Vector<?> columnNames) {
        super(data, columnNames);
    }

    public HierarchicalTableComponentFactory getComponentFactory() {
        return componentFactory;
    }

    public void setComponentFactory(HierarchicalTableComponentFactory factory) {
        collapseAllRows();
        componentFactory = factory;
    }

    public int getHierarchicalColumn() {
        return hierarchicalColumn;
    }

    public void setHierarchicalColumn(int column) {
        hierarchicalColumn = column;
        repaint();
    }

    private int actualRow(int row) {
        return TableModelWrapperUtils.getActualRowAt(getModel(), row);
    }

    private int viewRow(int actual) {
        return TableModelWrapperUtils.getRowAt(getModel(), actual);
    }

    /**
     * @return true if the row can open a child component
     */
    public boolean isExpandable(int row) {
        TableModel model = TableModelWrapperUtils.getActualTableModel(getModel(), HierarchicalTableModel.class);
        if (model == null) {
            return true;
        }
        int r = TableModelWrapperUtils.getActualRowAt(getModel(), row, model);
        return r >= 0 && ((HierarchicalTableModel) model).isExpandable(r);
    }

    private Object getChildValueAt(int row) {
        TableModel model = TableModelWrapperUtils.getActualTableModel(getModel(), HierarchicalTableModel.class);
        if (model == null) {
            return null;
        }
        int r = TableModelWrapperUtils.getActualRowAt(getModel(), row, model);
        return r < 0 ? null : ((HierarchicalTableModel) model).getChildValueAt(r);
    }

    public boolean isExpanded(int row) {
        return row >= 0 && children.containsKey(actualRow(row));
    }

    /**
     * @return true if the row of the innermost model has its child component open
     */
    public boolean isActualRowExpanded(int actualRow) {
        return children.containsKey(actualRow);
    }

    /**
     * Listens to rows being expanded and collapsed; the path of an event holds the value of the
     * row's hierarchical column.
     */
    public void addTreeExpansionListener(TreeExpansionListener listener) {
        listenerList.add(TreeExpansionListener.class, listener);
    }

    public void removeTreeExpansionListener(TreeExpansionListener listener) {
        listenerList.remove(TreeExpansionListener.class, listener);
    }

    private void fireExpansion(int row, boolean expanded) {
        TreeExpansionListener[] listeners = listenerList.getListeners(TreeExpansionListener.class);
        if (listeners.length == 0) {
            return;
        }
        int column = convertColumnIndexToView(hierarchicalColumn);
        Object value = row >= 0 && row < getRowCount() && column >= 0 ? getValueAt(row, column) : null;
        TreeExpansionEvent event = new TreeExpansionEvent(this, new TreePath(value != null ? value : row));
        for (TreeExpansionListener l : listeners) {
            if (expanded) {
                l.treeExpanded(event);
            } else {
                l.treeCollapsed(event);
            }
        }
    }

    /**
     * @return the child component of the expanded row, or null
     */
    public Component getChildComponentAt(int row) {
        return row < 0 ? null : children.get(actualRow(row));
    }

    public void expandRow(int row) {
        if (row < 0 || row >= getRowCount() || isExpanded(row) || componentFactory == null || !isExpandable(row)) {
            return;
        }
        Component child = componentFactory.createChildComponent(this, getChildValueAt(row), row);
        if (child == null) {
            return;
        }
        children.put(actualRow(row), child);
        add(child);
        applyRowHeights();
        fireExpansion(row, true);
    }

    public void collapseRow(int row) {
        if (row < 0) {
            return;
        }
        Component child = children.remove(actualRow(row));
        if (child != null) {
            destroy(child, row);
            setRowHeight(row, getRowHeight());
            applyRowHeights();
            fireExpansion(row, false);
        }
    }

    /**
     * Builds the child component of an expanded row again.
     */
    public void refreshRow(int row) {
        if (isExpanded(row)) {
            collapseRow(row);
            expandRow(row);
        } else if (row >= 0 && row < getRowCount()) {
            Rectangle rect = getCellRect(row, 0, true);
            repaint(0, rect.y, getWidth(), rect.height);
        }
    }

    public void toggleRow(int row) {
        if (isExpanded(row)) {
            collapseRow(row);
        } else {
            expandRow(row);
        }
    }

    public void expandAllRows() {
        for (int row = 0; row < getRowCount(); row++) {
            expandRow(row);
        }
    }

    public void collapseAllRows() {
        for (Map.Entry<Integer, Component> e : new ArrayList<>(children.entrySet())) {
            children.remove(e.getKey());
            destroy(e.getValue(), viewRow(e.getKey()));
        }
        applyRowHeights();
    }

    private void destroy(Component child, int row) {
        remove(child);
        if (componentFactory != null) {
            componentFactory.destroyChildComponent(this, child, row);
        }
        repaint();
    }

    private int childHeight(Component child) {
        return child.getPreferredSize().height;
    }

    private void applyRowHeights() {
        int base = getRowHeight();
        for (Map.Entry<Integer, Component> e : children.entrySet()) {
            int row = viewRow(e.getKey());
            if (row >= 0 && row < getRowCount()) {
                int height = base + childHeight(e.getValue());
                if (getRowHeight(row) != height) {
                    setRowHeight(row, height);
                }
            }
        }
        revalidate();
        repaint();
    }

    @Override
    public void doLayout() {
        super.doLayout();
        int base = getRowHeight();
        for (Map.Entry<Integer, Component> e : children.entrySet()) {
            int row = viewRow(e.getKey());
            Component child = e.getValue();
            if (row < 0 || row >= getRowCount()) {
                child.setBounds(0, 0, 0, 0);
                continue;
            }
            Rectangle rect = super.getCellRect(row, 0, true);
            child.setBounds(0, rect.y + base, getWidth(), Math.max(0, getRowHeight(row) - base));
            child.validate();
        }
    }

    /**
     * The cells of an expanded row take only its top part; the child component takes the rest.
     */
    @Override
    public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
        // Unlike JTable, whose cell rectangle spans the whole height of the row, an expanded row
        // here gives only its top part, one base row height tall, so cell painting and editor
        // bounds stay above the child component.
        Rectangle r = super.getCellRect(row, column, includeSpacing);
        if (children != null && !children.isEmpty() && row >= 0 && row < getRowCount() && isExpanded(row)) {
            r.height = Math.min(r.height, getRowHeight());
        }
        return r;
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        boolean structure = e == null || e.getFirstRow() == TableModelEvent.HEADER_ROW;
        if (children != null && !children.isEmpty()) {
            if (structure) {
                collapseAllRows();
            } else if (e.getType() == TableModelEvent.INSERT && e.getLastRow() != Integer.MAX_VALUE) {
                shift(actualRow(e.getFirstRow()), e.getLastRow() - e.getFirstRow() + 1, false);
            } else if (e.getType() == TableModelEvent.DELETE && e.getLastRow() != Integer.MAX_VALUE) {
                shift(e.getFirstRow(), e.getLastRow() - e.getFirstRow() + 1, true);
            }
        }
        super.tableChanged(e);
        if (children != null && !children.isEmpty()) {
            for (Map.Entry<Integer, Component> entry : new ArrayList<>(children.entrySet())) {
                int row = viewRow(entry.getKey());
                if (row < 0 || row >= getRowCount()) {
                    children.remove(entry.getKey());
                    destroy(entry.getValue(), -1);
                }
            }
            SwingUtilities.invokeLater(this::applyRowHeights);
        }
    }

    private void shift(int first, int count, boolean delete) {
        TreeMap<Integer, Component> moved = new TreeMap<>();
        List<Component> removed = new ArrayList<>();
        for (Map.Entry<Integer, Component> e : children.entrySet()) {
            int key = e.getKey();
            if (delete && key >= first && key < first + count) {
                removed.add(e.getValue());
            } else if (key >= first) {
                moved.put(delete ? key - count : key + count, e.getValue());
            } else {
                moved.put(key, e.getValue());
            }
        }
        children.clear();
        children.putAll(moved);
        for (Component c : removed) {
            destroy(c, -1);
        }
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        TableCellRenderer renderer = super.getCellRenderer(row, column);
        if (componentFactory == null || convertColumnIndexToModel(column) != hierarchicalColumn) {
            return renderer;
        }
        return (JTable table, Object value, boolean isSelected, boolean hasFocus, int r, int c) -> {
            Component actual = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, r, c);
            markPanel.configure(null, actual, isExpandable(r), isExpanded(r));
            return markPanel;
        };
    }

    @Override
    protected void processMouseEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_PRESSED && SwingUtilities.isLeftMouseButton(e) && componentFactory != null) {
            int row = rowAtPoint(e.getPoint());
            int column = columnAtPoint(e.getPoint());
            if (row >= 0 && column >= 0 && convertColumnIndexToModel(column) == hierarchicalColumn) {
                Rectangle rect = getCellRect(row, column, false);
                // Unlike JTable, a left press on the expand mark is consumed and not passed to
                // super, so the table's mouse listeners, including the UI's selection handling,
                // never see it and the selection does not change.
                if (e.getX() < rect.x + TreeExpandablePanel.INDENT && e.getY() < rect.y + rect.height && isExpandable(row)) {
                    toggleRow(row);
                    e.consume();
                    return;
                }
            }
        }
        super.processMouseEvent(e);
    }
}
