// Part of the stand-in for the graph library's node styles: the renderer side shared by the node
// styles. It is set to a node and style, then gives the visual creator, lookups, bounds and hit
// tests for that node.
package com.yworks.yfiles.graph.styles;

import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.graph.ILookup;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.view.IBoundsProvider;
import com.yworks.yfiles.view.bj;
import com.yworks.yfiles.view.bz;
import com.yworks.yfiles.view.input.cM;
import com.yworks.yfiles.view.input.cP;
import com.yworks.yfiles.view.input.cW;

abstract class NodeRendererSupport implements G, bz, cM, cW, IBoundsProvider, ILookup {

    INode node;
    F style;

    void configure(INode node, F style) {
        this.node = node;
        this.style = style;
    }

    @Override
    public bz getVisualCreator(INode node, F style) {
        configure(node, style);
        return this;
    }

    @Override
    public ILookup getContext(INode node, F style) {
        configure(node, style);
        return this;
    }

    @Override
    public IBoundsProvider getBoundsProvider(INode node, INodeStyle style) {
        configure(node, style instanceof F ? (F) style : this.style);
        return this;
    }

    @Override
    public RectD getBounds(bj context) {
        return node != null ? node.getLayout().iB() : RectD.EMPTY;
    }

    @Override
    public boolean isHit(cP context, PointD location) {
        return node != null && node.getLayout().iB().c(location, context != null ? context.jZ() : 0);
    }

    @Override
    public boolean isInBox(cP context, RectD box) {
        if (node == null) {
            return false;
        }
        RectD r = node.getLayout().iB();
        return r.x < box.x + box.width && box.x < r.x + r.width && r.y < box.y + box.height
                && box.y < r.y + r.height;
    }

    @Override
    public <T> T b(Class<T> type) {
        return type.isInstance(this) ? type.cast(this) : null;
    }
}
