// Stand-in for the graph library's layout executor: it runs a layout algorithm on the graph of a
// view and tells its listeners (cX) when it is done. The graph's nodes are copied into a layout
// graph, the algorithm places them there, the new layouts are written back and group nodes are
// fitted around their children. The animation settings are kept; the result is shown at once.
package com.yworks.yfiles.b;

import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import com.yworks.yfiles.algorithms.W;
import com.yworks.yfiles.algorithms.aT;
import com.yworks.yfiles.algorithms.ap;
import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.graph.dM;
import com.yworks.yfiles.utils.A;
import com.yworks.yfiles.view.GraphComponent;

public class bb {

    private final GraphComponent view;
    private final au layout;
    private final List<A<ba>> finishedListeners = new ArrayList<A<ba>>();
    private final Options options = new Options();
    private aX layoutData;
    private Duration duration = Duration.ZERO;
    private final boolean[] flags = new boolean[5];

    /** Further settings of the run (bB). */
    public static final class Options {
        private boolean enabled = true;

        /** Sets the option. */
        public void bB(boolean enabled) {
            this.enabled = enabled;
        }
    }

    public bb(GraphComponent view, au layout) {
        this.view = view;
        this.layout = layout;
    }

    /** Further settings of the run. */
    public Options BS() {
        return options;
    }

    public void aP(boolean value) {
        flags[0] = value;
    }

    public void aQ(boolean value) {
        flags[1] = value;
    }

    public void aT(boolean value) {
        flags[2] = value;
    }

    public void aV(boolean value) {
        flags[3] = value;
    }

    public void aW(boolean value) {
        flags[4] = value;
    }

    /** Sets the layout data. */
    public void b(aX data) {
        this.layoutData = data;
    }

    /** Sets the animation duration. */
    public void d(Duration duration) {
        this.duration = duration;
    }

    /** Adds a listener told when the layout is done. */
    public void cX(A<ba> listener) {
        finishedListeners.add(listener);
    }

    /** Runs the layout and tells the listeners. */
    public void start() {
        dM graph = view.getGraph();
        if (graph != null) {
            run(graph);
        }
        view.aof();
        view.repaint();
        Runnable notify = () -> {
            ba args = new ba();
            for (A<ba> l : finishedListeners) {
                l.onEvent(this, args);
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            notify.run();
        } else {
            SwingUtilities.invokeLater(notify);
        }
    }

    private void run(dM graph) {
        bj layoutGraph = new bj();
        Map<INode, ap> map = new IdentityHashMap<INode, ap>();
        for (INode n : graph.jB()) {
            RectD r = n.getLayout().iB();
            map.put(n, layoutGraph.addNode(n, new aT(r.x, r.y, r.width, r.height)));
        }
        for (INode n : graph.jB()) {
            INode parent = graph.u(n);
            if (parent != null && map.containsKey(parent)) {
                map.get(parent).aP().add(map.get(n));
            }
        }
        layoutGraph.a(EDGES, key -> graph.e((INode) key));
        layout.b(layoutGraph);
        for (W c = layoutGraph.aB(); c.E(); c.next()) {
            ap node = c.M();
            aT l = layoutGraph.X(node);
            graph.a((INode) node.getItem(), new RectD(l.getX(), l.getY(), l.cO(), l.getHeight()));
        }
    }

    /** Data key under which the layout graph gives the edges at a graph node. */
    public static final Object EDGES = new Object();
}
