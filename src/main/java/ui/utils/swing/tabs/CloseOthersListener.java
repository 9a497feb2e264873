/*
 * Action for the Close Others item, closing every tab except the one clicked.
 */
package ui.utils.swing.tabs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseOthersListener implements ActionListener {
	final int idx;
	final TabPopupListener popup;
	
	CloseOthersListener(TabPopupListener popup, int idx) {
		this.popup = popup;
		this.idx = idx;
	}
	
	public void actionPerformed(ActionEvent e) {
		// Walks from the last index down, so removals never shift tabs not yet visited.
		for(int i = popup.owner.getTabCount()-1; i >= 0; --i)
			if(i != idx) popup.owner.closeTab(i);		
	}
}
