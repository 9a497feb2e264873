// Stand-in for the graph library's exterior label model: labels outside the owner's bounds.
package com.yworks.yfiles.graph.labelmodels;

public class ExteriorLabelModel {

    /** Centered above the owner. */
    public static final n NORTH = new Placement(0.5, 0, 0.5, 1, 0, -2, false);

    /** Centered below the owner. */
    public static final n SOUTH = new Placement(0.5, 1, 0.5, 0, 0, 2, false);
}
