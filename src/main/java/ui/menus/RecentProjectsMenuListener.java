package ui.menus;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Collection;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import ui.MenuManager;
import ui.PlanAhead;
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.Alignment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.resources.help.Descriptions;

/**
 * A listener invoked when a user hovers over the recent projects menu. 
 * It then populates the recent projects sub-menu with the a list of 
 * recent projects and allows the user to select one to open.
 *
 */
class RecentProjectsMenuListener implements MenuListener {

	final ResourceMenu projectsMenu;
	final JMenu parentMenu;
	final RecentMenus menus;
	
	/**
	 * Create a recent projects listener.
	 * 
	 * @param menus The recent project menu parent.
	 * @param projectsMenu The recent projects sub-menu.
	 * @param parentMenu The parent referenced.
	 */
	RecentProjectsMenuListener(RecentMenus menus, ResourceMenu projectsMenu, JMenu parentMenu) {
		
		this.menus = menus;
		this.projectsMenu = projectsMenu;
		this.parentMenu = parentMenu;
	}
	
	@Override
	public void menuSelected(MenuEvent e) {

		// The submenu is rebuilt each time it opens, so its items match the store at that moment.
		// Without this call, items from earlier openings would pile up.
		projectsMenu.removeAll();
		
		// The && short-circuits, so isLocked is only called on a session that passed
		// isSessionValid.
		projectsMenu.setVisible(RecentMenus.isSessionValid(menus.getActiveProjectSession()) && !menus.getActiveProjectSession().isLocked());
		
		RecentProjects recentProjects = PlanAhead.getInstance().getRecentProjectStore();
		Collection<String> projectFiles = recentProjects.getExistingProjects();
		// With no entries, the submenu is disabled and gets no Clear List item.
		if(projectFiles.size() == 0) {

			projectsMenu.setEnabled(false);
		}
		else {

			projectsMenu.setEnabled(true);
			
			// The event source must be a JMenu. The width passed in is its popup's preferred width
			// plus 16, so 240 becomes 264.
			Rectangle bbox = new Rectangle(RecentMenus.computeMenuWidth((Component)e.getSource(), ((JMenu)e.getSource()).getPopupMenu().getPreferredSize().width + 16), projectsMenu.getHeight());
			Insets margin = new Insets(3, 5, 3, 5);
			
			for(String filename : projectFiles) {
				
				if(StringUtils2.isNotEmpty(filename)) {
					
					Rectangle itemBox = new Rectangle(bbox); // intentionally copy

					// The clipped text is for display only. The tooltip and the action keep the
					// full path.
					String trimmed = StringUtils2.clipText(projectsMenu.getFontMetrics(projectsMenu.getFont()), filename, itemBox, margin, Alignment.MIDDLE);
					JMenuItem mi = new ResourceMenuItem(trimmed, PAResource2.MainMenuMgr_OPEN_RECENT_PROJECT);
					
					ToolTipUtils.setToolTip(mi, filename);
					// Enabled state is fixed when the menu opens. A task that starts later does
					// not disable items already shown.
					mi.setEnabled(!AppEnvironment.isTaskRunning());
					mi.addMouseListener(MenuManager.mouseListener);
					
					projectsMenu.add(mi);
					// The action gets the full filename, not the clipped label.
					mi.addActionListener(new RecentProjectAction(this, filename));
				}
			}
			
			projectsMenu.addSeparator();
			
			JMenuItem mi = null;
			Descriptions.currentDescription = "Clear Recent Projects";
			mi = new ResourceMenuItem("Clear List", PAResource2.MainMenuMgr_CLEAR_LIST);	
			mi.addMouseListener(MenuManager.mouseListener);
			mi.addActionListener(new ClearRecentProjectsAction(this));
			projectsMenu.add(mi);
		}
		
		JPopupMenu popupMenu = projectsMenu.getPopupMenu();
		// This runs on both branches, so even a disabled submenu's popup gets the scaled 300
		// width.
		popupMenu.setSize(new Dimension(ComponentUtils.scaleFloat(300f), popupMenu.getPreferredSize().height));
		
		// Correct for any duplicate separators
		ComponentUtils.removeDuplicateSeparators(parentMenu);
	}

	@Override
	public void menuDeselected(MenuEvent e) {}

	@Override
	public void menuCanceled(MenuEvent e) {}
}
