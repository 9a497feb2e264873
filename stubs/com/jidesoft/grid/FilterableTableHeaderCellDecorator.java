/*
 * Stand-in for the vendor's filter button decorator: a small working replacement on Swing,
 * written from the program's callers.
 */
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

/**
 * Draws the filter button at the right of each filterable column of an auto-filter header: a
 * small funnel, filled when the column has a filter, with an optional line that parts it from
 * the name.
 */
public class FilterableTableHeaderCellDecorator implements TableHeaderCellDecorator {
    static final int WIDTH = 14;
    private boolean showVerticalLine = true;

    public boolean isShowVerticalLine() {
        return showVerticalLine;
    }

    public void setShowVerticalLine(boolean showVerticalLine) {
        this.showVerticalLine = showVerticalLine;
    }

    private static boolean applies(JTableHeader header, int column) {
        if (!(header instanceof AutoFilterTableHeader) || !((AutoFilterTableHeader) header).isAutoFilterEnabled()) {
            return false;
        }
        return ((AutoFilterTableHeader) header).isColumnAutoFilterable(column);
    }

    @Override
    public Insets getInsets(Graphics g, JTableHeader header, int column, Rectangle cellRect) {
        return applies(header, column) ? new Insets(0, 0, 0, WIDTH) : null;
    }

    @Override
    public void paint(Graphics g, JTableHeader header, int column, Rectangle rect) {
        if (!applies(header, column)) {
            return;
        }
        boolean filtered = ((AutoFilterTableHeader) header).hasFilter(column);
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Color color = UIManager.getColor("TableHeader.foreground");
        g2.setColor(color != null ? color : Color.DARK_GRAY);
        int x = rect.x + rect.width - WIDTH;
        if (showVerticalLine) {
            g2.drawLine(x, rect.y + 3, x, rect.y + rect.height - 4);
        }
        int cx = x + WIDTH / 2;
        int cy = rect.y + rect.height / 2;
        int[] xs = {cx - 4, cx + 4, cx + 1, cx + 1, cx - 1, cx - 1};
        int[] ys = {cy - 4, cy - 4, cy, cy + 4, cy + 3, cy};
        if (filtered) {
            g2.fillPolygon(xs, ys, xs.length);
        } else {
            g2.drawPolygon(xs, ys, xs.length);
        }
        g2.dispose();
    }
}
