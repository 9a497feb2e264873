// Stand-in for the graph library's layout data marking the nodes a layout should keep in focus (bh adds one).
package com.yworks.yfiles.b;

import java.util.ArrayList;
import java.util.List;

import com.yworks.yfiles.graph.INode;

public class O implements aX {

    private final List<INode> nodes = new ArrayList<INode>();

    public O() {
    }

    /** Adds a node. */
    public void bh(INode node) {
        nodes.add(node);
    }
}
