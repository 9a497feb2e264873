/*
 * Stand-in for the vendor's tree model base: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.tree;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree model base that keeps the listeners and fires the events; subclasses give the nodes.
 */
public abstract class AbstractTreeModel implements TreeModel {
    protected final EventListenerList listenerList = new EventListenerList();

    @Override
    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    @Override
    public void addTreeModelListener(TreeModelListener l) {
        listenerList.add(TreeModelListener.class, l);
    }

    @Override
    public void removeTreeModelListener(TreeModelListener l) {
        listenerList.remove(TreeModelListener.class, l);
    }

    public TreeModelListener[] getTreeModelListeners() {
        return listenerList.getListeners(TreeModelListener.class);
    }

    public void fireTreeNodesChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
        TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
        for (TreeModelListener l : getTreeModelListeners()) {
            l.treeNodesChanged(e);
        }
    }

    public void fireTreeNodesInserted(Object source, Object[] path, int[] childIndices, Object[] children) {
        TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
        for (TreeModelListener l : getTreeModelListeners()) {
            l.treeNodesInserted(e);
        }
    }

    public void fireTreeNodesRemoved(Object source, Object[] path, int[] childIndices, Object[] children) {
        TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
        for (TreeModelListener l : getTreeModelListeners()) {
            l.treeNodesRemoved(e);
        }
    }

    public void fireTreeStructureChanged(Object source, Object[] path) {
        fireTreeStructureChanged(source, path, null, null);
    }

    public void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
        TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
        for (TreeModelListener l : getTreeModelListeners()) {
            l.treeStructureChanged(e);
        }
    }

    /**
     * Tells the listeners that the structure under the last node of the path changed.
     */
    public void fireTreeStructureChanged(Object source, javax.swing.tree.TreePath path) {
        fireTreeStructureChanged(source, path.getPath());
    }

    /**
     * Tells the listeners that the whole tree changed.
     */
    public void fireTreeStructureChanged() {
        Object root = getRoot();
        if (root != null) {
            fireTreeStructureChanged(this, new Object[]{root});
        }
    }
}
