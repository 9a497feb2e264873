// Stand-in for the graph library's edge style (public face).
package com.yworks.yfiles.graph.styles;

public interface IEdgeStyle {
}
