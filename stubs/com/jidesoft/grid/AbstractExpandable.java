/*
 * Stand-in for the vendor's base expandable node: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

/**
 * A node that keeps a list of children and an expanded flag. Changes are passed on to the tree
 * table model that holds the node, unless the node is adjusting.
 */
public abstract class AbstractExpandable extends AbstractNode implements Expandable {
    private List<Object> children;
    private boolean expanded;
    private boolean expandable = true;
    private boolean adjusting;

    @Override
    public boolean isExpandable() {
        return expandable;
    }

    @Override
    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        if (this.expanded != expanded) {
            this.expanded = expanded;
            firePropertyChange("expanded", !expanded, expanded);
            notifyModel(true);
        }
    }

    /**
     * While adjusting, changes to the children are not passed on to the model.
     */
    public boolean isAdjusting() {
        return adjusting;
    }

    public void setAdjusting(boolean adjusting) {
        this.adjusting = adjusting;
    }

    @Override
    public boolean hasChildren() {
        List<?> list = getChildren();
        return list != null && !list.isEmpty();
    }

    @Override
    public List getChildren() {
        return children;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setChildren(List<?> children) {
        this.children = (List<Object>) children;
        if (children != null) {
            for (Object child : children) {
                if (child instanceof Node) {
                    ((Node) child).setParent(this);
                }
            }
        }
        notifyModel(false);
    }

    @Override
    public int getChildrenCount() {
        List<?> list = getChildren();
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getChildAt(int index) {
        List<?> list = getChildren();
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    @Override
    public int getChildIndex(Object child) {
        List<?> list = getChildren();
        return list == null ? -1 : list.indexOf(child);
    }

    @SuppressWarnings("unchecked")
    private List<Object> writableChildren() {
        List<?> list = getChildren();
        if (list == null) {
            children = new ArrayList<>();
            list = children;
        }
        return (List<Object>) list;
    }

    @Override
    public Object addChild(Object child) {
        return addChild(getChildrenCount(), child);
    }

    @Override
    public Object addChild(int index, Object child) {
        if (child == null) {
            return null;
        }
        List<Object> list = writableChildren();
        if (index < 0 || index > list.size()) {
            index = list.size();
        }
        list.add(index, child);
        if (child instanceof Node) {
            ((Node) child).setParent(this);
        }
        notifyModel(false);
        return child;
    }

    public void addChildren(List<?> newChildren) {
        addChildren(getChildrenCount(), newChildren);
    }

    /**
     * Inserts the children at the index among the children.
     */
    public void addChildren(int index, List<?> newChildren) {
        if (newChildren == null) {
            return;
        }
        List<Object> list = writableChildren();
        if (index < 0 || index > list.size()) {
            index = list.size();
        }
        for (Object child : newChildren) {
            list.add(index++, child);
            if (child instanceof Node) {
                ((Node) child).setParent(this);
            }
        }
        notifyModel(false);
    }

    @Override
    public boolean removeChild(Object child) {
        List<?> list = getChildren();
        if (list == null || !list.remove(child)) {
            return false;
        }
        if (child instanceof Node && ((Node) child).getParent() == this) {
            ((Node) child).setParent(null);
        }
        notifyModel(false);
        return true;
    }

    @Override
    public void removeChildren(List children) {
        List<?> list = getChildren();
        if (list == null || children == null || children.isEmpty()) {
            return;
        }
        for (Object child : new java.util.ArrayList<Object>(children)) {
            if (list.remove(child) && child instanceof Node && ((Node) child).getParent() == this) {
                ((Node) child).setParent(null);
            }
        }
        notifyModel(false);
    }

    /**
     * @return true if the node has children to show; the children of a node are never hidden by
     *         the node itself, so this is whether it has children
     */
    public boolean hasVisibleChildren() {
        return hasChildren();
    }

    @Override
    public void removeAllChildren() {
        List<?> list = getChildren();
        if (list == null || list.isEmpty()) {
            return;
        }
        for (Object child : list) {
            if (child instanceof Node && ((Node) child).getParent() == this) {
                ((Node) child).setParent(null);
            }
        }
        list.clear();
        notifyModel(false);
    }

    /**
     * Tells the model that the children of this node changed.
     */
    public void notifyChildrenChanged() {
        notifyModel(false);
    }

    private void notifyModel(boolean expansion) {
        TreeTableModel model = getTreeTableModel();
        if (model == null) {
            return;
        }
        if (adjusting) {
            model.forgetShownRows();
        } else {
            model.nodeChanged(this, expansion);
        }
    }
}
