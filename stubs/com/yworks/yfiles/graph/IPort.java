// Stand-in for the graph library's port.
package com.yworks.yfiles.graph;

public interface IPort extends dY {
}
