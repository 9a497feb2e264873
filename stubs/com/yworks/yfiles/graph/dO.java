// Stand-in for the graph library's group bounds service key (a type looked up through styles).
package com.yworks.yfiles.graph;

public interface dO {
}
