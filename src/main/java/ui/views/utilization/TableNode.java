/*
 * Provides one report-table section. createContent asks the utilization model for the table panel
 * that matches this window's section name. When both the window toolbar and the panel's toolbar
 * pane exist, the pane's leading bar is put first in the window toolbar.
 */
package ui.views.utilization;

import java.awt.Component;

import ui.views.FloorplanView;

class TableNode extends AbstractUtilizationWindow
{
	public TableNode(FloorplanView project, String nodeId, 
			String title, PercentageAwareModel model)
	{
		super(project, nodeId, title, model);
	}

	//------------------------------------------------------------------------
    @Override
    protected Component createContent()
    {
    	UtilizationTablePanel panel = getUtilizationModel().getTablePanel(sectionName);
    	
	    // Initialize the toolbars
        if (toolBar != null)
        {
			// Unlike the other section windows, this one allows a missing panel. Then no toolbar
			// is set up and null is returned as the content.
			if (panel != null && panel.toolbarPane != null)
			{
	        	panel.toolbarPane.setInitialIndex(0);
	    		toolBar.insertBar(
	    				panel.toolbarPane.getLeadingBar(), 0);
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
