// Stand-in for the graph library's polyline edge renderer: the edge as a line from the source
// port through the bends to the target port, with the pen, arrow and smoothing of its polyline
// style.
package com.yworks.yfiles.graph.styles;

import com.yworks.yfiles.graph.dF;
import com.yworks.yfiles.graph.dx;
import com.yworks.yfiles.view.Pen;

public class aa extends PathBasedEdgeStyleRenderer<PolylineEdgeStyle> {

    public aa() {
        super(PolylineEdgeStyle.class);
    }

    @Override
    protected com.yworks.yfiles.geometry.a tm() {
        dF edge = uX();
        com.yworks.yfiles.geometry.a path = new com.yworks.yfiles.geometry.a();
        if (edge == null) {
            return path;
        }
        path.b(edge.getSourcePort().getLocation());
        for (dx bend : edge.getBends()) {
            path.c(bend.getLocation());
        }
        path.c(edge.getTargetPort().getLocation());
        return path;
    }

    @Override
    protected Pen getPen() {
        return getStyle() != null ? getStyle().getPen() : null;
    }

    @Override
    protected IArrow getTargetArrow() {
        return getStyle() != null ? getStyle().getTargetArrow() : Arrow.NONE;
    }

    @Override
    protected double getSmoothingLength() {
        return getStyle() != null ? getStyle().getSmoothingLength() : 0;
    }
}
