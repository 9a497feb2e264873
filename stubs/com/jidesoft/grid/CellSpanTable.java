/*
 * Stand-in for the vendor's cell span table: a small working replacement on Swing, written from
 * the program's callers.
 */
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.EventObject;

import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A table whose model (a SpanModel) can join cells into one. Every cell of a span reports the
 * rectangle of the whole span and draws the value of its top-left cell, and an edit of any of
 * its cells edits the top-left one.
 */
public class CellSpanTable extends ContextSensitiveTable {

    public CellSpanTable() {
        super();
    }

    public CellSpanTable(TableModel model) {
        super(model);
    }

    public CellSpanTable(TableModel model, TableColumnModel columnModel) {
        super(model, columnModel);
    }

    public CellSpanTable(TableModel model, TableColumnModel columnModel, ListSelectionModel selectionModel) {
        super(model, columnModel, selectionModel);
    }

    public CellSpanTable(int rows, int columns) {
        super(rows, columns);
    }

    public CellSpanTable(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }

    public CellSpanTable(java.util.Vector<? extends java.util.Vector> data, java.util.Vector<?> columnNames) {
        super(data, columnNames);
    }

    public boolean isCellSpanOn() {
        TableModel model = getModel();
        return model instanceof SpanModel && ((SpanModel) model).isCellSpanOn();
    }

    /**
     * @return the span that covers the cell at the view row and column, in view indexes, or
     *         null when the cell stands alone
     */
    public CellSpan getCellSpanAt(int row, int column) {
        if (!isCellSpanOn() || row < 0 || column < 0 || row >= getRowCount() || column >= getColumnCount()) {
            return null;
        }
        CellSpan span = ((SpanModel) getModel()).getCellSpanAt(row, convertColumnIndexToModel(column));
        if (span == null || (span.getRowSpan() <= 1 && span.getColumnSpan() <= 1)) {
            return null;
        }
        int first = convertColumnIndexToView(span.getColumn());
        if (first < 0) {
            return null;
        }
        int rows = Math.max(1, Math.min(span.getRowSpan(), getRowCount() - span.getRow()));
        int columns = Math.max(1, Math.min(span.getColumnSpan(), getColumnCount() - first));
        return new CellSpan(span.getRow(), first, rows, columns);
    }

    @Override
    public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
        CellSpan span = getCellSpanAt(row, column);
        if (span == null) {
            return super.getCellRect(row, column, includeSpacing);
        }
        Rectangle first = super.getCellRect(span.getRow(), span.getColumn(), includeSpacing);
        Rectangle last = super.getCellRect(span.getRow() + span.getRowSpan() - 1,
                span.getColumn() + span.getColumnSpan() - 1, includeSpacing);
        return first.union(last);
    }

    /**
     * @return the rectangle of the single cell, as if no span covered it
     */
    public Rectangle originalGetCellRect(int row, int column, boolean includeSpacing) {
        return super.getCellRect(row, column, includeSpacing);
    }

    /**
     * Asks the table to work out cell rectangles each time rather than keep them. This table keeps
     * none: it works each one out from the span model when asked.
     */
    public void alwaysCalculateCellRect() {
    }

    /** Paints each span once across its cells, over what the table's UI drew column by column. */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Rectangle clip = g.getClipBounds() != null ? g.getClipBounds() : getVisibleRect();
        int first = Math.max(0, rowAtPoint(clip.getLocation()));
        int last = rowAtPoint(new Point(clip.x, clip.y + clip.height - 1));
        for (int row = first; isCellSpanOn() && row <= (last < 0 ? getRowCount() - 1 : last); row++) {
            for (int column = 0; column < getColumnCount(); column++) {
                CellSpan span = getCellSpanAt(row, column);
                if (span != null && span.getColumn() == column && (span.getRow() == row || row == first)) {
                    Rectangle rect = getCellRect(row, column, false);
                    Component c = prepareRenderer(getCellRenderer(span.getRow(), column), span.getRow(), column);
                    g.setColor(c.getBackground());
                    g.fillRect(rect.x, rect.y, rect.width, rect.height);
                    c.setBounds(rect);
                    c.validate();
                    SwingUtilities.paintComponent(g, c, this, rect);
                }
            }
        }
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        CellSpan span = getCellSpanAt(row, column);
        if (span != null && (span.getRow() != row || span.getColumn() != column)) {
            return super.prepareRenderer(getCellRenderer(span.getRow(), span.getColumn()), span.getRow(), span.getColumn());
        }
        return super.prepareRenderer(renderer, row, column);
    }

    @Override
    public boolean editCellAt(int row, int column, EventObject e) {
        CellSpan span = getCellSpanAt(row, column);
        if (span != null) {
            row = span.getRow();
            column = span.getColumn();
        }
        return super.editCellAt(row, column, e);
    }
}
