/*
 * Open Recent menu listing the stored recent project paths, one item per path, each with an icon
 * chosen for that file. A separator and a clear item follow the paths. rebuild() empties the menu
 * and fills it again; it runs once from the constructor and can be called again later. Choosing a
 * path item opens that file later on the event thread.
 */
package ui.pdm.views.recent;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import ui.frmwork.resource.Resource2;
import ui.menu.JideResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.pdm.gui.AppContext2;
import ui.pdm.gui.ProjectActions;
import ui.pdm.startup.RecentProjects;
import ui.mainwindow.menu.MainMenuBar;
import ui.pdm.menu.resource.PdmResource;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.collections.CollectionUtils;

@SuppressWarnings("serial")
public class OpenRecentMenu extends JideResourceMenu {

	private MainMenuBar mainMenu;

	private RecentProjects recentStore = AppContext2.recentProjects();

	private ResourceMenuItem clearItem;

	public OpenRecentMenu(MainMenuBar mainMenu) {
		super("Open Recent", PdmResource.PdmRecentMenu_OPEN_RECENT);
		setMnemonic('n');

		this.mainMenu = mainMenu;
		init();
	}

	public void rebuild() {
		List<String> recent = AppContext2.recentProjects().getRecentProjects();

		this.removeAll();
		// The menu starts disabled and stays disabled when the list is empty, because the early
		// return below skips enabling it.
		setEnabled(false);

		for (String path : recent) {
			add(new RecentFileItem(path, new FileFilters().getIcon(new File(path))));
		}

		revalidate();

		if (getItemCount() == 0) {
			return;
		}

		if (CollectionUtils.isNotEmpty(recent)) {
			setEnabled(true);
			// At this point clearItem still refers to the item from the previous rebuild. The
			// removeAll above has already taken it off the menu, and a new one is added below.
			if (clearItem != null) {
				clearItem.setEnabled(true);
			}
			addSeparator();
			clearItem = new ClearRecentMenuItem();
			add(clearItem);
		}

	}

	private void init() {
		rebuild();
	}

	@SuppressWarnings("serial")
	private static class RecentFileItem extends ResourceMenuItem {

		private String path;

		private RecentFileItem(String path, Icon icon) {
			// The label is the path shortened by FileUtils3.abbreviate with a limit of 150. The
			// full path is kept for opening and set as the key text.
			super(FileUtils3.abbreviate(path, 150), (Resource2) null);
			setIcon(icon);
			this.path = path;
			setKeyText(path);
		}

		@Override
		public void onAction(ActionEvent e) {
			super.onAction(e);
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					ProjectActions handler = (ProjectActions) null;
					handler.openProjectFile(path);
				}

			});
		}
	}

}
