/*
 * Menu action that clears the recent checkpoints list: on click it follows the listener's menus to
 * their owner and has the owner's active project session clear them.
 */
package ui.menus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action taken to clear the recent checkpoints list.
 *
 */
class ClearRecentCheckpointsAction implements ActionListener {

	final RecentCheckpointsMenuListener listener;
	
	ClearRecentCheckpointsAction(RecentCheckpointsMenuListener listener) {
		
		this.listener = listener;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {

		listener.menus.owner.getActiveProjectSession().clearRecentCheckpoints();
	}
}
