/*
 * Provides the hierarchy section. createContent takes the hierarchy view from the utilization
 * model and, when this window has a toolbar, puts the leading bar of the view's treePanel first in
 * it; cleanup only defers to the superclass.
 */
package ui.views.utilization;

import java.awt.Component;

import ui.views.FloorplanView;

class HierarchyNode extends AbstractUtilizationWindow
{
	public HierarchyNode(FloorplanView project, String nodeId, 
			String title, PercentageAwareModel model)
	{
		super(project, nodeId, title, model);
	}
	
	//------------------------------------------------------------------------
    @Override
    protected Component createContent()
    {
	    UtilizationHierView panel = 
	    		getUtilizationModel().getHierarchyView();
    	
	    // Initialize the toolbars
        if (toolBar != null)
        {
			// If treePanel is null, no bar is inserted, but the hierarchy view is still returned
			// as the window content.
			if (panel.treePanel != null)
			{
	        	panel.treePanel.setInitialIndex(0);
	    		toolBar.insertBar(
	    				panel.treePanel.getLeadingBar(), 0);
			}
        }

		return panel;
    }

	//------------------------------------------------------------------------
    @Override
	public void cleanup()
	{
		super.cleanup();
	}
}
