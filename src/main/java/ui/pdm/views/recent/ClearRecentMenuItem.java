/*
 * Menu item that empties the recent-projects list, then refreshes the session and, if a main menu
 * exists, reloads its project list.
 */
package ui.pdm.views.recent;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import ui.menu.ResourceMenuItem;
import ui.pdm.gui.AppContext2;
import ui.pdm.menu.resource.PdmResource;

@SuppressWarnings("serial")
public class ClearRecentMenuItem extends ResourceMenuItem {

	public ClearRecentMenuItem() {
		super("Clear List", PdmResource.PdmClearRecentMenuItem_CLEAR_LIST);
		setMnemonic('c');
	}

	@Override
	public void onAction(ActionEvent e) {
		super.onAction(e);
		// The work is queued with invokeLater, so it runs on the event thread after the current
		// action event has been handled.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				AppContext2.recentProjects().clearRecentProjects(true);
				AppContext2.getSession().refresh();
				if (AppContext2.getMainMenu() != null)
					AppContext2.getMainMenu().reloadProjectList();
			}

		});
	}

}
