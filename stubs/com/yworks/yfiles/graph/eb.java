// Stand-in for the graph library's port: its location, location parameter, owner, style and labels.
package com.yworks.yfiles.graph;

import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.graph.portlocationmodels.e;
import com.yworks.yfiles.graph.styles.I;

public interface eb extends IPort, dR {

    PointD getLocation();

    e getLocationParameter();

    ed getOwner();

    I getStyle();
}
