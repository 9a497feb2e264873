// Stand-in for the graph library's graph item (node, edge, port, label or bend).
package com.yworks.yfiles.graph;

public interface dY extends IModelItem {
}
