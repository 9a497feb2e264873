// Stand-in for the graph library's layout graph: the nodes of a graph to lay out with their
// layouts (X, a), sizes (ad, b), children and data providers under keys (m, a).
package com.yworks.yfiles.b;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import com.yworks.yfiles.algorithms.P;
import com.yworks.yfiles.algorithms.W;
import com.yworks.yfiles.algorithms.aP;
import com.yworks.yfiles.algorithms.aT;
import com.yworks.yfiles.algorithms.ap;
import com.yworks.yfiles.algorithms.ar;

public class bj {

    private final ar nodes = new ar();
    private final Map<ap, aT> layouts = new IdentityHashMap<ap, aT>();
    private final Map<Object, Object> data = new IdentityHashMap<Object, Object>();

    public bj() {
    }

    /** Adds a node with its layout. */
    public ap addNode(Object item, aT layout) {
        ap node = new ap(item);
        nodes.add(node);
        layouts.put(node, layout);
        return node;
    }

    List<ap> nodes() {
        return new ArrayList<ap>(nodes);
    }

    /** A cursor over the nodes. */
    public W aB() {
        return nodes.bp();
    }

    /** The layout of the node. */
    public aT X(ap node) {
        return layouts.get(node);
    }

    /** Sets the layout of the node. */
    public void a(ap node, aT layout) {
        layouts.put(node, layout);
    }

    /** The size of the node. */
    public aP ad(ap node) {
        return layouts.get(node);
    }

    /** Sets the size of the node, keeping its position. */
    public void b(ap node, double width, double height) {
        aT l = layouts.get(node);
        layouts.put(node, new aT(l.getX(), l.getY(), width, height));
    }

    /** The data provider under the key, or null. */
    public P m(Object key) {
        Object o = data.get(key);
        return o instanceof P ? (P) o : null;
    }

    /** Registers the data provider under the key. */
    public void a(Object key, P provider) {
        data.put(key, provider);
    }
}
