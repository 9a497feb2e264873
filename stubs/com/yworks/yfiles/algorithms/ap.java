// Stand-in for the graph library's layout graph node: its children (aP, empty when it has none).
package com.yworks.yfiles.algorithms;

public class ap {

    private final Object item;
    final ar children = new ar();

    public ap(Object item) {
        this.item = item;
    }

    /** The graph item this node stands for. */
    public Object getItem() {
        return item;
    }

    /** The child nodes. */
    public ar aP() {
        return children;
    }
}
