// Stand-in for the graph library's bend hit provider: the bend at a world point.
package com.yworks.yfiles.view.input;

import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.graph.dx;

public interface cv {

    dx b(cP context, PointD location);
}
