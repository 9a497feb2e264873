package ui.views.designtree;

import ui.data.design.SrcFile;

/**
 * A file tree node in the design tree, which extends FileNameNode and keeps checked and expanded flags.
 */
public class FlaggedFileNode extends FileNameNode implements FlagHolder {
    
    /** Whether or not the node is checked. */
    private boolean checked;
    
    /** Whether or not the node is expanded. */
    private boolean expanded;

    /**
     * Constructor.
     * 
     * @param source the SrcFile associated with the tree node.
     */
    public FlaggedFileNode(SrcFile source) {
        // Both flags start false. isHidden and isLocked stay false through FileNameNode even after
        // setHidden or setLocked.
        super(source);
    }

    /**
     * Set the checked status of the node.
     * 
     * @param checked true for checked false for unchecked.
     * @see FlagHolder#setChecked(boolean)
     */
    @Override
    public void setChecked(boolean checked) {
        // A plain stored value; changing it fires no tree event and does not affect the children.
        this.checked = checked;
    }

    /**
     * Get the checked satus.
     * 
     * @return true if checked false if unchecked.
     * @see FlagHolder#isChecked()
     */
    @Override
    public boolean isChecked() {
        return this.checked;
    }

    /**
     * Set the expanded status of the node.
     * 
     * @param expanded true if expanded.
     * @see FlagHolder#setExpanded(boolean)
     */
    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Get the expanded status.
     * 
     * @return true if expanded.
     * @see FlagHolder#isExpanded()
     */
    @Override
    public boolean isExpanded() {
        return this.expanded;
    }
}
