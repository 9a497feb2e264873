// Stand-in for the graph library's label style: its renderer (nm).
package com.yworks.yfiles.graph.styles;

public interface D {

    ILabelStyleRenderer nm();
}
