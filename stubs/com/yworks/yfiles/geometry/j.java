// Stand-in for the graph library's read-only point: x and y.
package com.yworks.yfiles.geometry;

public interface j {

    double getX();

    double getY();
}
