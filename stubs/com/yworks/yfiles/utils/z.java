// Stand-in for the graph library's event argument base.
package com.yworks.yfiles.utils;

public class z {

    public z() {
    }
}
