/*
 * Shows a right-click menu on a tab of a ResourceTabbedPane, offering Close, plus Close Others and
 * Close All when the pane has more than one tab. Each item's listener keeps this listener and the
 * clicked index, and reaches the pane through owner.
 */
package ui.utils.swing.tabs;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.Messages;
import ui.utils.swing.ComponentUtils;

class TabPopupListener extends MouseAdapter {
	final ResourceTabbedPane owner;
	
	TabPopupListener(ResourceTabbedPane owner) {
		super();
		this.owner = owner;
	}
	
	public void mouseClicked(MouseEvent e) {
		// Only right clicks landing on a tab open the menu; other clicks are ignored.
		if (!SwingUtilities.isRightMouseButton(e)) return;
		final int idx = owner.getTabAtLocation(e.getX(), e.getY());
		if (idx < 0) return;
		
		final JPopupMenu popup = new ResourcePopupMenu();
		final boolean currentTabClosable = owner.isTabClosableAt(idx);
			
		final ResourceMenuItem cls = new ResourceMenuItem("Close", Messages.HTabbedPane_CLOSE);
		cls.addActionListener(new CloseTabListener(this, idx));
		cls.setEnabled(currentTabClosable);
		popup.add(cls);

		if (owner.getTabCount() > 1) {
			// close others
			boolean isEnabled = false;
			// Close Others is enabled when at least one tab other than the clicked one is
			// closable.
			for(int i = owner.getTabCount()-1; i >= 0; --i){
				if(i != idx && owner.isTabClosableAt(i)){
					isEnabled = true;
					break;
				}
			}
			final ResourceMenuItem closeOthers = new ResourceMenuItem("Close Others", Messages.HTabbedPane_CLOSE_OTHERS);
			closeOthers.addActionListener(new CloseOthersListener(this, idx));
			closeOthers.setEnabled(isEnabled);
			popup.add(closeOthers);

			// close all	
			final ResourceMenuItem closeAll = new ResourceMenuItem("Close All", Messages.HTabbedPane_CLOSE_ALL);
			closeAll.addActionListener(new CloseAllListener(this));
			// Close All is enabled when any tab, whether the clicked one or another, is closable.
			closeAll.setEnabled(currentTabClosable || isEnabled);
			popup.add(closeAll);
		}
		
		ComponentUtils.showPopupAtEvent(popup, owner, e);
	}
}
