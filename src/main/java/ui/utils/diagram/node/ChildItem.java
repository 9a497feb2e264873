/*
 * Base for items placed inside a GroupNode: setGroup keeps the back reference, subclasses build
 * their graph node in createNode, and getNode returns the stored graph item only when it is an
 * INode, otherwise null.
 */
package ui.utils.diagram.node;

import com.yworks.yfiles.graph.INode;

import ui.utils.graph.ModelGraph;

/*** DEFAULT NODE ***/

public abstract class ChildItem extends GraphItem {
    private GroupNode parent;

    public void setGroup(GroupNode parent) {
        this.parent = parent;
    }

    public GroupNode getGroup() {
        return parent;
    }

    public abstract INode createNode(ModelGraph graph);

    public INode getNode() {
        return (getGraphItem() instanceof INode) ? (INode) getGraphItem() : null;
    }

    /*** PROPERTIES ***/

    public boolean isContainer() {
        return false;
    }
}
