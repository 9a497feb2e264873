// Stand-in for the graph library's table column: a stripe with child columns (kz).
package com.yworks.yfiles.graph;

import java.util.List;

public interface dB extends ef {

    /** The child columns. */
    List<dB> kz();
}
