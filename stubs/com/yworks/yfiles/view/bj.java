// Stand-in for the graph library's canvas context: the component being drawn or used (jY) and its zoom.
package com.yworks.yfiles.view;

public interface bj {

    CanvasComponent jY();

    default double getZoom() {
        CanvasComponent c = jY();
        return c != null ? c.getZoom() : 1.0;
    }
}
