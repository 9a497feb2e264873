// Stand-in for the graph library's table row: a stripe with child rows (li).
package com.yworks.yfiles.graph;

import java.util.List;

public interface ee extends ef {

    /** The child rows. */
    List<ee> li();
}
