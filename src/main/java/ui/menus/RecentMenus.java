package ui.menus;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenu;

import ui.AppWindow;
import ui.MenuManager;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenu;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.views.designs.MainViewManager;

/**
 * The recent projects, checkpoints and files sub-menus of a window's file menu, and the helpers
 * the toolbar's open button shares with them. Each sub-menu is filled by its listener each time
 * the file menu opens (a disabled sub-menu never opens itself).
 *
 */
public class RecentMenus {

	/** Shows the tool tip of a recent item in the status bar while the mouse is over it. */
	public static final MouseListener menuItemListener = new MouseAdapter() {
		@Override
		public void mouseEntered(MouseEvent e) {
			MouseListener statusListener = MenuManager.mouseListener;
			if (statusListener != null) {
				statusListener.mouseEntered(e);
			}
		}

		@Override
		public void mouseExited(MouseEvent e) {
			MouseListener statusListener = MenuManager.mouseListener;
			if (statusListener != null) {
				statusListener.mouseExited(e);
			}
		}
	};

	final AppWindow owner;
	final JMenu fileMenu;
	final ResourceMenu recentProjectsMenu;
	final ResourceMenu recentCheckpointsMenu;
	final ResourceMenu recentFilesMenu;

	/**
	 * Adds the recent sub-menus to the file menu of the window.
	 *
	 * @param owner The window the menus open their entries in.
	 * @param fileMenu The file menu holding the sub-menus.
	 */
	public RecentMenus(AppWindow owner, JMenu fileMenu) {

		this.owner = owner;
		this.fileMenu = fileMenu;

		recentProjectsMenu = new ResourceMenu("Open Recent Project", PAResource2.MainMenuMgr_OPEN_RECENT_PROJECT);
		fileMenu.addMenuListener(new RecentProjectsMenuListener(this, recentProjectsMenu, fileMenu));
		fileMenu.add(recentProjectsMenu);

		recentCheckpointsMenu = new ResourceMenu("Open Recent Checkpoint", PAResource2.MainMenuMgr_OPEN_RECENT_CHECKPOINT);
		fileMenu.addMenuListener(new RecentCheckpointsMenuListener(this));
		fileMenu.add(recentCheckpointsMenu);

		recentFilesMenu = new ResourceMenu("Open Recent File", PAResource2.MainMenuMgr_OPEN_RECENT_FILE);
		fileMenu.addMenuListener(new RecentFilesMenuListener(this));
		fileMenu.add(recentFilesMenu);
	}

	/** The view the recent entries are opened in. */
	MainViewManager getActiveProjectSession() {
		return owner.getSplitView();
	}

	/** The view whose open commands the recent entries run. */
	MainViewManager getMenuActions() {
		return getActiveProjectSession();
	}

	/** Whether the lockable menu items are locked. */
	boolean isMenuLocked() {
		return AppEnvironment.isLocked();
	}

	/**
	 * Adds the recent projects sub-menu to the given menu.
	 *
	 * @param parent The menu to add to.
	 * @return The empty sub-menu.
	 */
	public static ResourceMenu addRecentProjectsMenu(JMenu parent) {
		return addSubMenu(parent, "Open Recent Project", 'r', PAResource2.MainMenuMgr_OPEN_RECENT_PROJECT);
	}

	/**
	 * Adds an empty sub-menu to the given menu.
	 *
	 * @param parent The menu to add to.
	 * @param text The sub-menu label.
	 * @param mnemonic The sub-menu mnemonic.
	 * @param res The resource of the sub-menu.
	 * @return The sub-menu.
	 */
	public static ResourceMenu addSubMenu(JMenu parent, String text, char mnemonic, Resource2 res) {
		ResourceMenu subMenu = new ResourceMenu(text, res);
		subMenu.setMnemonic(mnemonic);
		parent.add(subMenu);
		return subMenu;
	}

	/**
	 * The width a recent entry may take: the room left on the screen right of the menu, but at
	 * least the menu's own width.
	 *
	 * @param menu The menu the sub-menu opens from.
	 * @param menuWidth The preferred width of the menu.
	 * @return The width in pixels.
	 */
	public static int computeMenuWidth(Component menu, int menuWidth) {
		GraphicsConfiguration gc = menu.getGraphicsConfiguration();
		if (gc == null || !menu.isShowing()) {
			return menuWidth;
		}
		Rectangle screen = gc.getBounds();
		int right = menu.getLocationOnScreen().x + menuWidth;
		return Math.max(menuWidth, screen.x + screen.width - right);
	}

	/** Same as {@link #computeMenuWidth(Component, int)}. */
	public static int getMenuWidth(Component menu, int menuWidth) {
		return computeMenuWidth(menu, menuWidth);
	}

	/** Whether the view is opening or closing a project. */
	public static boolean isOpenOrCloseInProgress(MainViewManager session) {
		return session != null && (session.isClosing() || session.isBusy());
	}

	/** Whether the view runs in a mode without projects. */
	public static boolean isSessionRestricted(MainViewManager session) {
		return session == null || session.isNonProjectMode() || AppEnvironment.isRestrictedMode();
	}

	/** Whether the view can open recent entries. */
	public static boolean isSessionValid(MainViewManager session) {
		return session != null && !session.isClosed();
	}
}
