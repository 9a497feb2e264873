/*
 * Provides the SLR connectivity section. createContent takes the connectivity panel from the
 * utilization model and, when this window has a toolbar, puts the panel's leading bar first in it;
 * cleanup only defers to the superclass.
 */
package ui.views.utilization;

import java.awt.Component;

import ui.views.FloorplanView;

public class ConnectivityNode extends AbstractUtilizationWindow
{

	public ConnectivityNode(FloorplanView project, String nodeId, String title, 
			PercentageAwareModel model) 
	{
		super(project, nodeId, title, model);
	}

	//------------------------------------------------------------------------
    @Override
    protected Component createContent()
    {
	    ConnectivityUtilizationPanel panel = 
	    		getUtilizationModel().getConnectivityPanel();
    	
	    // Initialize the toolbars
        if (toolBar != null)
        {
			// If the panel has no toolbar of its own, the panel is still returned, only without a
			// bar added to the window toolbar.
			if (panel.toolbar != null)
			{
	        	panel.toolbar.setInitialIndex(0);
	    		toolBar.insertBar(
	    				panel.toolbar.getLeadingBar(), 0);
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
