package ui.utils.swing.tree.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import ui.data.SelectableObject;

/**
 * Tree model over check box tree nodes that keeps, for each design object, the nodes that show
 * it, so that views can find, refresh and select the nodes of an object.
 */
public class ComponentTreeModel<T extends CheckBoxTreeNode> extends DefaultTreeModel {

    /**
     * Maps each object to its nodes: a single node, or an ArrayList of nodes for an object shown
     * by several nodes. A class of its own, so that subclasses over the raw model keep the key type.
     */
    @SuppressWarnings("serial")
    public static class ObjectNodeMap extends HashMap<SelectableObject, Object> {
    }

    /** The nodes of each object. */
    protected final ObjectNodeMap nodeMap = new ObjectNodeMap();
    private T selectedNode;

    public ComponentTreeModel(T root) {
        super(root);
    }

    @SuppressWarnings("unchecked")
    public T getRootNode() {
        return (T) getRoot();
    }

    /** The root node itself, read without getRoot, which subclasses answer through this method. */
    @SuppressWarnings("unchecked")
    public T getTreeRootNode() {
        return (T) root;
    }

    /** Records that the node shows the object. */
    @SuppressWarnings("unchecked")
    protected synchronized void mapObjectNode(SelectableObject key, T node) {
        if (key == null || node == null) {
            return;
        }
        Object current = nodeMap.get(key);
        if (current == null) {
            nodeMap.put(key, node);
        } else if (current instanceof ArrayList) {
            ArrayList<T> nodes = (ArrayList<T>) current;
            if (!nodes.contains(node)) {
                nodes.add(node);
            }
        } else if (current != node) {
            ArrayList<T> nodes = new ArrayList<T>(2);
            nodes.add((T) current);
            nodes.add(node);
            nodeMap.put(key, nodes);
        }
    }

    /** All the nodes that show the object, in the order they were mapped; empty when none. */
    @SuppressWarnings("unchecked")
    protected synchronized ArrayList<T> collectNodes(SelectableObject obj) {
        Object current = obj != null ? nodeMap.get(obj) : null;
        if (current == null) {
            return new ArrayList<T>();
        }
        if (current instanceof ArrayList) {
            return new ArrayList<T>((ArrayList<T>) current);
        }
        ArrayList<T> nodes = new ArrayList<T>(1);
        nodes.add((T) current);
        return nodes;
    }

    /** The first node that shows the object, or null. */
    public synchronized T getNode(SelectableObject obj) {
        ArrayList<T> nodes = collectNodes(obj);
        return nodes.isEmpty() ? null : nodes.get(0);
    }

    public synchronized T getNodeFor(SelectableObject obj) {
        return getNode(obj);
    }

    /** All the nodes that show the object; empty when there are none. */
    public synchronized ArrayList<T> findNodesFor(SelectableObject obj) {
        return collectNodes(obj);
    }

    /** Makes the node of the object the selected node of the model. */
    public synchronized void selectObject(SelectableObject obj) {
        selectedNode = getNode(obj);
    }

    public synchronized T getSelectedNode() {
        return selectedNode;
    }

    /** Tells the listeners that the nodes of the object changed. */
    public synchronized void refreshNode(SelectableObject obj) {
        for (T node : findNodesFor(obj)) {
            nodeChanged(node);
        }
    }

    /**
     * Takes the nodes of the object out of the tree and forgets them; with omitParent the nodes
     * stay and only their children go.
     */
    protected synchronized void removeSubtree(SelectableObject source, boolean omitParent) {
        for (T node : collectNodes(source)) {
            boolean detach = !omitParent && node.getParent() != null;
            forgetNodesUnder(node, !detach);
            if (detach) {
                removeNodeFromParent(node);
            } else {
                node.removeAllChildren();
                nodeStructureChanged(node);
            }
        }
        if (!omitParent) {
            nodeMap.remove(source);
        }
    }

    /** Drops the mapping and selection of every node in the subtree of top, keeping top if asked. */
    private void forgetNodesUnder(TreeNode top, boolean keepTop) {
        Iterator<Map.Entry<SelectableObject, Object>> it = nodeMap.entrySet().iterator();
        while (it.hasNext()) {
            Object value = it.next().getValue();
            if (value instanceof ArrayList) {
                ArrayList<?> nodes = (ArrayList<?>) value;
                for (Iterator<?> ni = nodes.iterator(); ni.hasNext();) {
                    if (isInSubtree((TreeNode) ni.next(), top, keepTop)) {
                        ni.remove();
                    }
                }
                if (nodes.isEmpty()) {
                    it.remove();
                }
            } else if (isInSubtree((TreeNode) value, top, keepTop)) {
                it.remove();
            }
        }
        if (selectedNode != null && isInSubtree(selectedNode, top, keepTop)) {
            selectedNode = null;
        }
    }

    /** Whether node lies in the subtree of top, top itself excluded when keepTop. */
    private static boolean isInSubtree(TreeNode node, TreeNode top, boolean keepTop) {
        if (keepTop && node == top) {
            return false;
        }
        for (TreeNode n = node; n != null; n = n.getParent()) {
            if (n == top) {
                return true;
            }
        }
        return false;
    }

    /** Removes every node below the root and forgets the object mapping. */
    protected synchronized void clearTree() {
        nodeMap.clear();
        selectedNode = null;
        T root = getRootNode();
        if (root != null) {
            root.removeAllChildren();
            nodeStructureChanged(root);
        }
    }

    /** Releases the object mapping so that the model holds no design objects. */
    public synchronized void cleanup() {
        nodeMap.clear();
        selectedNode = null;
    }
}
