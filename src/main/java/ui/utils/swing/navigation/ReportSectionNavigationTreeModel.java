package ui.utils.swing.navigation;

import javax.swing.tree.DefaultTreeModel;

/**
 * The navigation tree model used for navigating quickly through the sections of a 
 * {@link NavigableReportTab}. 
 * 
 *
 */
public class ReportSectionNavigationTreeModel extends DefaultTreeModel
    {
    
    /**
     * Create a tree model with the supplied root.
     * 
     * @param root The root of this tree.
     * @param asksAllowsChildren If true, nodes are asked whether they allow children
     *        to determine whether they are leaves.
     * @see DefaultTreeModel#DefaultTreeModel(javax.swing.tree.TreeNode, boolean)
     */
    public ReportSectionNavigationTreeModel(ReportSectionNode root, 
    	boolean asksAllowsChildren)
	{ super(root, asksAllowsChildren); }

    }
