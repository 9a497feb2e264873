// Stand-in for the graph library's size: width (cO) and height.
package com.yworks.yfiles.algorithms;

public interface aP {

    double cO();

    double getHeight();
}
