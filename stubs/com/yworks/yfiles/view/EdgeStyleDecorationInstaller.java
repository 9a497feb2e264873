// Stand-in for the graph library's edge decoration installer: it draws an edge decoration with an edge style.
package com.yworks.yfiles.view;

import com.yworks.yfiles.graph.dF;
import com.yworks.yfiles.graph.dY;
import com.yworks.yfiles.graph.styles.B;

public class EdgeStyleDecorationInstaller implements IDecorationInstaller {

    private B edgeStyle;
    private cm zoomPolicy = cm.cLh;

    public EdgeStyleDecorationInstaller() {
    }

    /** Sets the edge style. */
    public void f(B style) {
        this.edgeStyle = style;
    }

    /** Sets the zoom policy. */
    public void a(cm policy) {
        this.zoomPolicy = policy;
    }

    @Override
    public bz decorationFor(dY item) {
        if (!(item instanceof dF) || edgeStyle == null) {
            return null;
        }
        return edgeStyle.np().getVisualCreator((dF) item, edgeStyle);
    }
}
