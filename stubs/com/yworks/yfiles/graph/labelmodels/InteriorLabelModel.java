// Stand-in for the graph library's interior label model: labels inside the owner's bounds.
package com.yworks.yfiles.graph.labelmodels;

public class InteriorLabelModel {

    public static final n CENTER = new Placement(0.5, 0.5, 0.5, 0.5, 0, 0, false);

    public static final n NORTH_EAST = new Placement(1, 0, 1, 0, -2, 2, false);

    public static final n NORTH_WEST = new Placement(0, 0, 0, 0, 2, 2, false);

    public static final n SOUTH_WEST = new Placement(0, 1, 0, 1, 2, -2, false);
}
