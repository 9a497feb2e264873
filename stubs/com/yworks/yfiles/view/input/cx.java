// Stand-in for the graph library's click handler: the area that reacts (tD) and what a click does (h).
package com.yworks.yfiles.view.input;

import com.yworks.yfiles.geometry.PointD;

public interface cx {

    cM tD();

    void h(cP context, PointD location);
}
