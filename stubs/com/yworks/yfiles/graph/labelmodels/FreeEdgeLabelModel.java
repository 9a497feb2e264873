// Stand-in for the graph library's free edge label model: labels at the middle of the edge.
package com.yworks.yfiles.graph.labelmodels;

public class FreeEdgeLabelModel {

    public static final FreeEdgeLabelModel INSTANCE = new FreeEdgeLabelModel();

    private static final n DEFAULT = new Placement(0.5, 0.5, 0.5, 1, 0, -2, false);

    /** The default parameter: centered above the middle of the edge. */
    public n qF() {
        return DEFAULT;
    }
}
