// Stand-in for the graph library's graph (public face): its items, defaults, decorator, node
// layouts and node creation.
package com.yworks.yfiles.graph;

import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.utils.IListEnumerable;

public interface IGraph extends ILookup {

    IListEnumerable<INode> getNodes();

    IListEnumerable<dF> getEdges();

    IListEnumerable<dP> getLabels();

    IListEnumerable<eb> getPorts();

    NodeDefaults getNodeDefaults();

    NodeDefaults getGroupNodeDefaults();

    EdgeDefaults getEdgeDefaults();

    /** The decorator of the graph's items. */
    do_ ol();

    void setNodeLayout(INode node, RectD layout);

    INode createNode();

    INode createGroupNode();

    void clear();
}
