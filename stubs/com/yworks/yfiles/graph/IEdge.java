// Stand-in for the graph library's edge: its source and target ports.
package com.yworks.yfiles.graph;

public interface IEdge extends dY {

    IPort getSourcePort();

    IPort getTargetPort();
}
