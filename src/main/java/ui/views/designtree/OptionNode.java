package ui.views.designtree;

import ui.data.common.NoneObject;
import ui.data.design.FileType;

/**
 * A node that represents a FileType in the Design View tree.
 */
public class OptionNode extends BaseDesignNode {
    
    /** The FileType in this tree node. */
    private FileType option;

    /**
     * Constructor.
     * 
     * @param none the NoneObject to create the node for.
     * @param option the FileType to associate with this node.
     */
    public OptionNode(NoneObject none, FileType option) {
        super(none);
        // The FileType is held here because the user object is the NoneObject; getOption is how it
        // is reached.
        this.option = option;
    }
    
    /**
     * Get the FileType associated with this tree node.
     * 
     * @return the FileType this node is for.
     */
    public FileType getOption() {
        return this.option;
    }
}
