// Stand-in for the graph library's node cursor: whether it is on a node (E), the node (M) and the step to the next one.
package com.yworks.yfiles.algorithms;

public interface W {

    boolean E();

    ap M();

    void next();
}
