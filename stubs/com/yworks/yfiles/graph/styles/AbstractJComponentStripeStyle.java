// Stand-in for the graph library's stripe style drawn by a Swing component: subclasses make the
// component for a stripe (a); it is laid out to the stripe's bounds and painted there.
package com.yworks.yfiles.graph.styles;

import java.awt.Graphics2D;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;

import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.graph.ef;
import com.yworks.yfiles.view.bt;

public abstract class AbstractJComponentStripeStyle {

    private static final CellRendererPane PANE = new CellRendererPane();

    protected AbstractJComponentStripeStyle() {
    }

    /** Makes the component that shows the stripe. */
    public abstract JComponent a(bt context, ef stripe);

    void paint(bt context, Graphics2D g, ef stripe, RectD bounds) {
        JComponent c = a(context, stripe);
        if (c == null || bounds.width <= 0 || bounds.height <= 0) {
            return;
        }
        Graphics2D copy = (Graphics2D) g.create();
        try {
            copy.translate(bounds.x, bounds.y);
            PANE.paintComponent(copy, c, null, 0, 0, (int) Math.ceil(bounds.width), (int) Math.ceil(bounds.height),
                    true);
        } finally {
            copy.dispose();
        }
    }
}
