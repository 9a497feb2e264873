// Stand-in for the graph library's port candidate provider: the port at a world point.
package com.yworks.yfiles.view.input;

import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.graph.eb;

public interface dk {

    eb c(cP context, PointD location);
}
