// Stand-in for the graph library's graph helpers: a port location (w) and the selection of an input context (g).
package com.yworks.yfiles.graph;

import com.yworks.yfiles.geometry.PointD;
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

    /** The selection of the view of the context, or null. */
    public static bq g(cP context) {
        CanvasComponent c = context != null ? context.jY() : null;
        return c instanceof GraphComponent ? ((GraphComponent) c).getSelection() : null;
    }
}
