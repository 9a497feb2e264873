package ui.views.designtree;

import ui.data.design.FileSet;

/**
 * A node that represents a FileSet in the Design View tree.
 */
public class ContainerNode extends BaseDesignNode {

    /**
     * Constructor.
     * 
     * @param fileSet the FileSet to create the node for.
     */
    public ContainerNode(FileSet fileSet) {
        super(fileSet);
    }
    
    /**
     * Get the number of things the node represents, which is the number of
     * items contained in the FileSet node.
     * 
     * @return the number of items below this node.
     * @see BaseDesignNode#getCount()
     */
    @Override
    public int getCount() {
        // Same result as BaseDesignNode: file and folder children count once, others add their own
        // count.
        return super.getCount();
    }
}
