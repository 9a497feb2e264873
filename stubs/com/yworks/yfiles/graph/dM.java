// Stand-in for the graph library's graph: make, change, walk and remove nodes, edges, ports,
// labels and bends.
package com.yworks.yfiles.graph;

import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.graph.labelmodels.n;
import com.yworks.yfiles.graph.portlocationmodels.e;
import com.yworks.yfiles.graph.styles.D;
import com.yworks.yfiles.graph.styles.F;
import com.yworks.yfiles.utils.IListEnumerable;

public interface dM extends IGraph {

    /** The nodes. */
    IListEnumerable<INode> jB();

    /** The edges. */
    IListEnumerable<dF> jC();

    /** The ports. */
    IListEnumerable<eb> jD();

    /** The labels. */
    IListEnumerable<dP> oq();

    /** Makes a node with the default size at the origin. */
    INode ok();

    /** Makes a node with the default size centered at the point. */
    INode y(PointD center);

    /** Makes a node with the layout, style and tag. */
    INode a(RectD layout, F style, Object tag);

    /** Makes a node with the layout and style. */
    INode a(RectD layout, F style);

    /** Makes a group node in the parent (null: top level) with the layout and style. */
    INode b(INode parent, RectD layout, F style);

    /** Adds a port with the default location parameter to the node. */
    eb a(INode node);

    /** Adds a port with the default location parameter to the owner. */
    eb b(ed owner);

    /** Adds a port with the location parameter to the node. */
    eb a(INode node, e locationParameter);

    /** Makes an edge between the ports. */
    dF c(eb source, eb target);

    /** Adds a label with the owner's default parameter and style. */
    dP a(dR owner, String text);

    /** Adds a label with the parameter and the owner's default style. */
    dP a(dR owner, String text, n parameter);

    /** Adds a label with the parameter and style. */
    dP a(dR owner, String text, n parameter, D style);

    /** Sets the style of the node. */
    void a(INode node, F style);

    /** Sets the layout of the node. */
    void a(INode node, RectD layout);

    /** Moves the node so that its center is at the point. */
    void a(INode node, PointD center);

    /** Sets the text of the label. */
    void a(dP label, String text);

    /** Sets the style of the label. */
    void a(dP label, D style);

    /** Sets the preferred size of the label to what its style wants. */
    void u(dP label);

    /** The edge from source to target, or null. */
    dF a(INode source, INode target);

    /** The edge from the source port to the target port, or null. */
    dF d(eb sourcePort, eb targetPort);

    /** The edges at the node. */
    IListEnumerable<dF> e(INode node);

    /** Removes the item and what depends on it. */
    void y(dY item);

    /** Whether the node belongs to this graph. */
    boolean b(INode node);

    /** Whether the node is a group node. */
    boolean y(INode node);

    /** The children of the group node (null: the top level nodes). */
    IListEnumerable<INode> v(INode group);

    /** The parent of the node, or null at the top level. */
    INode u(INode node);

    /** Makes the node a child of the parent (null: top level). */
    void m(INode node, INode parent);

    /** The adjacency of the graph. */
    dw om();

    /** The folding view this graph is shown through, or null. */
    dL on();
}
