// Stand-in for the graph library's arrow type.
package com.yworks.yfiles.graph.styles;

public enum ArrowType {
    DEFAULT
}
