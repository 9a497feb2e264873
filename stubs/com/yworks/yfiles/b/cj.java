// Stand-in for the graph library's label layout settings of an edge label.
package com.yworks.yfiles.b;

public class cj {

    public cj() {
    }
}
