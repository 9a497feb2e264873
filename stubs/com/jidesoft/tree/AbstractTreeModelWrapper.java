/*
 * Part of the stand-ins for the vendor's tree model wrappers: a small working replacement written
 * from the program's callers.
 */
package com.jidesoft.tree;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A wrapper over a tree model with the same root, whose subclasses decide which children (and in
 * which order) each node shows. It rebuilds its view and tells its listeners when the wrapped
 * model changes.
 */
abstract class AbstractTreeModelWrapper extends AbstractTreeModel implements TreeModelWrapper, TreeModelListener {
    protected TreeModel _model;

    protected AbstractTreeModelWrapper(TreeModel model) {
        setActualModelInternal(model);
    }

    @Override
    public TreeModel getActualModel() {
        return _model;
    }

    /**
     * Swaps the wrapped model. The program does this only to let go of a tree's model while the
     * tree is cleaned up (FilterTree.cleanup, before it drops its renderer, which can't draw the
     * new empty root), so the listeners are told once that event is done.
     */
    public void setActualModel(TreeModel model) {
        setActualModelInternal(model);
        invalidate();
        javax.swing.SwingUtilities.invokeLater(() -> fireTreeStructureChanged());
    }

    private void setActualModelInternal(TreeModel model) {
        if (_model != null) {
            _model.removeTreeModelListener(this);
        }
        _model = model;
        if (_model != null) {
            _model.addTreeModelListener(this);
        }
    }

    /**
     * Drops the children the wrapper worked out.
     */
    protected abstract void invalidate();

    @Override
    public Object getRoot() {
        return _model == null ? null : _model.getRoot();
    }

    @Override
    public boolean isLeaf(Object node) {
        return _model == null || _model.isLeaf(node);
    }

    @Override
    public void valueForPathChanged(TreePath path, Object newValue) {
        if (_model != null) {
            _model.valueForPathChanged(path, newValue);
        }
    }

    @Override
    public int getIndexOfChild(Object parent, Object child) {
        for (int i = 0; i < getChildCount(parent); i++) {
            if (getChild(parent, i) == child || (child != null && child.equals(getChild(parent, i)))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return true while the wrapper shows the children of the wrapped model as they are, so its
     *         events can be passed on unchanged
     */
    protected abstract boolean isPassThrough();

    private void changed(TreeModelEvent e, int kind) {
        if (isPassThrough()) {
            invalidate();
            TreeModelEvent event = new TreeModelEvent(this, e.getTreePath(), e.getChildIndices(), e.getChildren());
            for (TreeModelListener l : getTreeModelListeners()) {
                switch (kind) {
                    case 0:
                        l.treeNodesChanged(event);
                        break;
                    case 1:
                        l.treeNodesInserted(event);
                        break;
                    case 2:
                        l.treeNodesRemoved(event);
                        break;
                    default:
                        l.treeStructureChanged(event);
                }
            }
            return;
        }
        invalidate();
        if (kind == 0) {
            Object[] children = e.getChildren();
            Object parent = e.getTreePath() == null ? null : e.getTreePath().getLastPathComponent();
            if (children == null || parent == null) {
                fireTreeNodesChanged(this, e.getPath(), null, null);
                return;
            }
            java.util.List<Integer> indexes = new java.util.ArrayList<>();
            java.util.List<Object> shown = new java.util.ArrayList<>();
            for (Object child : children) {
                int index = getIndexOfChild(parent, child);
                if (index >= 0) {
                    indexes.add(index);
                    shown.add(child);
                }
            }
            if (!indexes.isEmpty()) {
                fireTreeNodesChanged(this, e.getPath(), indexes.stream().mapToInt(Integer::intValue).toArray(), shown.toArray());
            }
        } else {
            fireTreeStructureChanged(this, e.getPath() != null && e.getPath().length > 0 ? e.getPath() : new Object[]{getRoot()});
        }
    }

    @Override
    public void treeNodesChanged(TreeModelEvent e) {
        changed(e, 0);
    }

    @Override
    public void treeNodesInserted(TreeModelEvent e) {
        changed(e, 1);
    }

    @Override
    public void treeNodesRemoved(TreeModelEvent e) {
        changed(e, 2);
    }

    @Override
    public void treeStructureChanged(TreeModelEvent e) {
        changed(e, 3);
    }
}
