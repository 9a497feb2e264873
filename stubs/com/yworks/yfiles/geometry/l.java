// Stand-in for the graph library's read-only size: cO() is the width.
package com.yworks.yfiles.geometry;

public interface l {

    double cO();

    double getHeight();
}
