// Stand-in for the graph library's label defaults.
package com.yworks.yfiles.graph;

public interface dQ extends ILabelDefaults {
}
