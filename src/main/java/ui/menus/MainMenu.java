package ui.menus;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import ui.AppWindow;
import ui.MenuManager;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandCategory;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.resource.Resource2;
import ui.menu.JideResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.utils.AppEnvironment;

/**
 * The menu bar of the design application: one menu per command category, in the order File,
 * Edit, Flow, Tools, Reports, Window, Layout, View and Help, each holding the commands of that
 * category. Each time a menu opens, and each time the focus moves in the window, its items are
 * bound to the handlers of the window's views and show as their handlers say; the shown items are
 * then laid out again, a long menu keeping its first items and moving the rest to a "More"
 * submenu, so that every item stays on screen. The
 * File menu also holds the recent projects, checkpoints and files, the Layout menu the saved
 * layouts, and the Help menu the window's documentation links and its about page.
 */
public class MainMenu extends MenuManager {

	private static final CommandCategory[] MENUS = { CommandCategory.FILE, CommandCategory.EDIT, CommandCategory.FLOW,
			CommandCategory.TOOLS, CommandCategory.REPORTS, CommandCategory.WINDOW, CommandCategory.LAYOUT,
			CommandCategory.VIEW, CommandCategory.HELP };

	/** Items per menu level before the rest go to a "More" submenu. */
	private static final int ITEMS_PER_MENU = 30;

	private final AppWindow window;

	/** The entries of each command menu, in their order. */
	private final Map<JMenu, List<Component>> entries = new HashMap<JMenu, List<Component>>();

	/**
	 * Binds the menus again once the focus moved to another part of the window: a view that takes
	 * the focus sets its handlers as the window's (an editor its save), so that the items and their
	 * shortcuts act on it.
	 */
	private final PropertyChangeListener focusListener = new PropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent e) {
			if (e.getNewValue() instanceof Component
					&& SwingUtilities.getWindowAncestor((Component) e.getNewValue()) == window.getFrame()) {
				// after the focus listeners of the view
				SwingUtilities.invokeLater(() -> refreshEntries());
			}
		}
	};

	public MainMenu(AppWindow window) {
		this.window = window;
		buildMenus();
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", focusListener);
	}

	@Override
	protected void buildMenus() {
		for (CommandCategory category : MENUS) {
			JMenu menu = (category == CommandCategory.LAYOUT) ? createLayoutMenu() : buildMenu(category);
			// Added after the menu's own listeners, so that it runs before them.
			menu.addMenuListener(new MenuListener() {
				@Override
				public void menuSelected(MenuEvent e) {
					window.refreshMenus();
					layoutEntries((JMenu) e.getSource());
				}

				@Override
				public void menuDeselected(MenuEvent e) {
				}

				@Override
				public void menuCanceled(MenuEvent e) {
				}
			});
			getMenuBar().add(menu);
		}
		if (AppEnvironment.isLicensed()) {
			JideResourceMenu developerMenu = buildMenu(CommandCategory.DEVELOPER_INTERNAL);
			addDebugMenu(window, developerMenu);
			entries.put(developerMenu, new ArrayList<Component>(Arrays.asList(developerMenu.getMenuComponents())));
			getMenuBar().add(developerMenu);
		}
	}

	private JideResourceMenu buildMenu(CommandCategory category) {
		String label = category.getLabel();
		JideResourceMenu menu = createMenuWithMnemonic(label, label.charAt(0), (Resource2) null);
		List<Command> commands = new ArrayList<Command>();
		for (CommandId id : CommandId.values()) {
			// A DUP_ command is a second entry of a command that is already listed.
			if (id.getCategory() == category && !id.name().startsWith("DUP_")) {
				commands.add(id);
			}
		}
		for (StandardCommand command : StandardCommand.values()) {
			if (command.getCategory() == category) {
				commands.add(command);
			}
		}
		for (Command command : commands) {
			registerCommand(command, addButtonItem(menu, command, '\0'));
			if (command == CommandId.OPEN_PROJECT) {
				new RecentMenus(window, menu);
			}
		}
		if (category == CommandCategory.HELP) {
			menu.add(new ResourceMenuItem(window.getDocumentationAction(), (Resource2) null));
			menu.add(new ResourceMenuItem(window.getQuickTakeVideosAction(), (Resource2) null));
			menu.add(new ResourceMenuItem(window.getReleaseNotesAction(), (Resource2) null));
			menu.add(new ResourceMenuItem(window.getAboutAction(), (Resource2) null));
		}
		entries.put(menu, new ArrayList<Component>(Arrays.asList(menu.getMenuComponents())));
		return menu;
	}

	/**
	 * Lays the shown entries of the menu out again, moving those past the first ones of a level to
	 * a "More" submenu.
	 */
	private void layoutEntries(JMenu menu) {
		List<Component> list = entries.get(menu);
		if (list == null) {
			return;
		}
		menu.removeAll();
		JMenu target = menu;
		int count = 0;
		for (Component entry : list) {
			if (!entry.isVisible()) {
				continue;
			}
			if (count > 0 && count % ITEMS_PER_MENU == 0) {
				JideResourceMenu more = createMenu("More", (Resource2) null);
				target.add(more);
				target = more;
			}
			target.add(entry);
			count++;
		}
	}

	/**
	 * Binds the items to the window's handlers and lays the shown ones out again. The shutdown
	 * cleans the menus up off the event thread (PlanAhead.close), so a refresh that a focus change
	 * queued and the cleanup take turns.
	 */
	private synchronized void refreshEntries() {
		if (getCommands() == null) {
			return;
		}
		window.refreshMenus();
		for (JMenu menu : entries.keySet()) {
			layoutEntries(menu);
		}
	}

	@Override
	public synchronized void cleanup() {
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener("permanentFocusOwner", focusListener);
		super.cleanup();
	}

	/**
	 * The items follow the handlers that the window binds to them; nothing is rebuilt here.
	 */
	@Override
	public void updateMenus() {
	}

	@Override
	public void initialize() {
		window.refreshMenus();
	}
}
