package ui.views.designtree;

import ui.data.design.Node2;

/**
 * Folder tree node in the design tree that keeps checked and expanded flags
 * and knows whether it represents a reference only file.
 */
public class ReferenceFolderNode extends FolderNode implements FlagHolder {
    /** Whether or not the node is checked. */
    private boolean checked;
    
    /** Whether or not the node is expanded. */
    private boolean expanded;

    /**
     * Constructor.
     * 
     * @param graphNode the Node2 user object that this node represents.
     */
    public ReferenceFolderNode(Node2 graphNode) {
        super(graphNode);
    }

    /**
     * Set the checked status of the node.
     * 
     * @param checked true for checked false for unchecked.
     * @see FlagHolder#setChecked(boolean)
     */
    @Override
    public void setChecked(boolean checked) {
        // Plain fields that start false; changing them fires no tree event.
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
    
    /**
     * Check if the object represented in the node is a leaf node.  If reference only, always return false.
     * 
     * @return true if the object represented in the node is a leaf node.
     * @see FolderNode#isLeaf()
     */
    @Override
    public boolean isLeaf() {
        if (isReferenceOnly()) {
            // A reference-only node is never a leaf, so it keeps an expand handle even with no
            // tree children.
            return false;
        }
        return super.isLeaf();
    }
    
    /**
     * Determine if this node represents a reference only file.
     * 
     * @return true if this node represents a reference only file.
     */
    public boolean isReferenceOnly() {
        // Reads getDataObject rather than getUserObject; the cast throws ClassCastException if
        // that object is not a Node2.
        Node2 graphNode = (Node2)getDataObject();
        return graphNode.isReference() && !graphNode.isActive();
    }
}
