// Stand-in for the graph library's collapsible group style renderer: it draws the wrapped style and
// the button; gN() is the node, tA() the decorator style, tC() the wrapped style.
package com.yworks.yfiles.graph.styles;

import java.awt.Graphics2D;

import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.geometry.SizeD;
import com.yworks.yfiles.geometry.i;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.view.bt;
import com.yworks.yfiles.view.by;

public class CollapsibleNodeStyleDecoratorRenderer extends NodeRendererSupport {

    public CollapsibleNodeStyleDecoratorRenderer() {
    }

    /** The node being drawn. */
    public INode gN() {
        return node;
    }

    /** The decorator style being drawn. */
    public CollapsibleNodeStyleDecorator tA() {
        return style instanceof CollapsibleNodeStyleDecorator ? (CollapsibleNodeStyleDecorator) style : null;
    }

    /** The wrapped style. */
    public F tC() {
        CollapsibleNodeStyleDecorator d = tA();
        return d != null ? d.getWrapped() : null;
    }

    @Override
    public by a(bt context) {
        INode n = node;
        F inner = tC();
        CollapsibleNodeStyleDecorator d = tA();
        by wrappedVisual = inner != null ? inner.nw().getVisualCreator(n, inner).a(context) : null;
        o button = d != null ? d.tz() : null;
        by buttonVisual = button != null ? button.a(context) : null;
        SizeD size = button != null ? button.tw() : new SizeD(0, 0);
        i place = d != null ? d.getButtonPlacement().place(n, size) : null;
        return (ctx, g) -> {
            if (wrappedVisual != null) {
                wrappedVisual.a(ctx, g);
            }
            if (buttonVisual != null && place != null) {
                RectD b = place.ij();
                Graphics2D copy = (Graphics2D) g.create();
                try {
                    copy.translate(b.x, b.y);
                    buttonVisual.a(ctx, copy);
                } finally {
                    copy.dispose();
                }
            }
        };
    }
}
