package ui.views.designtree;

import ui.data.design.Node2;

/**
 * A ReferenceFolderNode that is a leaf exactly when its graph node has no
 * children.
 */
public class LeafFolderNode extends ReferenceFolderNode {

    /**
     * Constructor.
     * 
     * @param graphNode the Node2 that this tree node represents in the DesignTree.
     */
    public LeafFolderNode(Node2 graphNode) {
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
        // Asks the graph, not the tree children, so a folder whose children have not been added
        // yet still shows an expand handle.
        return graphNode.getChildNodeCount() == 0;
    }
}
