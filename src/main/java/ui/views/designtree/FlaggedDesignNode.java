package ui.views.designtree;

import ui.data.design.SrcFile;

/**
 * A tree node for a source file in the design tree that keeps checked and
 * expanded flags.
 */
public class FlaggedDesignNode extends SimModuleNode implements FlagHolder {
    
    /** Whether or not the node is checked. */
    private boolean checked;
    
    /** Whether or not the node is expanded. */
    private boolean expanded;

    /**
     * Constructor.
     * 
     * @param source the associated source file.
     */
    public FlaggedDesignNode(SrcFile source) {
        // Both flags start false and are only changed through the setters below.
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
        // A plain stored value; setting it fires no tree event and does not touch the children.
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
        // Stored only in this node; nothing here expands or collapses any tree view.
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
