/*
 * Renders each node of a ReportSectionNavigationTree as its display name, adding the item count in
 * parentheses when the tree shows counts and the node has a non-negative count. The superclass
 * renderer runs first, and then its text and icon are replaced and a gray parenthesis style is
 * applied.
 */
package ui.utils.swing.navigation;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;

import ui.e.icon.Icons;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.tree.TreeUtils2;

/**
 * Cell renderer for the {@link ReportSectionNavigationTree}, showing display names
 * with optional item counts.
 */
public class ReportSectionCellRenderer extends
        TreeUtils2.StyledCellRenderer
    {
    /**
     * New instance.
     */
    public ReportSectionCellRenderer()
	{}
    
    public Icon getClosedIconWithContent() 
    	{ return Icons.CLOSED_FOLDER_WITH_CONTENT.getSmallIcon(); }
    public Icon getOpenIconWithContent() 
    	{ return Icons.OPENED_FOLDER_WITH_CONTENT.getSmallIcon(); }
    public Icon getClosedIcon() 
    	{ return Icons.CLOSED_FOLDER.getSmallIcon(); }
    public Icon getOpenIcon() 
    	{ return Icons.OPENED_FOLDER.getSmallIcon(); }
    
        
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Component getTreeCellRendererComponent(
		JTree tree,
		Object value,
		boolean sel,
		boolean expanded,
		boolean leaf,
		int row,
		boolean hasFocus) 
	    {
	    super.getTreeCellRendererComponent(
	            tree, value, sel,
	            expanded, leaf, row,
	            hasFocus);
	    
	    // These casts assume the renderer is only installed on a ReportSectionNavigationTree
	    // holding ReportSectionNode values; other types throw ClassCastException.
	    ReportSectionNavigationTree navigationTree = (ReportSectionNavigationTree)tree;
	    ReportSectionNode node = (ReportSectionNode)value;
	    String displayName = navigationTree.nodeDisplayName(node);
	    
	    // Show the item count if appropriate
	    String text = displayName;
	    // For example, "Errors" with a count of 12 becomes "Errors (12)". A null or negative count
	    // leaves the name alone.
	    if (navigationTree.isShowItemCounts() && node.hasItemCount())
		{
		Long itemCount = node.getItemCount();
		StringBuilder strBuff = new StringBuilder ();
		strBuff
		    .append(displayName)
		    .append (" (")
		    .append (itemCount)
		    .append (")");
		text = strBuff.toString();
		}

	    setText(text);
	    // Clears any icon the superclass set, so rows show text only.
	    setIcon(null);
	    ComponentUtils.addGrayParenStyle(this);
	        
	    return this;
	    }
	

    }
