/*
 * Rebuilds the recent checkpoints submenu each time it is selected: it clears the old items, shows
 * or hides the submenu according to the active session, then adds one item per path from
 * getExistingCheckpoints, followed by a separator and a Clear List item. Each item carries a
 * RecentCheckpointAction or ClearRecentCheckpointsAction that points back to this listener and
 * uses its menus field to reach the session and the menu actions.
 */
package ui.menus;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Collection;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import ui.MenuManager;
import ui.PlanAhead;
import ui.menu.ResourceMenuItem;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.Alignment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;

/**
 * A listener invoked when a user hovers over the recent check points menu.
 * It then populates the recent checkpoints sub-menu with the a list of 
 * recent checkpoints and allows the user to select one to open.
 *
 */
class RecentCheckpointsMenuListener implements MenuListener {
	
	final RecentMenus menus;
	
	RecentCheckpointsMenuListener(RecentMenus menus) {
		
		this.menus = menus;
	}
	
	@Override
	public void menuSelected(MenuEvent e) {

		// Items are rebuilt from scratch on every selection, so old entries must be removed first
		// or they would pile up.
		menus.recentCheckpointsMenu.removeAll();
		
		// Shown only if the session is not restricted, is valid and the menu is not locked; a
		// hidden submenu is still filled below.
		menus.recentCheckpointsMenu.setVisible(!RecentMenus.isSessionRestricted(menus.getActiveProjectSession()) && RecentMenus.isSessionValid(menus.getActiveProjectSession()) && !menus.isMenuLocked());
		
		RecentCheckpoints recentCheckpoints = PlanAhead.getInstance().getUiStateStore();
		Collection<String> checkpointFiles = recentCheckpoints.getExistingCheckpoints();
		if(checkpointFiles.size() == 0) {

			menus.recentCheckpointsMenu.setEnabled(false);
		}
		else {

			menus.recentCheckpointsMenu.setEnabled(true);
			
			// Every label is clipped to one width, the source popup's preferred width plus 16
			// pixels passed through computeMenuWidth, while the tooltip keeps the full path.
			Rectangle bbox = new Rectangle(RecentMenus.computeMenuWidth((Component)e.getSource(), ((JMenu)e.getSource()).getPopupMenu().getPreferredSize().width + 16), menus.recentCheckpointsMenu.getHeight());
			Insets margin = new Insets(3, 5, 3, 5);
			
			for(String filename : checkpointFiles) {
				
				Rectangle itemBox = new Rectangle(bbox);
				
				String trimmed = StringUtils2.clipText(menus.recentCheckpointsMenu.getFontMetrics(menus.recentCheckpointsMenu.getFont()), filename, itemBox, margin, Alignment.MIDDLE);
				JMenuItem mi = new ResourceMenuItem(trimmed, PAResource2.MainMenuMgr_OPEN_RECENT_CHECKPOINT);
				
				ToolTipUtils.setToolTip(mi, filename);
				mi.setEnabled(!AppEnvironment.isTaskRunning());
				mi.addMouseListener(MenuManager.mouseListener);
				
				menus.recentCheckpointsMenu.add(mi);
				mi.addActionListener(new RecentCheckpointAction(this, filename));
			}
			
			menus.recentCheckpointsMenu.addSeparator();
			
			JMenuItem mi = null;
			String toolTip = "Clear recent checkpoints.";
			mi = new ResourceMenuItem("Clear List", PAResource2.MainMenuMgr_CLEAR_RECENT_CHECKPOINTS);	
			mi.addMouseListener(MenuManager.mouseListener);
			mi.addActionListener(new ClearRecentCheckpointsAction(this));
			menus.recentCheckpointsMenu.add(mi);
		
		}
		
		// Correct for any duplicate separators
		ComponentUtils.removeDuplicateSeparators(menus.fileMenu);
	}
	
	@Override
	public void menuDeselected(MenuEvent e) {}
	
	@Override
	public void menuCanceled(MenuEvent e) {}
}
