/*
 * Action for the tab menu's Close All item that asks the owning pane to close every closable tab.
 */
package ui.utils.swing.tabs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseAllListener implements ActionListener {
	final TabPopupListener popup;
	
	CloseAllListener(TabPopupListener popup) {
		this.popup = popup;
	}
	
	public void actionPerformed(ActionEvent e) {
		popup.owner.closeAllTabs();		
	}
}
