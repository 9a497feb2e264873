package ui.menus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import ui.PlanAhead;
import ui.MenuManager;
import ui.menu.ResourceMenuItem;
import ui.resources.PAResource2;
import ui.utils.swing.ToolTipUtils;

//-------------------------------------
//Recent files menu listener
//-------------------------------------
	
/**
 * A listener invoked when a user hovers over the recent files menu.
 * It then populates the recent file sub-menu with the a list of recent 
 * files and allows the user to select one to open.
 *
 */
class RecentFilesMenuListener implements MenuListener {

	final RecentMenus menus;

	RecentFilesMenuListener(RecentMenus recentMenus)
	{
		this.menus = recentMenus;
	}

	@Override
	public void menuSelected(MenuEvent e) {

		// Remove any existing items from the menu
		menus.recentFilesMenu.removeAll();

		ResourceMenuItem mi = null;

		// Get the list of existing recent files
		Collection<String> fileNames = PlanAhead.getInstance().getToolPreferences().getExistingFiles();

		// When there are no files, the submenu is disabled and no Clear List item is added.
		if (fileNames.size() == 0) {

			menus.recentFilesMenu.setEnabled(false);
		}
		else {

			ActionListener recentFileActionListener = null;
			menus.recentFilesMenu.setEnabled(true);

			for (String fullFileName : fileNames) {

				// The label is the full path and is never clipped, because RecentFileAction reads
				// the path back from the item text.
				mi = new ResourceMenuItem(fullFileName, PAResource2.MainMenuMgr_OPEN_RECENT_FILE);

				ToolTipUtils.setToolTip(mi, fullFileName);
				mi.setIconVisible(false);
				mi.addMouseListener(MenuManager.mouseListener);

				menus.recentFilesMenu.add(mi);
				// Each item gets its own action, bound to that item.
				recentFileActionListener = new RecentFileAction(this, mi);
				mi.addActionListener(recentFileActionListener);
			}

			menus.recentFilesMenu.addSeparator();

			String toolTip = "Clear recent files.";

			mi = new ResourceMenuItem("Clear List", PAResource2.MainMenuMgr_CLEAR_RECENT_FILES);
			mi.setIconVisible(false);
			mi.addMouseListener(MenuManager.mouseListener);
			// This Clear List clears the tool preferences directly rather than going through a
			// project session.
			mi.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {

					PlanAhead.getInstance().getToolPreferences().clearFiles();    // Clear File list
				}
			});

			menus.recentFilesMenu.add(mi);
		}
	}

	@Override
	public void menuDeselected(MenuEvent e) {}
	
	@Override
	public void menuCanceled(MenuEvent e) {}
}
