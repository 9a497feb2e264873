/*
 * Stand-in for the vendor's expandable node interface: a small working replacement written from
 * the program's callers.
 */
package com.jidesoft.grid;

import java.util.List;

/**
 * A node with children that can be shown (expanded) or hidden (collapsed).
 */
public interface Expandable extends Node {

    boolean isExpandable();

    void setExpandable(boolean expandable);

    boolean isExpanded();

    void setExpanded(boolean expanded);

    boolean hasChildren();

    List getChildren();

    void setChildren(List<?> children);

    int getChildrenCount();

    Object getChildAt(int index);

    int getChildIndex(Object child);

    Object addChild(Object child);

    Object addChild(int index, Object child);

    boolean removeChild(Object child);

    void removeAllChildren();

    /**
     * Removes the given children.
     */
    void removeChildren(List children);
}
