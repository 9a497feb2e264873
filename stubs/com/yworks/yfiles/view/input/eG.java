// Stand-in for the graph library's navigation input mode: it opens (bU) and closes (bX) group
// nodes through the folding view of the graph and tells its listeners (aI: opened, aG: closed).
package com.yworks.yfiles.view.input;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.graph.dL;
import com.yworks.yfiles.graph.dM;
import com.yworks.yfiles.utils.I;
import com.yworks.yfiles.utils.IEventHandler;

public class eG extends a {

    private boolean collapseGroupAllowed = true;
    private boolean expandGroupAllowed = true;
    private boolean fittingContentAfterGroupActionsEnabled = true;
    private final List<IEventHandler<I<INode>>> expandedListeners = new CopyOnWriteArrayList<IEventHandler<I<INode>>>();
    private final List<IEventHandler<I<INode>>> collapsedListeners = new CopyOnWriteArrayList<IEventHandler<I<INode>>>();

    public eG() {
    }

    public void setCollapseGroupAllowed(boolean allowed) {
        this.collapseGroupAllowed = allowed;
    }

    public void setExpandGroupAllowed(boolean allowed) {
        this.expandGroupAllowed = allowed;
    }

    public void setFittingContentAfterGroupActionsEnabled(boolean enabled) {
        this.fittingContentAfterGroupActionsEnabled = enabled;
    }

    /** Adds a listener told when a group node was opened. */
    public void aI(IEventHandler<I<INode>> listener) {
        expandedListeners.add(listener);
    }

    /** Adds a listener told when a group node was closed. */
    public void aG(IEventHandler<I<INode>> listener) {
        collapsedListeners.add(listener);
    }

    /** Opens the group node. */
    public void bU(INode node) {
        dL view = view();
        if (expandGroupAllowed && node != null && view != null && !view.ai(node)) {
            view.setExpanded(node, true);
            I<INode> args = new I<INode>(node);
            expandedListeners.forEach(l -> l.onEvent(this, args));
            done();
        }
    }

    /** Closes the group node. */
    public void bX(INode node) {
        dL view = view();
        if (collapseGroupAllowed && node != null && view != null && view.ai(node)) {
            view.setExpanded(node, false);
            I<INode> args = new I<INode>(node);
            collapsedListeners.forEach(l -> l.onEvent(this, args));
            done();
        }
    }

    /** Opens a closed group node or closes an open one. */
    void toggle(INode node) {
        dL view = view();
        if (view != null && view.ai(node)) {
            bX(node);
        } else {
            bU(node);
        }
    }

    private dL view() {
        cP context = getInputModeContext();
        dM graph = context != null ? context.getGraph() : null;
        return graph != null ? graph.on() : null;
    }

    private void done() {
        cP context = getInputModeContext();
        if (context != null && context.jY() != null) {
            if (fittingContentAfterGroupActionsEnabled) {
                context.jY().fitContent();
            }
            context.jY().repaint();
        }
    }
}
