// Stand-in for the graph library's table: rows stacked top to bottom, columns left to right, each
// with a size and insets; new stripes take the row and column defaults.
package com.yworks.yfiles.graph;

import java.util.ArrayList;
import java.util.List;

import com.yworks.yfiles.geometry.InsetsD;
import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.geometry.k;
import com.yworks.yfiles.graph.styles.AbstractJComponentStripeStyle;

/**
 * Lays out only the top-level rows and columns made by n, stacked from the origin in list order.
 * Nested rows are never counted, unlike the library's table, where a parent stripe spans its child
 * stripes. Stripe sizes are fixed when a stripe is made, so a table here cannot be resized after
 * n.
 */
public class fa implements ei {

    private final StripeDefaults rowDefaults = new StripeDefaults();
    private final StripeDefaults columnDefaults = new StripeDefaults();
    private final Row rootRow = new Row(null);
    private final Column rootColumn = new Column(null);

    public fa() {
    }

    public StripeDefaults getRowDefaults() {
        return rowDefaults;
    }

    public StripeDefaults getColumnDefaults() {
        return columnDefaults;
    }

    @Override
    public void n(int columns, int rows) {
        rootRow.children.clear();
        rootColumn.children.clear();
        for (int i = 0; i < rows; i++) {
            rootRow.children.add(new Row(rowDefaults));
        }
        for (int i = 0; i < columns; i++) {
            rootColumn.children.add(new Column(columnDefaults));
        }
    }

    @Override
    public ee oG() {
        return rootRow;
    }

    @Override
    public dB oH() {
        return rootColumn;
    }

    @Override
    public void a(ee row, AbstractJComponentStripeStyle style) {
        if (row instanceof Stripe) {
            ((Stripe) row).style = style;
        }
    }

    @Override
    public k getLayout() {
        double w = 0;
        double h = 0;
        for (dB c : rootColumn.kz()) {
            w += c.getSize();
        }
        for (ee r : rootRow.li()) {
            h += r.getSize();
        }
        return new RectD(0, 0, w, h);
    }

    @Override
    public RectD cellBounds(dB column, ee row) {
        double x = 0;
        for (dB c : rootColumn.kz()) {
            if (c == column) {
                break;
            }
            x += c.getSize();
        }
        double y = 0;
        for (ee r : rootRow.li()) {
            if (r == row) {
                break;
            }
            y += r.getSize();
        }
        InsetsD ci = column.getInsets();
        InsetsD ri = row.getInsets();
        return new RectD(x + ci.iH(), y + ri.iG(), column.getSize() - ci.iH() - rightOf(ci),
                row.getSize() - ri.iG() - bottomOf(ri));
    }

    private static double rightOf(InsetsD i) {
        return new RectD(0, 0, 0, 0).f(i).width - i.iH();
    }

    private static double bottomOf(InsetsD i) {
        return new RectD(0, 0, 0, 0).f(i).height - i.iG();
    }

    private abstract static class Stripe implements ef {
        final double size;
        final InsetsD insets;
        AbstractJComponentStripeStyle style;

        Stripe(StripeDefaults d) {
            size = d != null ? Math.max(d.size, d.minimumSize) : 0;
            insets = d != null ? d.insets : InsetsD.oc;
            style = d != null ? d.style : null;
        }

        @Override
        public double getSize() {
            return size;
        }

        @Override
        public InsetsD getInsets() {
            return insets;
        }

        @Override
        public AbstractJComponentStripeStyle getStyle() {
            return style;
        }
    }

    private static final class Row extends Stripe implements ee {
        final List<ee> children = new ArrayList<ee>();

        Row(StripeDefaults d) {
            super(d);
        }

        @Override
        public List<ee> li() {
            return children;
        }
    }

    private static final class Column extends Stripe implements dB {
        final List<dB> children = new ArrayList<dB>();

        Column(StripeDefaults d) {
            super(d);
        }

        @Override
        public List<dB> kz() {
            return children;
        }
    }
}
