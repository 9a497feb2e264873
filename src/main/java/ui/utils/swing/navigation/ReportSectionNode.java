package ui.utils.swing.navigation;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

import ui.e.icon.Icons;

/**
 * A node for the {@link ReportSectionNavigationTree}.
 * 
 * @see DefaultMutableTreeNode
 */
public class ReportSectionNode extends DefaultMutableTreeNode  
    {

    /**
     * Kept apart from the user object, which must stay a ReportSectionInfo.
     */
    private Object userData;
    
    /**
     * Create a new instance.
     * 
     * @param sectionInfo Info for the report section.
     * @param allowsChildren If true, this node can have children.
     */
    public ReportSectionNode(ReportSectionInfo sectionInfo,
                             boolean allowsChildren)
	{
	// The section info becomes the user object. getSectionInfo casts it back, so setUserObject
	// with any other type makes getSectionInfo throw ClassCastException.
	super(sectionInfo, allowsChildren);
	}
    
    /**
     * Get the {@link ReportSectionInfo} object.
     * 
     * @return Detail info object, or null if none has been set.
     * @see #setSectionInfo(ReportSectionInfo)
     */
    public ReportSectionInfo getSectionInfo()
	{ return (ReportSectionInfo) getUserObject(); }

    /** 
     * Set the {@link ReportSectionInfo} object in the user object.
     * 
     * @param reportSectionInfo Report section, or null if none.
     * @see #getSectionInfo()
     */
    public void setSectionInfo(ReportSectionInfo reportSectionInfo)
	{ setUserObject(reportSectionInfo); }
    

    /**
     * Return the hasItemCount() value for our 
     * {@link ReportSectionInfo}.
     * 
     * @return Value.
     */
    public boolean hasItemCount()
	{
	ReportSectionInfo info = getSectionInfo();
	return info != null && info.hasItemCount();
	}
    

    /**
     * Return the item count for our 
     * {@link ReportSectionInfo}.
     * 
     * @return Item count.
     */
    public Long getItemCount()
	{
	ReportSectionInfo info = getSectionInfo();
	return info == null ? null : info.getItemCount();
	}

    /**
     * Return the section name for our 
     * {@link ReportSectionInfo}.
     * 
     * @return Name.
     */
    public String getSectionName()
	{
	ReportSectionInfo info = getSectionInfo();
	return info == null ? null : info.getSectionName();
	}

    /**
     * Return the display name for our 
     * {@link ReportSectionInfo}.
     * 
     * @return Name.
     */
    public String getDisplayName()
	{
	ReportSectionInfo info = getSectionInfo();
	return info == null ? null : info.getDisplayName();
	}

    /**
     * This is the JTree default text and is null when no section info is set.
     */
    @Override
    public String toString()
	{ return getDisplayName(); }
    
    /**
     * Get the appropriate icon for this node.
     * 
     * @return Icon, or null if none is appropriate.
     */
    public Icon getIcon()
	{ return isLeaf() ? Icons.REPORT_OBJECT.getSmallIcon() : null; }
    
    /**
     * Count the items under the supplied node, both 
     * in the node itself and in its subsections.
     * 
     * @param node Node. May be null.
     * @return Number of contained items.
     */
    public static long countItems(ReportSectionNode node)
	{
	if (node == null) return 0;
	long result = 0;
	// A leaf contributes its own count, or 0 without one. An inner node sums its children and
	// ignores its own count. Example: leaves with 3, none and 5 give 8.
	if (node.isLeaf())
	    {
	    if (node.hasItemCount())
		result = node.getItemCount();
	    }
	else 
	    {
	    long total = 0;
	    for (int i = 0; i < node.getChildCount(); i++)
		{
		long counted = countItems((ReportSectionNode)node.getChildAt(i));
		if (counted >= 0) total += counted;
		}
	    result = total;
	    }
	return result;
	}

    /**
     * Get the user data for this instance. The user object of a 
     * {@link DefaultMutableTreeNode} is its {@link ReportSectionInfo},
     * so we keep a separate independent reference.
     * 
     * @return The data. Null if none.
     */
    public Object getUserData()
	{
	return userData;
	}

    /**
     * Set the user data for this instance. The user object of a 
     * {@link DefaultMutableTreeNode} is its {@link ReportSectionInfo},
     * so we keep a separate independent reference.
     * 
     * @param userData The data.
     */
    public void setUserData(Object userData)
	{
	this.userData = userData;
	}
    
    /**
     * Update the item counts of this node and of all nodes under it that have an
     * item count, setting each to the total counted from its leaves.
     * 
     * @param node A report section tree node. May be null.
     */
    public static void updateItemCounts(ReportSectionNode node)
	{
	if (node == null) return;
	
	ReportSectionInfo nodeInfo = node.getSectionInfo();
	// Only nodes that already have a count are rewritten. Order does not matter, because
	// countItems reads only leaf counts and a leaf is rewritten with its own value.
	if (nodeInfo != null && nodeInfo.hasItemCount())
	    nodeInfo.setItemCountValue(countItems(node));
	   
	Enumeration children = node.children();
	while (children.hasMoreElements())
	    updateItemCounts((ReportSectionNode) children.nextElement());
	}
    
    }
