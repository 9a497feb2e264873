/*
 * Stand-in for the vendor's tree-table node interface: a small working replacement written from
 * the program's callers.
 */
package com.jidesoft.grid;

/**
 * A node of a tree of rows: it knows its parent and its place among its siblings.
 */
public interface Node {

    Expandable getParent();

    void setParent(Expandable parent);

    /**
     * @return 0 for a top-level node, one more for each ancestor below the root
     */
    int getLevel();

    Node getPreviousSibling();

    Node getNextSibling();
}
