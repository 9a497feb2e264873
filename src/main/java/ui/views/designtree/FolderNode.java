package ui.views.designtree;

import ui.data.design.Node2;

/**
 * Mutable tree node for a graph node shown as a folder in the design tree.
 */
public class FolderNode extends BaseDesignNode {
    
    /**
     * Constructor.
     * 
     * @param graphNode the Node2 user object that this node represents.
     */
    public FolderNode(Node2 graphNode) {
        super(graphNode);
    }

    /**
     * Get the number of things the node represents, which is the number of
     * child nodes.
     * 
     * @return the number of child nodes.
     * @see BaseDesignNode#getCount()
     */
    @Override
    public int getCount() {
        // Counts direct tree children only; graph children not yet added to the tree are not
        // included.
        return getChildCount();
    }
}
