// Part of the stand-in for the graph library's label styles: the renderer side shared by the label
// styles. It is set to a label and style, then gives the visual creator, hit test and preferred
// size for that label.
package com.yworks.yfiles.graph.styles;

import java.awt.geom.AffineTransform;

import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.geometry.SizeD;
import com.yworks.yfiles.geometry.i;
import com.yworks.yfiles.graph.dP;
import com.yworks.yfiles.view.bz;
import com.yworks.yfiles.view.input.cM;
import com.yworks.yfiles.view.input.cP;

abstract class LabelRendererSupport implements ILabelStyleRenderer, bz, cM {

    dP label;
    D style;

    @Override
    public bz getVisualCreator(dP label, D style) {
        this.label = label;
        this.style = style;
        return this;
    }

    @Override
    public cM getHitTestable(dP label, D style) {
        this.label = label;
        this.style = style;
        return this;
    }

    @Override
    public SizeD getPreferredSize(dP label, D style) {
        this.label = label;
        this.style = style;
        return preferredSize(label);
    }

    abstract SizeD preferredSize(dP label);

    @Override
    public boolean isHit(cP context, PointD location) {
        return label != null && label.getLayout().ij().c(location, context != null ? context.jZ() : 0);
    }

    /** The transform from label coordinates (origin at the top left, y down) to world coordinates. */
    static AffineTransform transform(i layout) {
        double ux = layout.dy();
        double uy = layout.dz();
        // label x axis is the up vector turned clockwise; label y axis points against the up vector
        AffineTransform t = new AffineTransform(-uy, ux, -ux, -uy, layout.dv() + ux * layout.getHeight(),
                layout.dw() + uy * layout.getHeight());
        return t;
    }
}
