// Stand-in for the graph library's node decoration installer: it draws a node decoration with a node style (margins and zoom policy are kept).
package com.yworks.yfiles.view;

import com.yworks.yfiles.geometry.InsetsD;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.graph.dY;
import com.yworks.yfiles.graph.styles.F;

public class NodeStyleDecorationInstaller implements IDecorationInstaller {

    private F nodeStyle;
    private cm zoomPolicy = cm.cLh;
    private InsetsD margins = InsetsD.oc;

    public NodeStyleDecorationInstaller() {
    }

    public void setNodeStyle(F style) {
        this.nodeStyle = style;
    }

    /** Sets the zoom policy. */
    public void a(cm policy) {
        this.zoomPolicy = policy;
    }

    /** Sets the margins. */
    public void o(InsetsD margins) {
        this.margins = margins;
    }

    @Override
    public bz decorationFor(dY item) {
        if (!(item instanceof INode) || nodeStyle == null) {
            return null;
        }
        return nodeStyle.nw().getVisualCreator((INode) item, nodeStyle);
    }
}
