// Stand-in for the graph library's stripe input service key (a type looked up through styles).
package com.yworks.yfiles.graph.styles;

public interface K {
}
