// Stand-in for the graph library's hit test: whether a world point hits something.
package com.yworks.yfiles.view.input;

import com.yworks.yfiles.geometry.PointD;

public interface cM {

    boolean isHit(cP context, PointD location);
}
