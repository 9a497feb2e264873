/*
 * Stand-in for the vendor's sortable table header: a small working replacement on Swing, written
 * from the program's callers.
 */
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A header that sorts a SortableTable when a column is clicked (Ctrl adds the column to the sort
 * keys), draws the sort direction of the sorted columns and lets decorators draw over the cells.
 */
public class SortableTableHeader extends CellStyleTableHeader {
    private static final int ARROW = 7;
    private final List<TableHeaderCellDecorator> cellDecorators = new ArrayList<>();

    public SortableTableHeader() {
        super();
        installSorter();
    }

    public SortableTableHeader(TableColumnModel columnModel) {
        super(columnModel);
        installSorter();
    }

    private void installSorter() {
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.isConsumed() || !SwingUtilities.isLeftMouseButton(e) || e.getClickCount() != 1
                        || getCursor().getType() == java.awt.Cursor.E_RESIZE_CURSOR) {
                    return;
                }
                int column = columnAtPoint(e.getPoint());
                if (column >= 0 && getHeaderRect(column).contains(e.getPoint()) && !isOnDecorator(e, column)) {
                    sortByColumn(column, (e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) != 0);
                }
            }
        });
    }

    /**
     * @return true if the click falls in the room a decorator takes from the cell
     */
    protected boolean isOnDecorator(MouseEvent e, int column) {
        Rectangle rect = getHeaderRect(column);
        int right = 0;
        for (TableHeaderCellDecorator decorator : cellDecorators) {
            java.awt.Insets insets = decorator.getInsets(null, this, column, rect);
            if (insets != null) {
                right += insets.right;
            }
        }
        return right > 0 && e.getX() >= rect.x + rect.width - right;
    }

    private void sortByColumn(int viewColumn, boolean extend) {
        JTable table = getTable();
        if (!(table instanceof SortableTable) || !((SortableTable) table).isSortable() || !((SortableTable) table).isSortingEnabled()) {
            return;
        }
        ISortableTableModel model = ((SortableTable) table).getSortableTableModel();
        if (model == null) {
            return;
        }
        if (table.isEditing() && !table.getCellEditor().stopCellEditing()) {
            return;
        }
        int modelColumn = table.convertColumnIndexToModel(viewColumn);
        int actual = TableModelWrapperUtils.getActualColumnAt(table.getModel(), modelColumn, (TableModel) model);
        if (actual >= 0) {
            model.toggleSortOrder(actual, extend);
        }
    }

    public List<TableHeaderCellDecorator> getCellDecorators() {
        return new ArrayList<>(cellDecorators);
    }

    public void addCellDecorator(TableHeaderCellDecorator decorator) {
        if (decorator != null && !cellDecorators.contains(decorator)) {
            cellDecorators.add(decorator);
            repaint();
        }
    }

    public void removeCellDecorator(TableHeaderCellDecorator decorator) {
        if (cellDecorators.remove(decorator)) {
            repaint();
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        JTable table = getTable();
        TableColumnModel columns = getColumnModel();
        ISortableTableModel model = table instanceof SortableTable ? ((SortableTable) table).getSortableTableModel() : null;
        for (int i = 0; i < columns.getColumnCount(); i++) {
            Rectangle rect = getHeaderRect(i);
            if (!rect.intersects(g.getClipBounds() == null ? rect : g.getClipBounds())) {
                continue;
            }
            int offset = 0;
            for (TableHeaderCellDecorator decorator : cellDecorators) {
                decorator.paint(g, this, i, rect);
                java.awt.Insets insets = decorator.getInsets(g, this, i, rect);
                if (insets != null) {
                    offset += insets.right;
                }
            }
            if (model != null) {
                int actual = TableModelWrapperUtils.getActualColumnAt(table.getModel(), table.convertColumnIndexToModel(i), (TableModel) model);
                if (actual >= 0 && model.isColumnSorted(actual)) {
                    paintArrow(g, rect, offset, model.isColumnAscending(actual),
                            model.getSortingColumns().size() > 1 && ((SortableTable) table).isShowSortOrderNumber()
                                    ? model.getColumnSortRank(actual) + 1 : 0);
                }
            }
        }
    }

    private void paintArrow(Graphics g, Rectangle rect, int offset, boolean ascending, int rank) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Color color = UIManager.getColor("TableHeader.foreground");
        g2.setColor(color != null ? color : Color.DARK_GRAY);
        int x = rect.x + rect.width - offset - ARROW - 4;
        int y = rect.y + (rect.height - ARROW / 2) / 2;
        if (ascending) {
            g2.fillPolygon(new int[]{x, x + ARROW, x + ARROW / 2}, new int[]{y + ARROW / 2, y + ARROW / 2, y - 1}, 3);
        } else {
            g2.fillPolygon(new int[]{x, x + ARROW, x + ARROW / 2}, new int[]{y - 1, y - 1, y + ARROW / 2}, 3);
        }
        if (rank > 0) {
            g2.setFont(getFont().deriveFont(getFont().getSize2D() * 0.75f));
            g2.drawString(Integer.toString(rank), x - g2.getFontMetrics().stringWidth(Integer.toString(rank)) - 1,
                    y + ARROW / 2);
        }
        g2.dispose();
    }
}
