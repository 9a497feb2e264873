// Stand-in for the graph library's overview visual creator: it draws the nodes of a graph with one node style (j) and its edges as lines.
package com.yworks.yfiles.view;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.graph.dF;
import com.yworks.yfiles.graph.dM;
import com.yworks.yfiles.graph.styles.F;

public class bO implements bz {

    private final dM graph;
    private F nodeStyle;

    public bO(dM graph) {
        this.graph = graph;
    }

    /** Sets the style all nodes are drawn with (null: their own). */
    public void j(F style) {
        this.nodeStyle = style;
    }

    @Override
    public by a(bt context) {
        return (ctx, g) -> paint(ctx, g);
    }

    private void paint(bt ctx, Graphics2D g) {
        g.setColor(Color.gray);
        for (dF e : graph.jC()) {
            PointD s = e.getSourcePort().getLocation();
            PointD t = e.getTargetPort().getLocation();
            g.draw(new Line2D.Double(s.x, s.y, t.x, t.y));
        }
        for (INode n : graph.jB()) {
            F style = nodeStyle != null ? nodeStyle : n.getStyle();
            if (style == null) {
                continue;
            }
            by v = style.nw().getVisualCreator(n, style).a(ctx);
            if (v != null) {
                Graphics2D copy = (Graphics2D) g.create();
                try {
                    v.a(ctx, copy);
                } finally {
                    copy.dispose();
                }
            }
        }
    }
}
