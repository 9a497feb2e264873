// Stand-in for the graph library's parent input context passed when an input context is made (none here).
package com.yworks.yfiles.graph;

public interface dS {
}
