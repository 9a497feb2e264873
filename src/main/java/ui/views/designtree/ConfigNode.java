package ui.views.designtree;

import ui.data.common.NoneObject;
import ui.data.design.FileSetType;

/**
 * A node that represents a configuration grouping in the Design View tree.
 */
public class ConfigNode extends BaseDesignNode {
    
    /** The FileSetType to use when constructing the node. */
    private FileSetType config;

    /**
     * Constructor.
     * 
     * @param none the NoneObject to create the node for.
     * @param config the FileSetType to use when constructing the node.
     */
    public ConfigNode(NoneObject none, FileSetType config) {
        super(none);
        // The FileSetType is kept apart because the node's user object is the NoneObject.
        this.config = config;
    }
    
    /**
     * Get the FileSetType associated with this tree node.
     * 
     * @return the FileSetType this grouping node is for.
     */
    public FileSetType getConfig() {
        return this.config;
    }
    
    /**
     * Get the number of things the node represents, which is the number of
     * items below the child nodes.
     * 
     * @return the number of items below this node.
     * @see BaseDesignNode#getCount()
     */
    @Override
    public int getCount() {
        // Same as BaseDesignNode: file and folder children count once, other children add their
        // own count.
        return super.getCount();
    }
}
