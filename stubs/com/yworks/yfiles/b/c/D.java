// Stand-in for the graph library's layered layout data: node halos (o), edge label settings (ac), incremental hints (Ki) and port constraints at edge sources (As) and targets (At).
package com.yworks.yfiles.b.c;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.yworks.yfiles.b.aX;
import com.yworks.yfiles.b.bF;
import com.yworks.yfiles.b.ca;
import com.yworks.yfiles.b.cj;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.graph.dF;
import com.yworks.yfiles.graph.dP;
import com.yworks.yfiles.graph.dY;

public class D implements aX {

    private final Map<INode, bF> nodeHalos = new HashMap<INode, bF>();
    private final Map<dP, cj> edgeLabelSettings = new HashMap<dP, cj>();
    private final IncrementalHints hints = new IncrementalHints();
    private final PortConstraints sourceConstraints = new PortConstraints();
    private final PortConstraints targetConstraints = new PortConstraints();

    public D() {
    }

    /** Sets the node halos. */
    public void o(Map<INode, bF> halos) {
        nodeHalos.clear();
        nodeHalos.putAll(halos);
    }

    /** Sets the edge label settings. */
    public void ac(Map<dP, cj> settings) {
        edgeLabelSettings.clear();
        edgeLabelSettings.putAll(settings);
    }

    /** The incremental hints. */
    public IncrementalHints Ki() {
        return hints;
    }

    /** The port constraints at edge sources. */
    public PortConstraints As() {
        return sourceConstraints;
    }

    /** The port constraints at edge targets. */
    public PortConstraints At() {
        return targetConstraints;
    }

    /** Incremental hints: nodes (T) and edges (U) to place anew. */
    public static final class IncrementalHints {
        private final Set<INode> nodes = new HashSet<INode>();
        private final Set<dY> edges = new HashSet<dY>();

        public void T(Set<INode> nodes) {
            this.nodes.clear();
            this.nodes.addAll(nodes);
        }

        public void U(Set<dY> edges) {
            this.edges.clear();
            this.edges.addAll(edges);
        }
    }

    /** Port constraints: their mapping from edges (xF). */
    public static final class PortConstraints {
        private final Mapper mapper = new Mapper();

        public Mapper xF() {
            return mapper;
        }
    }

    /** Mapping from edges to port constraints (h sets one). */
    public static final class Mapper {
        private final Map<dF, ca> values = new HashMap<dF, ca>();

        public void h(dF edge, ca value) {
            values.put(edge, value);
        }
    }
}
