// Stand-in for the graph library's mouse event arguments: the world location and the Swing event (arq).
package com.yworks.yfiles.view;

import java.awt.event.MouseEvent;

import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.utils.z;

public class bI extends z {

    private final PointD location;
    private final MouseEvent event;

    public bI(PointD location, MouseEvent event) {
        this.location = location;
        this.event = event;
    }

    public PointD getLocation() {
        return location;
    }

    /** The Swing mouse event. */
    public MouseEvent arq() {
        return event;
    }
}
