/*
 * Action for the Close item that closes the clicked tab, if the pane reports that tab as closable.
 */
package ui.utils.swing.tabs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseTabListener implements ActionListener {
	final int idx;
	final TabPopupListener popup;
	
	CloseTabListener(TabPopupListener popup, int idx) {
		this.popup = popup;
		this.idx = idx;
	}
	
	public void actionPerformed(ActionEvent e) {
		popup.owner.closeTab(idx);
	}
}
