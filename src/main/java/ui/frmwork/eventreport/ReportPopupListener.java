/*
 * Opens a one-item Copy Content popup on a right mouse press over the report area, and the item's
 * CopyActionListener copies the dialog's report text to the clipboard.
 */
package ui.frmwork.eventreport;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.Messages;
import ui.utils.swing.ComponentUtils;

class ReportPopupListener extends MouseAdapter
{
	/**
	 * The dialog supplies both the component the popup is anchored to and the copy target.
	 */
	final RegressionReport.ReportDialog reportDialog;
	ReportPopupListener(RegressionReport.ReportDialog in_this)
	{
		reportDialog = in_this;
	}
	
	/**
	 * Show popup menu if necessary
	 */
	@Override
	public void mousePressed(MouseEvent e)
	{
		if (SwingUtilities.isRightMouseButton(e))
		{
			// A new menu is built on each right press rather than kept.
			final JPopupMenu popupMenu = new ResourcePopupMenu();
			JMenuItem item = new ResourceMenuItem("Copy Content", Messages.HExceptionDialog_COPY_CONTENT);
			item.addActionListener(new CopyActionListener(this));
			popupMenu.add(item);

			ComponentUtils.showPopupAtEvent(popupMenu, reportDialog.reportArea, e);
		}
	}

}
