// Stand-in for the graph library's table node style: a node drawn as a table, the background style
// first, then each row and column with its stripe style. Looking up the table type on the node
// gives the table.
package com.yworks.yfiles.graph.styles;

import java.awt.Graphics2D;

import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.graph.dB;
import com.yworks.yfiles.graph.ee;
import com.yworks.yfiles.graph.ei;
import com.yworks.yfiles.view.bt;
import com.yworks.yfiles.view.by;

/**
 * Draws the background style, then each row stripe down from the node's top and each column stripe
 * across from its left, each spanning the full node width or height; a lookup for the table's type
 * yields the table.
 */
public class TableNodeStyle implements F {

    private final ei table;
    private F backgroundStyle;

    private final NodeRendererSupport renderer = new NodeRendererSupport() {
        @Override
        public by a(bt context) {
            INode n = node;
            F background = backgroundStyle;
            return (ctx, g) -> paint(ctx, g, n, background);
        }

        @Override
        public <T> T b(Class<T> type) {
            if (type.isInstance(table)) {
                return type.cast(table);
            }
            return super.b(type);
        }
    };

    public TableNodeStyle(ei table) {
        this.table = table;
    }

    public void setBackgroundStyle(F style) {
        this.backgroundStyle = style;
    }

    private void paint(bt ctx, Graphics2D g, INode n, F background) {
        if (background != null) {
            by v = background.nw().getVisualCreator(n, background).a(ctx);
            if (v != null) {
                v.a(ctx, g);
            }
        }
        RectD t = n.getLayout().iB();
        double y = t.y;
        for (ee row : table.oG().li()) {
            if (row.getStyle() != null) {
                row.getStyle().paint(ctx, g, row, new RectD(t.x, y, t.width, row.getSize()));
            }
            y += row.getSize();
        }
        double x = t.x;
        for (dB col : table.oH().kz()) {
            if (col.getStyle() != null) {
                col.getStyle().paint(ctx, g, col, new RectD(x, t.y, col.getSize(), t.height));
            }
            x += col.getSize();
        }
    }

    @Override
    public G nw() {
        return renderer;
    }
}
