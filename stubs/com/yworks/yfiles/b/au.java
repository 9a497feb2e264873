// Stand-in for the graph library's layout algorithm: it lays out a layout graph (b).
package com.yworks.yfiles.b;

public interface au {

    void b(bj graph);
}
