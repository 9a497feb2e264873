package ui.views.designtree;

import ui.data.design.Node2;

/**
 * A node that will be leaf only if there are no sub nodes associated.
 */
public class EmptyFolderNode extends FolderNode {

    /**
     * Constructor.
     * 
     * @param graphNode the Node2 that this tree node represents in the DesignTree.
     */
    public EmptyFolderNode(Node2 graphNode) {
        super(graphNode);
    }
    
    /**
     * Is this a leaf node.
     * 
     * @return true if there are no child elements.
     */
    @Override
    public boolean isLeaf() {
        Node2 graphNode = (Node2)getUserObject();
        // Leaf status comes from the graph, so an unexpanded folder with graph children still
        // shows an expand handle.
        return graphNode.getChildNodeCount() == 0;
    }
}
