/*
 * Forwards a menu action to the report dialog held by the given popup listener, which copies the
 * whole report text to the system clipboard.
 */
package ui.frmwork.eventreport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyActionListener implements ActionListener
{
	final ReportPopupListener popupListener;
	CopyActionListener(ReportPopupListener listener)
	{
		popupListener = listener;
	}
	@Override
	public void actionPerformed(ActionEvent e)
	{
		popupListener.reportDialog.copyToClipboard();
	}
}
