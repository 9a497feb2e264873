// Stand-in for the graph library's edge style: its renderer (np).
package com.yworks.yfiles.graph.styles;

public interface B extends IEdgeStyle {

    C np();
}
