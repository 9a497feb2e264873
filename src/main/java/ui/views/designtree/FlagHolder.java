package ui.views.designtree;

/**
 * Methods for design tree nodes that keep checked and expanded flags.
 */
public interface FlagHolder {
    
    /**
     * Set the node as checked.
     * 
     * @param checked true for checked false for unchecked.
     */
    public void setChecked(boolean checked);
    
    /**
     * Check to see if this node is checked.
     * 
     * @return true if checked false if unchecked.
     */
    public boolean isChecked();
    
    /**
     * Set the node as expanded.
     * 
     * @param expanded true for expanded false for collapsed.
     */
    public void setExpanded(boolean expanded);
    
    /**
     * Check to see if this node is expanded.
     * 
     * @return true if expanded false if collapsed.
     */
    public boolean isExpanded();
}
