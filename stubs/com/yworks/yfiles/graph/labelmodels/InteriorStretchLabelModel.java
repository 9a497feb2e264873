// Stand-in for the graph library's interior stretch label model: labels stretched over the
// owner's bounds.
package com.yworks.yfiles.graph.labelmodels;

public class InteriorStretchLabelModel {

    /** Where a stretched label goes. */
    public enum Position {
        CENTER
    }

    public static final n CENTER = new Placement(0.5, 0.5, 0.5, 0.5, 0, 0, true);

    /** The parameter for the given position. */
    public n a(Position position) {
        return CENTER;
    }
}
