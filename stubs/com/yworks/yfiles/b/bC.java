// Stand-in for the graph library's layout that places labels: its label placement settings (CN).
package com.yworks.yfiles.b;

public interface bC {

    Object CN();
}
