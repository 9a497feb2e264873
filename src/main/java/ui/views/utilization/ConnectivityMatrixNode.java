/*
 * Provides the SLR connectivity matrix section. createContent takes the matrix panel from the
 * utilization model and, when this window has a toolbar, puts the leading bar of the panel's
 * matrixPanel first in it; cleanup only defers to the superclass.
 */
package ui.views.utilization;

import java.awt.Component;

import ui.views.FloorplanView;

public class ConnectivityMatrixNode extends AbstractUtilizationWindow
{

	public ConnectivityMatrixNode(FloorplanView project, String nodeId, String title, PercentageAwareModel model)
	{
		super(project, nodeId, title, model);
	}

    //------------------------------------------------------------------------
    @Override
    protected Component createContent()
    {
	    MatrixPanel panel = 
	    		getUtilizationModel().getConnectivityMatrixPanel();
    	
	    // Initialize the toolbars
        if (toolBar != null)
        {
			// If matrixPanel is null, the toolbar is left as it is and the panel is still returned
			// as content.
			if (panel.matrixPanel != null)
			{
	        	panel.matrixPanel.setInitialIndex(0);
	    		toolBar.insertBar(
	    				panel.matrixPanel.getLeadingBar(), 0);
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
