// Stand-in for the graph library's adjacency of a graph: the neighbours of a node (ac).
package com.yworks.yfiles.graph;

import com.yworks.yfiles.utils.IListEnumerable;

public interface dw {

    IListEnumerable<INode> ac(INode node);
}
