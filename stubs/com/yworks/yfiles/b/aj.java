// Stand-in for the graph library's grouping of a layout graph: whether a node is a group (R), its children (q), whether the graph is flat (ap).
package com.yworks.yfiles.b;

import com.yworks.yfiles.algorithms.ap;
import com.yworks.yfiles.algorithms.ar;

public class aj {

    private final bj graph;

    public aj(bj graph) {
        this.graph = graph;
    }

    /** Whether the graph has no groups. */
    public static boolean ap(bj graph) {
        for (ap n : graph.nodes()) {
            if (!n.aP().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** Whether the node is a group. */
    public boolean R(ap node) {
        return !node.aP().isEmpty();
    }

    /** The children of the group. */
    public ar q(ap node) {
        return node.aP();
    }

    public void dispose() {
    }
}
