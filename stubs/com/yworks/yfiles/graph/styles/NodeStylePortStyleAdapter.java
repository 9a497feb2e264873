// Stand-in for the graph library's port style that draws a node style: a node of the render size
// centered at the port is drawn with the node style.
package com.yworks.yfiles.graph.styles;

import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.geometry.SizeD;
import com.yworks.yfiles.geometry.q;
import com.yworks.yfiles.graph.eS;
import com.yworks.yfiles.graph.eb;
import com.yworks.yfiles.view.bj;
import com.yworks.yfiles.view.bt;
import com.yworks.yfiles.view.by;

public class NodeStylePortStyleAdapter extends h {

    private final F nodeStyle;
    private SizeD renderSize = new SizeD(5, 5);

    public NodeStylePortStyleAdapter(F nodeStyle) {
        this.nodeStyle = nodeStyle;
    }

    public void setRenderSize(SizeD size) {
        this.renderSize = size;
    }

    @Override
    protected by c(bt context, eb port) {
        eS node = new eS();
        q layout = new q();
        layout.a(a(context, port));
        node.n(layout);
        return nodeStyle.nw().getVisualCreator(node, nodeStyle).a(context);
    }

    @Override
    protected RectD a(bj context, eb port) {
        PointD p = port.getLocation();
        return new RectD(p.x - renderSize.width / 2, p.y - renderSize.height / 2, renderSize.width, renderSize.height);
    }
}
