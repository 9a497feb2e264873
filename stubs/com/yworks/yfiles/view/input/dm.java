// Stand-in for the graph library's position handler: the location of something dragged (getLocation), drag start (h), drag steps (a with new location), cancel (a) and finish (b).
package com.yworks.yfiles.view.input;

import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.geometry.j;

public interface dm {

    j getLocation();

    /** The drag starts. */
    void h(cP context);

    /** The drag moved to the new location. */
    void a(cP context, PointD originalLocation, PointD newLocation);

    /** The drag was cancelled. */
    void a(cP context, PointD originalLocation);

    /** The drag finished at the new location. */
    void b(cP context, PointD originalLocation, PointD newLocation);
}
