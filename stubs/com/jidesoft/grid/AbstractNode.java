/*
 * Stand-in for the vendor's base node class: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.grid;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;

/**
 * A node that keeps its parent and reports property changes to its listeners.
 */
public abstract class AbstractNode implements Node {
    private Expandable parent;
    private PropertyChangeSupport changeSupport;

    @Override
    public Expandable getParent() {
        return parent;
    }

    @Override
    public void setParent(Expandable parent) {
        this.parent = parent;
    }

    @Override
    public int getLevel() {
        int level = 0;
        for (Expandable p = getParent(); p != null && !(p instanceof RootExpandableRow); p = p.getParent()) {
            level++;
        }
        return level;
    }

    @Override
    public Node getPreviousSibling() {
        return sibling(-1);
    }

    @Override
    public Node getNextSibling() {
        return sibling(1);
    }

    private Node sibling(int offset) {
        Expandable p = getParent();
        if (p == null) {
            return null;
        }
        List<?> children = p.getChildren();
        if (children == null) {
            return null;
        }
        int index = children.indexOf(this) + offset;
        if (index < 0 || index >= children.size() || index == children.indexOf(this)) {
            return null;
        }
        Object sibling = children.get(index);
        return sibling instanceof Node ? (Node) sibling : null;
    }

    /**
     * @return the tree table model that holds this node, found through the root of its tree, or
     *         null when the node is in no model
     */
    public TreeTableModel getTreeTableModel() {
        Expandable p = this instanceof Expandable ? (Expandable) this : getParent();
        while (p != null && !(p instanceof RootExpandableRow)) {
            p = p.getParent();
        }
        return p == null ? null : ((RootExpandableRow) p).getTreeTableModel();
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (changeSupport != null) {
            changeSupport.removePropertyChangeListener(listener);
        }
    }

    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        if (changeSupport != null) {
            changeSupport.firePropertyChange(propertyName, oldValue, newValue);
        }
    }
}
