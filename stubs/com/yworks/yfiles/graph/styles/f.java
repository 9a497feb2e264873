// Stand-in for the graph library's abstract node style: subclasses make the visual (c), may update
// an earlier one (a), and may answer hit tests (a with a location), lookups (a with a type) and
// the outline (aF). tb() copies the style.
package com.yworks.yfiles.graph.styles;

import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.view.bt;
import com.yworks.yfiles.view.by;
import com.yworks.yfiles.view.input.cP;

public abstract class f implements F, Cloneable {

    private final Renderer renderer = new Renderer();

    protected f() {
    }

    /** Makes the visual of the node. */
    protected abstract by c(bt context, INode node);

    /** Updates an earlier visual of the node; here a new one is made. */
    protected by a(bt context, by oldVisual, INode node) {
        return c(context, node);
    }

    /** Whether the location hits the node; here its layout, widened by the hit radius. */
    protected boolean a(cP context, PointD location, INode node) {
        return node.getLayout().iB().c(location, context != null ? context.jZ() : 0);
    }

    /** A service of the given type for the node, or null. */
    protected Object a(INode node, Class type) {
        return null;
    }

    /** The outline of the node; null means its layout rectangle. */
    protected com.yworks.yfiles.geometry.a aF(INode node) {
        return null;
    }

    @Override
    public G nw() {
        return renderer;
    }

    /** A copy of this style. */
    public f tb() {
        try {
            return (f) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Object clone() {
        return tb();
    }

    private final class Renderer extends NodeRendererSupport {

        @Override
        public by a(bt context) {
            return c(context, node);
        }

        @Override
        public by a(bt context, by oldVisual) {
            return oldVisual == null ? c(context, node) : f.this.a(context, oldVisual, node);
        }

        @Override
        public boolean isHit(cP context, PointD location) {
            return node != null && f.this.a(context, location, node);
        }

        @Override
        public <T> T b(Class<T> type) {
            Object o = node != null ? f.this.a(node, type) : null;
            return o != null ? type.cast(o) : super.b(type);
        }
    }
}
