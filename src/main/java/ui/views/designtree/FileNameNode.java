package ui.views.designtree;

import ui.data.design.SrcFile;

/**
 * A tree node for displaying a source file in the design tree. The hide and
 * lock toggles of ToggleNode are always reported as off.
 */
public class FileNameNode extends ToggleNode {

    /**
     * Constructor.
     * 
     * @param source the associated source file.
     */
    public FileNameNode(SrcFile source) {
        super(source);
    }

    /**
     * Get the file name without the extension.
     * 
     * @return the name to display.
     */
    @Override
    public String toString() {
        SrcFile source = (SrcFile)getUserObject();
        String name = source.getName();
        int dot = name.lastIndexOf(".");
        // dot > 0 leaves a name whose only dot is the first character alone, so ".cfg" stays
        // ".cfg" while "top.v" becomes "top"; a name without a dot is returned unchanged.
        return (dot > 0) ? name.substring(0, dot) : name;
    }
    
    /**
     * Lock status of the source file.
     * 
     * @return false because there is no lock toggle support.
     * @see ToggleNode#isLocked()
     */
    @Override
    public boolean isLocked() {
        return false;
    }

    /**
     * Hidden status of the source file.
     * 
     * @return false because there is no hide toggle support.
     * @see ToggleNode#isHidden()
     */
    @Override
    public boolean isHidden() {
        return false;
    }

    /**
     * Get the number of things the node represents.
     * 
     * @return the number of items counted below this node.
     * @see BaseDesignNode#getCount()
     */
    @Override
    public int getCount() {
        // Replaces ToggleNode's fixed 1 with the child count, but a parent's countLeaves still
        // counts this node as 1.
        return countLeaves();
    }
}
