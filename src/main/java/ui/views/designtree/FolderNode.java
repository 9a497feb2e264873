package ui.views.designtree;

import ui.data.design.GraphNode;

/**
 * Mutable tree node for a graph node shown as a folder in the design tree.
 */
public class FolderNode extends BaseDesignNode {
    
    /**
     * Constructor.
     * 
     * @param graphNode the GraphNode user object that this node represents.
     */
    public FolderNode(GraphNode graphNode) {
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
