// Stand-in for the graph library's bend of an edge.
package com.yworks.yfiles.graph;

import com.yworks.yfiles.geometry.PointD;

public interface dx extends dY {

    PointD getLocation();

    dF getOwner();
}
