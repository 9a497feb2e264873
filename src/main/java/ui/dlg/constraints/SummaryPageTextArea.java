/*
 * A numbered text area for the summary page whose popup menu gets a SummaryPagePopupListener. That
 * listener enables Copy only while the page's detail text has a selection.
 */
package ui.dlg.constraints;

import javax.swing.JPopupMenu;

import ui.frmwork.resource.Resource2;
import ui.utils.swing.textfield.NumberedTextArea;

class SummaryPageTextArea extends NumberedTextArea
{
	final TimingConstraintsWizard.SummaryPage summaryPage;

	SummaryPageTextArea(TimingConstraintsWizard.SummaryPage summaryPage, String text, boolean isGutter, boolean hasViewportBorder, Resource2 res)
	{
		super(text, isGutter, hasViewportBorder, res);
		this.summaryPage = summaryPage;
	}
	
	public JPopupMenu getComponentPopupMenu()
	{
		JPopupMenu popupMenu = super.getComponentPopupMenu();
		// A new listener is attached on each call, and the same menu is passed to it as the one to
		// scan.
		popupMenu.addPopupMenuListener(new SummaryPagePopupListener(this, popupMenu));
		return popupMenu;
	}
}
