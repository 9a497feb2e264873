// Stand-in for the graph library's partition grid of a layout graph: the grid registered on a graph (av), its data key (aCV), cells (a) and the edges (py) and edge labels (px) it spaces.
package com.yworks.yfiles.b;

import java.util.ArrayList;
import java.util.List;

public class bO {

    /** The data key under which a graph keeps its partition grid information. */
    public static final Object aCV = new Object();

    private final List<e> edges = new ArrayList<e>();
    private final List<cr> edgeLabels = new ArrayList<cr>();

    public bO() {
    }

    /** The partition grid of the graph, or null if it has none. */
    public static bO av(bj graph) {
        Object o = graph.m(aCV);
        return o instanceof bO ? (bO) o : null;
    }

    /** The cell information spanning the given rows and columns. */
    public bN a(double fromColumn, double fromRow, double toColumn, double toRow) {
        return new bN(fromColumn, fromRow);
    }

    /** The edge labels the grid spaces. */
    public List<cr> px() {
        return edgeLabels;
    }

    /** The edges the grid spaces. */
    public List<e> py() {
        return edges;
    }
}
