package ui.utils.swing.tree.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.DefaultTreeModel;

import ui.data.SelectableObject;

/**
 * Tree model over check box tree nodes that keeps, for each design object, the nodes that show
 * it, so that views can find, refresh and select the nodes of an object.
 */
public class ComponentTreeModel<T extends CheckBoxTreeNode> extends DefaultTreeModel {

    private final Map<SelectableObject, ArrayList<T>> nodesByObject = new HashMap<SelectableObject, ArrayList<T>>();
    private T selectedNode;

    public ComponentTreeModel(T root) {
        super(root);
    }

    @SuppressWarnings("unchecked")
    public T getRootNode() {
        return (T) getRoot();
    }

    public T getTreeRootNode() {
        return getRootNode();
    }

    /** Records that the node shows the object. */
    public synchronized void mapObjectNode(SelectableObject key, T node) {
        if (key == null || node == null) {
            return;
        }
        ArrayList<T> nodes = nodesByObject.get(key);
        if (nodes == null) {
            nodes = new ArrayList<T>(1);
            nodesByObject.put(key, nodes);
        }
        if (!nodes.contains(node)) {
            nodes.add(node);
        }
    }

    /** The first node that shows the object, or null. */
    public synchronized T getNode(SelectableObject obj) {
        ArrayList<T> nodes = obj != null ? nodesByObject.get(obj) : null;
        return nodes == null || nodes.isEmpty() ? null : nodes.get(0);
    }

    public synchronized T getNodeFor(SelectableObject obj) {
        return getNode(obj);
    }

    /** All the nodes that show the object; empty when there are none. */
    public synchronized ArrayList<T> findNodesFor(SelectableObject obj) {
        ArrayList<T> nodes = obj != null ? nodesByObject.get(obj) : null;
        return nodes == null ? new ArrayList<T>() : new ArrayList<T>(nodes);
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

    /** Removes every node below the root and forgets the object mapping. */
    protected synchronized void clearTree() {
        nodesByObject.clear();
        selectedNode = null;
        T root = getRootNode();
        if (root != null) {
            root.removeAllChildren();
            nodeStructureChanged(root);
        }
    }

    /** Releases the object mapping so that the model holds no design objects. */
    public synchronized void cleanup() {
        nodesByObject.clear();
        selectedNode = null;
    }
}
