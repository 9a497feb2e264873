// Stand-in for the graph library's read-only rectangle.
package com.yworks.yfiles.geometry;

public interface IRectangle {

    double getX();

    double getY();

    double getWidth();

    double getHeight();
}
