// Stand-in for the graph library's layered layout: it places the nodes of a layout graph in layers along the edges (left to right or top to bottom by the orientation), groups around their children; the other settings are kept.
package com.yworks.yfiles.b.c;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.yworks.yfiles.algorithms.P;
import com.yworks.yfiles.algorithms.W;
import com.yworks.yfiles.algorithms.aT;
import com.yworks.yfiles.algorithms.ap;
import com.yworks.yfiles.b.au;
import com.yworks.yfiles.b.bC;
import com.yworks.yfiles.b.bj;
import com.yworks.yfiles.b.bx;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.graph.dF;

/**
 * Places childless nodes in layers. Each starts in layer 0 and is moved one layer past the source
 * node of any outgoing edge, for at most as many rounds as there are childless nodes. Layers are
 * stacked along the orientation with fixed gaps, and nodes are lined up within each layer. Groups
 * are then fitted around their children. Of the stored settings, only the orientation changes the
 * result.
 */
public class z implements au, bC {

    private static final double LAYER_GAP = 60;
    private static final double NODE_GAP = 30;
    private static final double GROUP_INSET = 15;

    private bx orientation = bx.aBo;
    private af mode = af.aTw;
    private w nodePlacement;
    private aw edgeLayout = new aw();
    private com.yworks.yfiles.b.P partitionGrid;
    private long maximumDuration = Long.MAX_VALUE;
    private final boolean[] flags = new boolean[6];
    private final com.yworks.yfiles.b.aT labeling = new com.yworks.yfiles.b.aT();

    public z() {
    }

    public void a(bx orientation) {
        this.orientation = orientation;
    }

    public void a(af mode) {
        this.mode = mode;
    }

    public void a(w placement) {
        this.nodePlacement = placement;
    }

    public void a(aw edgeLayout) {
        this.edgeLayout = edgeLayout;
    }

    public void a(com.yworks.yfiles.b.P grid) {
        this.partitionGrid = grid;
    }

    public void b(com.yworks.yfiles.b.P grid) {
        this.partitionGrid = grid;
    }

    /** The edge layout settings. */
    public aw Jf() {
        return edgeLayout;
    }

    /** Sets the longest time the layout may take, in milliseconds. */
    public void g(long milliseconds) {
        this.maximumDuration = milliseconds;
    }

    public void aE(boolean value) {
        flags[0] = value;
    }

    public void bf(boolean value) {
        flags[1] = value;
    }

    public void bV(boolean value) {
        flags[2] = value;
    }

    public void bW(boolean value) {
        flags[3] = value;
    }

    public void ca(boolean value) {
        flags[4] = value;
    }

    public void cb(boolean value) {
        flags[5] = value;
    }

    @Override
    public Object CN() {
        return labeling;
    }

    @Override
    public void b(bj graph) {
        List<ap> leaves = new ArrayList<ap>();
        List<ap> groups = new ArrayList<ap>();
        Map<Object, ap> byItem = new HashMap<Object, ap>();
        for (W c = graph.aB(); c.E(); c.next()) {
            ap n = c.M();
            byItem.put(n.getItem(), n);
            (n.aP().isEmpty() ? leaves : groups).add(n);
        }
        Map<ap, Integer> layer = new HashMap<ap, Integer>();
        for (ap n : leaves) {
            layer.put(n, 0);
        }
        P edgesOf = graph.m(com.yworks.yfiles.b.bb.EDGES);
        if (edgesOf != null) {
            for (int round = 0; round < leaves.size(); round++) {
                boolean changed = false;
                for (ap n : leaves) {
                    Object edges = edgesOf.get(n.getItem());
                    if (!(edges instanceof Iterable)) {
                        continue;
                    }
                    for (Object o : (Iterable<?>) edges) {
                        dF e = (dF) o;
                        ap target = byItem.get(e.getTargetPort().getOwner());
                        if (e.getSourcePort().getOwner() == n.getItem() && target != null && layer.containsKey(target)
                                && layer.get(target) <= layer.get(n)) {
                            layer.put(target, layer.get(n) + 1);
                            changed = true;
                        }
                    }
                }
                if (!changed) {
                    break;
                }
            }
        }
        Map<Integer, Double> offsetInLayer = new HashMap<Integer, Double>();
        Map<Integer, Double> layerDepth = new HashMap<Integer, Double>();
        boolean horizontal = orientation == bx.aBp;
        for (ap n : leaves) {
            aT l = graph.X(n);
            int k = layer.get(n);
            layerDepth.merge(k, horizontal ? l.cO() : l.getHeight(), Math::max);
        }
        Map<Integer, Double> layerStart = new HashMap<Integer, Double>();
        double pos = 0;
        int maxLayer = layerDepth.keySet().stream().mapToInt(Integer::intValue).max().orElse(-1);
        for (int k = 0; k <= maxLayer; k++) {
            layerStart.put(k, pos);
            pos += layerDepth.getOrDefault(k, 0.0) + LAYER_GAP;
        }
        for (ap n : leaves) {
            aT l = graph.X(n);
            int k = layer.get(n);
            double along = offsetInLayer.getOrDefault(k, 0.0);
            if (horizontal) {
                graph.a(n, new aT(layerStart.get(k), along, l.cO(), l.getHeight()));
                offsetInLayer.put(k, along + l.getHeight() + NODE_GAP);
            } else {
                graph.a(n, new aT(along, layerStart.get(k), l.cO(), l.getHeight()));
                offsetInLayer.put(k, along + l.cO() + NODE_GAP);
            }
        }
        // Repeating the fit once per group lets an outer group enclose inner groups that were
        // already fitted.
        for (int i = 0; i < groups.size(); i++) {
            for (ap g : groups) {
                fit(graph, g);
            }
        }
    }

    private static void fit(bj graph, ap group) {
        double x1 = Double.MAX_VALUE;
        double y1 = Double.MAX_VALUE;
        double x2 = -Double.MAX_VALUE;
        double y2 = -Double.MAX_VALUE;
        for (ap c : group.aP()) {
            aT l = graph.X(c);
            x1 = Math.min(x1, l.getX());
            y1 = Math.min(y1, l.getY());
            x2 = Math.max(x2, l.getX() + l.cO());
            y2 = Math.max(y2, l.getY() + l.getHeight());
        }
        // A group without children keeps its layout, since x1 then stays above x2.
        if (x1 <= x2) {
            graph.a(group, new aT(x1 - GROUP_INSET, y1 - 2 * GROUP_INSET, x2 - x1 + 2 * GROUP_INSET,
                    y2 - y1 + 3 * GROUP_INSET));
        }
    }
}
