/*
 * Menu action bound to one checkpoint path when the recent checkpoints menu is built; on click it
 * hands that path to the menu actions' openCheckpointNoList.
 */
package ui.menus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action taken to open the selected recent checkpoint.
 *
 */
class RecentCheckpointAction implements ActionListener {
	
	final String checkpointFilename;
	final RecentCheckpointsMenuListener listener;
	
	RecentCheckpointAction(RecentCheckpointsMenuListener listener, String checkpointFilename) {
		
		this.listener = listener;
		this.checkpointFilename = checkpointFilename;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		
		listener.menus.getMenuActions().openCheckpointNoList(checkpointFilename);
	}
}
