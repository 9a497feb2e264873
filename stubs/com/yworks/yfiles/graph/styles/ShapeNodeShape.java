// Stand-in for the graph library's shape of a shape node style.
package com.yworks.yfiles.graph.styles;

public enum ShapeNodeShape {
    RECTANGLE, ROUND_RECTANGLE, ELLIPSE
}
