package ui.menus;

import javax.swing.JMenu;

import ui.AppWindow;
import ui.MenuManager;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandCategory;
import ui.frmwork.resource.Resource2;
import ui.menu.JideResourceMenu;
import ui.utils.AppEnvironment;

/**
 * The menu bar of the design application: one menu per command category, in the order File,
 * Edit, Flow, Tools, Reports, Window, Layout, View and Help, each holding the commands of that
 * category. Items are bound to their handlers when a view binds the menus. A long menu keeps its
 * first items and moves the rest to a "More" submenu, so that every item stays on screen.
 */
public class MainMenu extends MenuManager {

	private static final CommandCategory[] MENUS = { CommandCategory.FILE, CommandCategory.EDIT, CommandCategory.FLOW,
			CommandCategory.TOOLS, CommandCategory.REPORTS, CommandCategory.WINDOW, CommandCategory.LAYOUT,
			CommandCategory.VIEW, CommandCategory.HELP };

	/** Items per menu level before the rest go to a "More" submenu. */
	private static final int ITEMS_PER_MENU = 30;

	private final AppWindow window;

	public MainMenu(AppWindow window) {
		this.window = window;
		buildMenus();
	}

	@Override
	protected void buildMenus() {
		for (CommandCategory category : MENUS) {
			getMenuBar().add(buildMenu(category));
		}
		if (AppEnvironment.isLicensed()) {
			JideResourceMenu developerMenu = buildMenu(CommandCategory.DEVELOPER_INTERNAL);
			addDebugMenu(window, developerMenu);
			getMenuBar().add(developerMenu);
		}
	}

	private JideResourceMenu buildMenu(CommandCategory category) {
		String label = category.getLabel();
		JideResourceMenu menu = createMenuWithMnemonic(label, label.charAt(0), (Resource2) null);
		JMenu target = menu;
		int count = 0;
		for (CommandId id : CommandId.values()) {
			// A DUP_ command is a second entry of a command that is already listed.
			if (id.getCategory() != category || id.name().startsWith("DUP_")) {
				continue;
			}
			if (count > 0 && count % ITEMS_PER_MENU == 0) {
				JideResourceMenu more = createMenu("More", (Resource2) null);
				target.add(more);
				target = more;
			}
			registerCommand(id, addButtonItem(target, id, '\0'));
			count++;
		}
		return menu;
	}

	/**
	 * The items follow their handlers, which the bound view updates; nothing is rebuilt here.
	 */
	@Override
	public void updateMenus() {
	}

	@Override
	public void initialize() {
		if (window.getCommandTarget() != null) {
			window.getCommandTarget().bindMenus(getCommands());
		}
	}
}
