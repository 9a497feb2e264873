package ui.views.designtree;

import ui.data.common.NoneObject;
import ui.data.design.FileType;

/**
 * A node that represents a FileType in the Design View tree.
 */
public class OptionNode extends BaseDesignNode {
    
    /** The FileType in this tree node. */
    private FileType option;

    /** True while the files of this group are still being added. */
    private boolean pending;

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

    /**
     * Set whether the files of this group are still being added.
     * 
     * @param pending true while files are still being added.
     */
    public void setPending(boolean pending) {
        this.pending = pending;
    }
}
