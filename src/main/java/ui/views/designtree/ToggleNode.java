package ui.views.designtree;

import ui.data.design.FileSet;
import ui.data.design.SrcFile;

/**
 * A tree node that provides hidden and locked toggle support for files listed
 * in a design tree.
 */
public class ToggleNode extends BaseDesignNode {

    /** Hidden state of the source file. */
    private boolean hidden;
    
    /** Locked state of the source file. */
    private boolean locked;
    
    /**
     * Constructor.
     * 
     * @param source the associated source file.
     */
    public ToggleNode(SrcFile source) {
        super(source);
    }

    /**
     * Set the hidden state of the node.
     * 
     * @param hidden true for hidden false for not hidden.
     * @return true if the hidden state changed.
     */
    public boolean setHidden(boolean hidden) {
        // Returns false when the value is unchanged, so callers can skip a refresh when nothing
        // flipped.
        if (this.hidden == hidden) {
            return false;
        }
        this.hidden = hidden;
        return true;
    }
    
    /**
     * Get the hidden state of the node.
     * 
     * @return true for hidden false for not hidden.
     */
    public boolean isHidden() {
        return this.hidden;
    }
    
    /**
     * Set the locked state of the node.
     * 
     * @param locked true for locked false for not locked.
     * @return true if the locked state changed.
     */
    public boolean setLocked(boolean locked) {
        // Same rule as setHidden: true only when the stored value actually changes.
        if (this.locked == locked) {
            return false;
        }
        this.locked = locked;
        return true;
    }
    
    /**
     * Get the locked state of the node.
     * 
     * @return true for locked false for not locked.
     */
    public boolean isLocked() {
        return this.locked;
    }
    
    /**
     * Whether the node's file is the target constraints file of its file set.
     * 
     * @return true for the target file.
     */
    public boolean isTarget() {
        FileSet fileSet = getFileSet();
        SrcFile target = fileSet != null ? fileSet.getTargetConstrFile() : null;
        return target != null && target.equals(getUserObject());
    }

    /**
     * Whether the node's file is the top file of its file set.
     * 
     * @return true for the top file.
     */
    public boolean isTop() {
        FileSet fileSet = getFileSet();
        SrcFile top = fileSet != null ? fileSet.getTopFile() : null;
        return top != null && top.equals(getUserObject());
    }

    /** The file set of the node's file, or null. */
    private FileSet getFileSet() {
        Object file = getUserObject();
        return file instanceof SrcFile ? ((SrcFile) file).getFileSet() : null;
    }

    /**
     * Get the number of things the node represents, which defaults to 1.
     * 
     * @return 1;
     * @see BaseDesignNode#getCount()
     */
    @Override
    public int getCount() {
        // Fixed at 1; FileNameNode and LabToolItemNode replace this with child-based counts.
        return 1;
    }
}
