// Stand-in for the graph library's abstract label style: subclasses make the visual of a label
// (c), may update an earlier one (a) and give its preferred size (F); b() is the transform from the
// label's box to the world.
package com.yworks.yfiles.graph.styles;

import java.awt.geom.AffineTransform;

import com.yworks.yfiles.geometry.SizeD;
import com.yworks.yfiles.geometry.i;
import com.yworks.yfiles.graph.dP;
import com.yworks.yfiles.view.bt;
import com.yworks.yfiles.view.by;

public abstract class d implements D {

    private final LabelRendererSupport renderer = new LabelRendererSupport() {
        @Override
        public by a(bt context) {
            return c(context, label);
        }

        @Override
        public by a(bt context, by oldVisual) {
            return oldVisual == null ? c(context, label) : d.this.a(context, oldVisual, label);
        }

        @Override
        SizeD preferredSize(dP label) {
            return F(label);
        }
    };

    protected d() {
    }

    /** Makes the visual of the label. */
    protected abstract by c(bt context, dP label);

    /** Updates an earlier visual of the label; here a new one is made. */
    protected by a(bt context, by oldVisual, dP label) {
        return c(context, label);
    }

    /** The preferred size of the label. */
    protected abstract SizeD F(dP label);

    /** The transform from the label's box (top left origin) to the world; autoFlip is not used. */
    protected AffineTransform b(i layout, boolean autoFlip) {
        return LabelRendererSupport.transform(layout);
    }

    @Override
    public ILabelStyleRenderer nm() {
        return renderer;
    }
}
