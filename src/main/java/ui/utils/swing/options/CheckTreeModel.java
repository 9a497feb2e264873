package ui.utils.swing.options;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Model of an options tree. Subclasses build the nodes under the root they create; the model
 * changes check states on behalf of the tree and tells its view listeners about each change.
 */
public class CheckTreeModel extends DefaultTreeModel {

    private CheckTreeNode rootNode;
    private final List<ViewEventListener> listeners = new ArrayList<ViewEventListener>();
    private final Map<CheckTreeNode, Set<CheckTreeNode>> registry = new HashMap<CheckTreeNode, Set<CheckTreeNode>>();

    public CheckTreeModel() {
        super(null);
    }

    /** Creates the root node, once, when it is first asked for. */
    protected CheckTreeNode createRootNode() {
        return createRoot();
    }

    /** The default root: an empty label. */
    protected CheckTreeNode createRoot() {
        return new CheckTreeNode("");
    }

    public CheckTreeNode getRootItem() {
        if (rootNode == null) {
            rootNode = createRootNode();
            setRoot(rootNode);
        }
        return rootNode;
    }

    public CheckTreeNode getRootNode() {
        return getRootItem();
    }

    @Override
    public Object getRoot() {
        return getRootItem();
    }

    /** Tells the views that the nodes were rebuilt. */
    public void rebuild() {
        nodeStructureChanged(getRootNode());
    }

    /** The child at the index of the parent. */
    public Object getChildAt(Object parent, int index) {
        return getChild(parent, index);
    }

    /** The child of the parent labelled with the name, or null. */
    public DefaultMutableTreeNode findChildNode(DefaultMutableTreeNode parent, String name) {
        if (parent == null) {
            return null;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            TreeNode child = parent.getChildAt(i);
            if (child instanceof DefaultMutableTreeNode && String.valueOf(child).equals(name)) {
                return (DefaultMutableTreeNode) child;
            }
        }
        return null;
    }

    /**
     * Registers a node: nodes that are equal share their check state, so checking one checks the
     * others.
     */
    public void registerNode(CheckTreeNode node) {
        Set<CheckTreeNode> set = registry.get(node);
        if (set == null) {
            set = new LinkedHashSet<CheckTreeNode>();
            registry.put(node, set);
        }
        set.add(node);
        node.setRelatedNodes(set);
    }

    public void addViewEventListener(ViewEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addListener(ViewEventListener listener) {
        addViewEventListener(listener);
    }

    public void removeViewEventListener(ViewEventListener listener) {
        listeners.remove(listener);
    }

    /** Tells every view listener about the change. */
    public void fireCheckChanged(ViewEvent event) {
        for (ViewEventListener l : new ArrayList<ViewEventListener>(listeners)) {
            l.viewChanged(event);
        }
    }

    /**
     * Checks or unchecks the node and the nodes related to it, repaints the changed nodes and
     * tells the listeners which nodes changed.
     */
    @SuppressWarnings("unchecked")
    public void setNodeChecked(CheckTreeNode node, boolean checked) {
        Set<CheckTreeNode> changed = new LinkedHashSet<CheckTreeNode>();
        for (CheckTreeNode related : new ArrayList<CheckTreeNode>(node.getRelatedNodes())) {
            related.check(checked, changed);
        }
        for (CheckTreeNode n : changed) {
            nodeChanged(n);
        }
        fireCheckChanged(new ViewEvent(this, ViewEvent.Kind.Viewable, !checked, checked, changed));
    }
}
