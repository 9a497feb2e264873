// Stand-in for the graph library's set of graph item kinds: constants and their intersection (b).
package com.yworks.yfiles.graph;

public final class GraphItemTypes {

    public static final GraphItemTypes NONE = new GraphItemTypes(0);
    public static final GraphItemTypes NODE = new GraphItemTypes(1);
    public static final GraphItemTypes EDGE = new GraphItemTypes(2);
    public static final GraphItemTypes PORT = new GraphItemTypes(4);
    public static final GraphItemTypes BEND = new GraphItemTypes(8);
    public static final GraphItemTypes NODE_LABEL = new GraphItemTypes(16);
    public static final GraphItemTypes EDGE_LABEL = new GraphItemTypes(32);
    public static final GraphItemTypes PORT_LABEL = new GraphItemTypes(64);
    public static final GraphItemTypes ALL = new GraphItemTypes(127);

    private final int flags;

    private GraphItemTypes(int flags) {
        this.flags = flags;
    }

    /** The kinds in both sets. */
    public GraphItemTypes b(GraphItemTypes other) {
        return new GraphItemTypes(flags & other.flags);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GraphItemTypes && ((GraphItemTypes) o).flags == flags;
    }

    @Override
    public int hashCode() {
        return flags;
    }
}
