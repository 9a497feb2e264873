// Stand-in for the graph library's graph helpers: a port location (w), the selection of an input
// context (g) and the preferred size of a label before it is added (a).
package com.yworks.yfiles.graph;

import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.geometry.SizeD;
import com.yworks.yfiles.graph.labelmodels.n;
import com.yworks.yfiles.graph.styles.D;
import com.yworks.yfiles.view.CanvasComponent;
import com.yworks.yfiles.view.GraphComponent;
import com.yworks.yfiles.view.bq;
import com.yworks.yfiles.view.input.cP;

public final class dp {

    private dp() {
    }

    /** The location of the port. */
    public static PointD w(eb port) {
        return port.getLocation();
    }

    /** The preferred size a label with the text, parameter and style would have at the owner. */
    public static SizeD a(dM graph, INode owner, String text, n parameter, D style, Object tag) {
        eQ label = new eQ(owner, text, parameter);
        label.setStyle(style);
        label.setTag(tag);
        return style.nm().getPreferredSize(label, style);
    }

    /** The selection of the view of the context, or null. */
    public static bq g(cP context) {
        CanvasComponent c = context != null ? context.jY() : null;
        return c instanceof GraphComponent ? ((GraphComponent) c).getSelection() : null;
    }
}
