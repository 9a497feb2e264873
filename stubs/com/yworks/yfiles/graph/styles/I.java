// Stand-in for the graph library's port style: its renderer (nr).
package com.yworks.yfiles.graph.styles;

public interface I {

    J nr();
}
