package ui.menus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action taken to clear the recent projects list.
 *
 */
class ClearRecentProjectsAction implements ActionListener {
	
	final RecentProjectsMenuListener listener;
	
	ClearRecentProjectsAction(RecentProjectsMenuListener listener) {
		
		this.listener = listener;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {

		// Clearing goes through whichever session is active when the item is clicked.
		listener.menus.getActiveProjectSession().clearRecentProjects();
	}
}
