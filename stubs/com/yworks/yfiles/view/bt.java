// Stand-in for the graph library's render context: canvas, zoom, the visible world area (ant) and the world-to-view transform (anv).
package com.yworks.yfiles.view;

import java.awt.geom.AffineTransform;

import com.yworks.yfiles.geometry.RectD;

public interface bt extends bj {

    RectD ant();

    AffineTransform anv();
}
