/*
 * Menu action bound to one project path when the recent projects menu is built; on click the
 * active project session opens it through openProjectNoList.
 */
package ui.menus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action taken to open the selected recent project.
 *
 */
class RecentProjectAction implements ActionListener {
	
	final String projectFilename;
	final RecentProjectsMenuListener listener;
	
	RecentProjectAction(RecentProjectsMenuListener listener, String projectFilename) {
		
		this.listener = listener;
		this.projectFilename = projectFilename;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {

		listener.menus.getActiveProjectSession().openProjectNoList(projectFilename);
	}
}
