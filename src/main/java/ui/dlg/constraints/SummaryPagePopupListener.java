/*
 * Adjusts the summary page's popup menu just before it appears. When the event comes from a
 * ResourcePopupMenu, each item whose text equals the standard Copy label is untoggled and enabled
 * only while the summary page's detail text has a non-empty selection.
 */
package ui.dlg.constraints;

import java.awt.Component;

import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import ui.frmwork.cmd.StandardCommand;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;

class SummaryPagePopupListener implements PopupMenuListener
{
	final SummaryPageTextArea textArea;
	final JPopupMenu menu;

	SummaryPagePopupListener(SummaryPageTextArea textArea, JPopupMenu menu)
	{
		this.textArea = textArea;
		this.menu = menu;
	}
	
	public void popupMenuWillBecomeVisible(PopupMenuEvent e)
	{
		Object src = e.getSource();
		// Events from other menu types leave the menu unchanged.
		if (src instanceof ResourcePopupMenu)
		{
			for (Component comp : menu.getComponents())
				if (comp instanceof ResourceMenuItem && 
						((ResourceMenuItem)comp).getText().equals(StandardCommand.COPY.getLabel()))
				{
					((ResourceMenuItem)comp).setToggled(false);
					// getSelectedText returns null when nothing is selected, so the null test has
					// to come before the isEmpty test.
					comp.setEnabled(textArea.summaryPage.detailText.getSelectedText() != null 
							&& !textArea.summaryPage.detailText.getSelectedText().isEmpty());
				}
		}
	}
	
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e)  {}
	
	public void popupMenuCanceled(PopupMenuEvent e)  {}
}
