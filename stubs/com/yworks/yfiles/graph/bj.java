// Stand-in for the graph library's folding manager of a master graph: it makes the view (mp), takes folding settings (a), gives the master graph (mo) and the state of a node (P: here the node itself).
package com.yworks.yfiles.graph;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.geometry.SizeD;

public class bj {

    private final dM master;
    private X settings = new X();
    private dL view;
    private final Set<INode> closed = Collections.newSetFromMap(new WeakHashMap<INode, Boolean>());

    public bj(dM master) {
        this.master = master;
    }

    /** The folding view of the master graph. */
    public dL mp() {
        if (view == null) {
            view = new View();
            if (master instanceof Z) {
                ((Z) master).setFoldingView(view);
            }
        }
        return view;
    }

    /** Sets the folding settings. */
    public void a(X settings) {
        this.settings = settings;
    }

    /** The master graph. */
    public dM mo() {
        return master;
    }

    /** The state of the node in the view; here the node itself. */
    public INode P(INode node) {
        return node;
    }

    private final class View implements dL {

        @Override
        public dM getGraph() {
            return master;
        }

        @Override
        public bj od() {
            return bj.this;
        }

        @Override
        public INode x(INode viewNode) {
            return viewNode;
        }

        @Override
        public dY z(dY masterItem) {
            return masterItem;
        }

        @Override
        public boolean ai(INode node) {
            return !closed.contains(node);
        }

        @Override
        public void setExpanded(INode node, boolean expanded) {
            if (expanded) {
                closed.remove(node);
            } else if (closed.add(node)) {
                SizeD size = settings.folderSize();
                RectD r = node.getLayout().iB();
                master.a(node, new RectD(r.x, r.y, size.width, size.height));
            }
        }
    }
}
