// Stand-in for the graph library's port location parameter: it places a port at its owner.
package com.yworks.yfiles.graph.portlocationmodels;

import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.graph.ed;

public interface e {

    /** The location of a port with this parameter at the owner. */
    PointD place(ed owner);
}
