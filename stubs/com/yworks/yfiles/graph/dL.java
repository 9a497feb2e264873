// Stand-in for the graph library's folding view of a graph: the graph shown (getGraph), its manager (od), the master item of a view item (x) and back (z), and whether a group is open (ai). In this stand-in the view shows the master graph itself, so items map to themselves.
package com.yworks.yfiles.graph;

public interface dL {

    dM getGraph();

    bj od();

    INode x(INode viewNode);

    dY z(dY masterItem);

    /** Whether the group node is open. */
    boolean ai(INode node);

    /** Opens or closes the group node. */
    void setExpanded(INode node, boolean expanded);
}
