// Stand-in for the graph library's free port label model: a label placed by an offset from the
// port, with a point of the label (as fractions of its size) put there. The rotation angle is not
// kept.
package com.yworks.yfiles.graph.labelmodels;

import com.yworks.yfiles.geometry.PointD;

public class FreePortLabelModel {

    public static final FreePortLabelModel INSTANCE = new FreePortLabelModel();

    /**
     * The parameter placing the label's point labelRatio (fractions of the label size) plus
     * labelOffset at the port location plus offset.
     */
    public n a(PointD offset, PointD labelRatio, PointD labelOffset, double angle) {
        return new Placement(0, 0, labelRatio.x, labelRatio.y, offset.x - labelOffset.x, offset.y - labelOffset.y,
                false);
    }
}
