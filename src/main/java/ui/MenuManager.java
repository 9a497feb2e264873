/*
 * Builds and maintains an application menu bar whose items are bound to Command objects, shortcut
 * bindings and command handlers. Concrete subclasses create the menus (buildMenus, initialize,
 * updateMenus) using the item factories here. Each factory records the item in buttonsByCommand,
 * and registerCommand adds it to the commands map that CommandDispatcher uses to route clicks and
 * key actions. The Layout menu is rebuilt from the active view every time it opens. Static hover
 * and key listeners publish a description of the item under the pointer or keyboard selection
 * through AppEnvironment. cleanup must be the last call, because it nulls both maps.
 */
package ui;

import com.jidesoft.action.CommandBar;
import com.jidesoft.action.CommandMenuBar;
import com.jidesoft.shortcut.ShortcutEvent;
import com.jidesoft.swing.JideMenu;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;
import javax.swing.event.MenuListener;

import ui.frmwork.CommandId;
import ui.frmwork.cmd.Command;
import ui.views.ViewType2;
import ui.frmwork.cmd.CommandButton;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.cmd.custom.CommandEntry;
import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.shortcut.ShortcutBinding;
import ui.frmwork.shortcut.ShortcutManager;
import ui.frmwork.shortcut.ShortcutSchemaBase;
import ui.frmwork.str.STRLog;
import ui.menu.JideResourceMenu;
import ui.menu.ResourceCheckBoxMenuItem;
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.debug.DebugLog;
import ui.utils.swing.ComponentUtils;
import ui.views.PlanaheadTab;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

public abstract class MenuManager {

	/**
	 * Static but reassigned by every constructor, so getMouseListener, getMouseAdapter and cleanup
	 * all act on the listener of the most recently constructed manager.
	 */
	public static TooltipMouseListener mouseListener;

	/**
	 * Maps both a command's full name and its key to the same CommandButton, so values() holds
	 * each registered button twice. CommandDispatcher and the visibility binders look buttons up
	 * here.
	 */
	protected HashMap<String, CommandButton> commands = new HashMap<String, CommandButton>();
	/**
	 * Filled by createNamedItem and addCheckItem for every item they make, whether or not
	 * registerCommand is called on it; a later item for the same command replaces the earlier
	 * entry.
	 */
	private HashMap<Command, AbstractButton> buttonsByCommand = new HashMap<Command, AbstractButton>();
	protected CommandBar menuBar;
	protected CommandDispatcher commandListener = new CommandDispatcher();

	protected JideMenu layoutMenu;
	protected ResourceMenuItem saveLayoutItem;

	protected ResourceMenu removeLayoutItem;

	private ResourceMenuItem undoItem;
	private ResourceMenuItem redoItem;

	protected JMenuItem resetLayoutItem;

	/**
	 * Set only by the constructor, so createToggleMenu, which is static, attaches whatever
	 * listener the last constructed manager created.
	 */
	protected static MenuKeyStatusListener menuKeyListener;

	/**
	 * Registers one shared hover listener on all four resource menu classes, then builds the menu
	 * bar. initMenuBar is called from here, so an override runs before the subclass's field
	 * initializers.
	 */
	public MenuManager() {
		mouseListener = new MenuManager.TooltipMouseListener();

		ResourceMenuItem.addGlobalMouseListener(mouseListener);
		ResourceCheckBoxMenuItem.addGlobalMouseAdapter(mouseListener);
		ResourceMenu.addGlobalMouseListener(mouseListener);
		JideResourceMenu.addGlobalMouseListener(mouseListener);
		menuKeyListener = new MenuManager.MenuKeyStatusListener();

		initMenuBar();
	}

	public HashMap<String, CommandButton> getCommands() {
		return commands;
	}

	public MouseAdapter getMouseListener(){
		return mouseListener;
	}
	
	public HashMap<Command, AbstractButton> getButtons () {
		return buttonsByCommand;
	}
	
	public AbstractButton  getButton (Command cmd) {
		return buttonsByCommand.get(cmd);
	}
	
	/**
	 * Linear scan of the registered commands. getKey() is dereferenced, so each stored command
	 * needs a non-null key; the first match in HashMap order wins, and null is returned when
	 * nothing matches.
	 */
	public AbstractButton findButtonByKey(String key){
		for (Command buttons : buttonsByCommand.keySet()){
			String cmdKey = buttons.getKey();
			if (cmdKey.equals(key)){
				return getButton(buttons);
			}
		}
	 return null;	
	}

	public AbstractButton findButton(Command cmd) {
		return getButton(cmd);
	}

	public AbstractButton findButton(String key) {
		return findButtonByKey(key);
	}

	public MouseAdapter getMouseAdapter() {
		return getMouseListener();
	}

	/** Enables the button that opens the window of the view type. */
	public void enable(ViewType2 type) {
		setWindowButtonEnabled(type, true);
	}

	/** Disables the button that opens the window of the view type. */
	public void disable(ViewType2 type) {
		setWindowButtonEnabled(type, false);
	}

	/**
	 * Derives the command constant from the view type's name: a type named EDITOR maps to
	 * EDITOR_WINDOW. valueOf throws for a name with no such constant, which is treated as "no
	 * button".
	 */
	private void setWindowButtonEnabled(ViewType2 type, boolean enabled) {
		CommandId windowCommand;
		try {
			windowCommand = CommandId.valueOf(type.name() + "_WINDOW");
		} catch (IllegalArgumentException e) {
			// The view has no window command, so there is no button to change.
			return;
		}
		// The button exists only if a window item for this CommandId was created through one of
		// the item factories; otherwise nothing happens.
		AbstractButton button = getButton(windowCommand);
		if (button != null) {
			button.setEnabled(enabled);
		}
	}

	protected Icon getIcon(Icons r) {
		if (r == null)
			return null;
		return r.getIcon();
	}

	/**
	 * The bar is non-hidable and stretched, and it paints no background of its own.
	 */
	protected void initMenuBar() {
		menuBar = new CommandMenuBar("Menu Bar");
		menuBar.setName("Main Menu");
		menuBar.getContext().setInitSide(1);
		menuBar.getContext().setInitIndex(0);
		menuBar.setOpaque(false);
		menuBar.setPaintBackground(false);
		menuBar.setStretch(true);
		menuBar.setHidable(false);
	}

	public CommandBar getMenuBar() {
		return menuBar;
	}

	protected abstract void buildMenus();
	

	
	public abstract void updateMenus();
			
	
	protected JideResourceMenu createCommandMenu(Command command) {
		JideResourceMenu menu = new JideResourceMenu(command);

		menu.addMenuKeyListener(menuKeyListener);
		return menu;
	}

	public JideResourceMenu createMenu(String label, Resource2 resource) {
		JideResourceMenu menu = new JideResourceMenu(label, resource);
		menu.setName(label);
		menu.addMenuKeyListener(menuKeyListener);
		return menu;
	}

	public JideResourceMenu createMenuWithMnemonic(String label, char mnemonic, Resource2 resource) {
		JideResourceMenu menu = new JideResourceMenu(label, resource);
		menu.setName(label);
		menu.setMnemonic(mnemonic);
		menu.addMenuKeyListener(menuKeyListener);
		return menu;
	}

	/**
	 * The item starts disabled (see createNamedItem) and gets a shortcut binding under the
	 * command's key.
	 */
	protected ResourceMenuItem addButtonItem(JMenu menu, Command command, char mnemonic) {
		return addNamedItem(menu, command.getLabel(), command, mnemonic, true);
	}

	/**
	 * A null keystroke is allowed and leaves the item without an accelerator; the shortcut binding
	 * is registered either way.
	 */
	protected ResourceMenuItem addAcceleratedItem(JMenu menu, Command command, char mnemonic, KeyStroke ks) {
		ResourceMenuItem item = addNamedItem(menu, command.getLabel(), command, mnemonic, true);
		if (ks == null)
			return item;
		item.setAccelerator(ks);
		return item;
	}

	protected ResourceMenuItem addNamedItem(JMenu menu, String name, Command cmd, char mnemonic) {
		return addNamedItem(menu, name, cmd, mnemonic, true);
	}

	/**
	 * Same as addNamedItem, except the label is taken from the command and the icon can be
	 * suppressed.
	 */
	protected ResourceMenuItem addItem(JMenu menu, Command cmd, char mnemonic, boolean showIcon) {
		ResourceMenuItem item = createNamedItem(menu, cmd.getLabel(), cmd, mnemonic, showIcon);
		ShortcutManager.getInstance().addBinding(new ShortcutBinding(item.getName(), cmd.getKey(), item));
		return item;
	}

	protected ResourceMenuItem addNamedItem(JMenu menu, String name, Command cmd, char mnemonic, boolean showIcon) {
		ResourceMenuItem item = createNamedItem(menu, name, cmd, mnemonic, showIcon);
		ShortcutManager.getInstance().addBinding(new ShortcutBinding(item.getName(), cmd.getKey(), item));
		return item;
	}

	/**
	 * The binding is keyed by the entry's display name rather than a command key. Whenever its
	 * shortcut changes, the new accelerator is pushed to CustomCommandManager after the default
	 * handling.
	 */
	protected ResourceMenuItem addTooltipItem(JMenu menu, final CommandEntry cmd) {
		ResourceMenuItem item = createItem(menu, cmd, cmd.getMnemonic());
		item.setKeyText(cmd.getTooltip());
		ShortcutManager.getInstance().addBinding(new ShortcutBinding(item.getName(), cmd.getDisplayName(), item) {
			public void shortcutChanged(ShortcutEvent event) {
				super.shortcutChanged(event);
				CustomCommandManager.applyAccelerator(event.getCommand());
			}
		});
		return item;
	}

	private ResourceMenuItem createItem(JMenu menu, Command command, char mnemonic) {
		return createItem(menu, command, mnemonic, true);
	}

	private ResourceMenuItem createItem(JMenu menu, Command command, char mnemonic, boolean showIcon) {
		return createNamedItem(menu, command.getLabel(), command, mnemonic, showIcon);
	}

	/**
	 * Every item starts disabled; callers or command handlers have to enable it. With showIcon
	 * false, the icon chosen by the ResourceMenuItem constructor is cleared. The explicit mouse
	 * listener is added on top of the global one registered in the constructor.
	 */
	private ResourceMenuItem createNamedItem(JMenu menu, String name, Command cmd, char mnemonic, boolean showIcon) {
		ResourceMenuItem item = new ResourceMenuItem(name, cmd, null);
		item.setMnemonic(mnemonic);
		item.setEnabled(false);
		if (!showIcon) {
			item.setIcon(null);
		}
		menu.add(item);
		item.addMouseListener(mouseListener);
		buttonsByCommand.put(cmd, item);
		return item;
	}

	/**
	 * Follows the same steps as createNamedItem for a checkbox item, which starts unselected and
	 * disabled, and then binds its shortcut.
	 */
	protected ResourceCheckBoxMenuItem addCheckItem(JMenu menu, Command command, char mnemonic) {
		ResourceCheckBoxMenuItem item = new ResourceCheckBoxMenuItem(command, false);
		item.setMnemonic(mnemonic);
		item.setEnabled(false);
		menu.add(item);
		item.addMouseListener(mouseListener);
		buttonsByCommand.put(command, item);

		ShortcutManager.getInstance().addBinding(new ShortcutBinding(item.getName(), command.getKey(), item));
		return item;
	}

	/**
	 * The menu starts disabled, and a null parent leaves it unattached so the caller can add it
	 * later.
	 */
	public static ResourceMenu createToggleMenu(JMenu parent, String name, char mnemonic, Resource2 resource) {
		ResourceMenu menu = new ResourceMenu(name, resource);
		menu.addMenuKeyListener(menuKeyListener);
		menu.setEnabled(false);
		if (parent != null)
			parent.add(menu);

		menu.setMnemonic(mnemonic);
		return menu;
	}

	/**
	 * Clicks carry the full name as their action command. The action-map entry sets
	 * ACTION_COMMAND_KEY to the key, so when it fires through a key binding the event carries the
	 * key instead. Both strings therefore have to resolve in commands for CommandDispatcher to
	 * find the button.
	 */
	protected CommandButton registerCommand(final Command command, JMenuItem item) {
		CommandButton button = new CommandButton(item, null);
		commands.put(command.getFullName(), button);
		item.setActionCommand(command.getFullName());
		item.addActionListener(commandListener);
		final String commandKey = command.getKey();
		commands.put(commandKey, button); // to be able to find command by key too
		item.getActionMap().put(commandKey, new AbstractAction() {
			{
				putValue(ACTION_COMMAND_KEY, commandKey);
			}
			@Override
			public void actionPerformed(ActionEvent e) {
				commandListener.actionPerformed(e);
			}
		});
		return button;
	}

	/**
	 * The handler is bound to whichever view getActiveView returns at creation time.
	 */
	protected CommandHandler createAction(final CommandEntry cmdentry) {
		return new CommandHandler(getActiveView()) {
			protected boolean isAvailable() {
				// An entry with a non-empty condition is reported as unavailable; a null entry or
				// an empty condition counts as available.
				if (cmdentry != null && cmdentry.getCondition() != null && !cmdentry.getCondition().isEmpty())
					return false;
				return true;
			}

			protected void run() {
				CustomCommandManager.getInstance().executeCommand(cmdentry, getView());
			}

			@Override
			public String getHandlerName() {
				return cmdentry.getDisplayName();
			}

		};
	}

	/**
	 * On every opening of parent, recomputes each submenu's state from its ResourceMenuItem
	 * children that have a registered button and handler. The flags are reset for each submenu,
	 * so a submenu is shown only when it has a visible item and enabled only when it has an
	 * executable item.
	 */
	public void bindSubmenuVisibility(final JMenu parent, final JMenu[] submenus) {
		// Runs on each selection of parent, so submenu state always reflects the handlers' current
		// answers.
		parent.addMenuListener(new MenuListener() {

			public void menuSelected(MenuEvent e) {
				boolean enabled = false;
				boolean visible = false;
				for (JMenu menu : submenus) {
					enabled = false;
					visible = false;
					if (enabled == true && visible == true)
						continue;
					for (Component comp : menu.getMenuComponents()) {
						if (comp instanceof ResourceMenuItem) {
							ResourceMenuItem item = (ResourceMenuItem) comp;
							Command command = item.getCommand();
							// Items whose command was never passed to registerCommand have no
							// button and do not affect the submenu.
							CommandButton button = commands.get(command.getFullName());
							if (button != null) {
								CommandHandler handler = button.getHandler();
								if (handler != null) {
									if (handler.isVisibleState()) {
										visible = true;
									}
									if (handler.isExecutable()) {
										enabled = true;
									}
								}
							}
						}
					}
					menu.setEnabled(enabled);
					menu.setVisible(visible);
					// Hiding a submenu can leave two separators next to each other, so the parent
					// is cleaned after each submenu update.
					ComponentUtils.removeDuplicateSeparators(parent);
				}
			}

			public void menuDeselected(MenuEvent e) {
			}

			public void menuCanceled(MenuEvent e) {
			}
		});
	}

	/**
	 * Stricter than bindSubmenuVisibility: an item counts only if its handler is both executable
	 * and visible, and then it makes target both enabled and visible. For example, one visible but
	 * non-executable item leaves target hidden and disabled.
	 */
	protected void bindMenuVisibility(final JMenu parent, final JMenu target) {
		parent.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				boolean enabled = false;
				boolean visible = false;
				for (Component comp : target.getMenuComponents()) {
					if (comp instanceof ResourceMenuItem) {
						ResourceMenuItem item = (ResourceMenuItem) comp;
						Command command = item.getCommand();
						CommandButton button = commands.get(command.getFullName());
						if (button != null) {
							CommandHandler handler = button.getHandler();
							if (handler != null && handler.isExecutable()) {
								if (handler.isVisibleState()) {
									enabled = true;
									visible = true;
								}
							}
						}
					}
				}
				target.setEnabled(enabled);
				target.setVisible(visible);
				ComponentUtils.removeDuplicateSeparators(parent);
			}

			public void menuDeselected(MenuEvent e) {
			}

			public void menuCanceled(MenuEvent e) {
			}
		});
	}

	private class CommandDispatcher implements ActionListener {

		/**
		 * The action command is either a full name (click) or a key (action-map binding), and both
		 * are entries in commands. A string that was never registered yields a null button.
		 */
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			CommandButton button = commands.get(command);
			button.runHandler();
		}

	}

	/**
	 * Only builds the fixed items and attaches refreshLayoutMenu; the actual content is produced
	 * each time the menu is selected.
	 */
	protected JideMenu createLayoutMenu() {
		layoutMenu = createMenu("Layout", Messages.MainWinMenuMgr_LAYOUT);
		layoutMenu.setMnemonic('y');

		layoutMenu.addMenuListener(new MenuListener() {

			public void menuSelected(MenuEvent e) {
				refreshLayoutMenu();
			}

			public void menuDeselected(MenuEvent e) {
			}

			public void menuCanceled(MenuEvent e) {
			}
		});

		// Save

		StandardCommand saveCmd = StandardCommand.SAVE_LAYOUT_AS;
		saveLayoutItem = addButtonItem(layoutMenu, saveCmd, 'a');
		// Registration lets CommandDispatcher run the handler and lets updateUndoRedo find the
		// undo and redo buttons by full name.
		registerCommand(saveCmd, saveLayoutItem);

		// Created with this menu as its parent; it is re-added and refilled by refreshLayoutMenu
		// on every opening.
		removeLayoutItem = createToggleMenu(layoutMenu, "Remove Layout", 'm', Messages.MainWinMenuMgr_REMOVE_LAYOUT);

		layoutMenu.addSeparator();

		// undo:
		StandardCommand undoCmd = StandardCommand.UNDO_LAYOUT;
		undoItem = addButtonItem(layoutMenu, undoCmd, 'u');
		registerCommand(undoCmd, undoItem);

		// redo
		StandardCommand redoCmd = StandardCommand.REDO_LAYOUT;
		redoItem = addButtonItem(layoutMenu, redoCmd, 'r');
		registerCommand(redoCmd, redoItem);

		StandardCommand resetCmd = StandardCommand.RESET_LAYOUT;
		resetLayoutItem = addButtonItem(layoutMenu, resetCmd, 'a');
		registerCommand(resetCmd, resetLayoutItem);

		return layoutMenu;
	}

	/**
	 * Rebuilds the menu from scratch in a fixed order: the view's action layouts, a separator only
	 * if saved layouts exist, the saved layouts, a separator, the save item, the Remove submenu, a
	 * separator, undo and redo when present, and reset. The fixed items are re-added because
	 * removeAll detaches them.
	 */
	protected void refreshLayoutMenu() {
		layoutMenu.removeAll();
		updateUndoRedo();
		layoutMenu.setEnabled(true);
		MainWindowUtils.getCurrentView();
		// With no active view, the action-key section is skipped and getSavedLayoutNames returns
		// an empty list, so only the fixed items remain.
		PlanaheadTab view = getActiveView();
		// add actions
		if (view != null) {
		for (final String s : view.getActionKeys()) {
			JMenuItem item = new ResourceMenuItem(s, Icons.LAYOUT, Messages.MainWinMenuMgr_LOAD);
			item.addMouseListener(mouseListener);
			// For s = "Debug", the short description is "Load 'Debug' layout" and the long one is
			// the localized load-layout text followed by ": 'Debug'".
			final String descriptionKey = "Load '" + s + "' layout";
			final String mnemonic = Descriptions.getString(Messages.MainWinMenuMgr_LOAD_LAYOUT);
			final String description = mnemonic + ": '" + s + "'";
			// setAction gives the item its name, icon and descriptions, which TooltipMouseListener
			// reads. The action itself does nothing; loading is done by the separate listener
			// added next.
			item.setAction(new AbstractAction() {
				{
					putValue(Action.ACCELERATOR_KEY, item.getAccelerator());
					putValue(Action.SMALL_ICON, getIcon(Icons.LAYOUT));
					putValue(Action.NAME, s);
					putValue("HMenuItem.descriptionKey", description);
					putValue(Action.SHORT_DESCRIPTION, descriptionKey);
					putValue(Action.LONG_DESCRIPTION, description);
				}
				public void actionPerformed(ActionEvent e) {
				}
			});

			item.addActionListener(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					loadLayout(s);
				}
			});
			layoutMenu.add(item);
		}
		}

		// Saved layouts come from the view's recent-files list; see getSavedLayoutNames.
		Collection<String> layoutSet = getSavedLayoutNames();
		if (layoutSet.size() > 0)
			layoutMenu.addSeparator();

		for (final String s : layoutSet) {
			JMenuItem item = new ResourceMenuItem(s, Icons.USER_DEFINED_LAYOUT, Messages.MainWinMenuMgr_LOAD);
			item.setAction(new AbstractAction() {
				{
					putValue(Action.ACCELERATOR_KEY, item.getAccelerator());
					putValue(Action.SMALL_ICON, getIcon(Icons.USER_DEFINED_LAYOUT));
					putValue(Action.NAME, s);
					final String descriptionKey = "Load '" + s + "' layout";
					final String mnemonic = Descriptions.getString(Messages.MainWinMenuMgr_LOAD_LAYOUT);
					final String description = mnemonic + ": '" + s + "'";
					putValue("HMenuItem.descriptionKey", description);
					putValue(Action.SHORT_DESCRIPTION, descriptionKey);
					putValue(Action.LONG_DESCRIPTION, description);
				}
				public void actionPerformed(ActionEvent e) {
				}
			});

			item.addMouseListener(mouseListener);

			item.addActionListener(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					loadLayout(s);
				}
			});
			layoutMenu.add(item);

		}
		layoutMenu.addSeparator();
		layoutMenu.add(saveLayoutItem);

		layoutMenu.add(removeLayoutItem);
		// Repopulates the Remove submenu from the same saved-layout list, so both sections show
		// the same names.
		addRemoveLayoutItems(removeLayoutItem, mouseListener);

		layoutMenu.addSeparator();

		// undoItem is set together with redoItem in createLayoutMenu, so a non-null undoItem means
		// both exist.
		if (undoItem != null) {
			layoutMenu.add(undoItem);
			layoutMenu.add(redoItem);
		}
		layoutMenu.add(resetLayoutItem);
	}

	protected void loadLayout(String name) {
		getActiveView().getOptionsPage().loadLayout(name);
	}

	/**
	 * Removes the layout from the options page first, then from the current view.
	 */
	protected void removeLayout(String name) {
		getActiveView().getOptionsPage().removeLayout(name);
		MainWindowUtils.getCurrentView().removeLayout(name);
	}

	/**
	 * Runs in the reverse order of removeLayout: the current view first, then the options page.
	 */
	protected void removeAllLayouts() {
		MainWindowUtils.getCurrentView().removeAllLayouts();
		getActiveView().getOptionsPage().removeAllLayouts();
	}


	/**
	 * Returns a fresh empty list when there is no active view; otherwise it returns the view's own
	 * list.
	 */
	protected ArrayList<String> getSavedLayoutNames() {
		PlanaheadTab view = getActiveView();
		if (view == null)
			return new ArrayList<String>();
		return view.getRecentFiles();
	}

	/**
	 * Clears and refills the given menu each time it is called, so repeated openings do not
	 * accumulate items.
	 */
	public void addRemoveLayoutItems(JMenu menu, MouseListener mouseListener) {
		MainWindowUtils.getCurrentView();

		menu.removeAll();
		ArrayList<String> layouts = getSavedLayoutNames();

		for (final String s : layouts) {
			JMenuItem item = new ResourceMenuItem(s, Messages.MainWinMenuMgr_REMOVE_PREVIOUSLY_SAVED);
			item.setAction(new AbstractAction() {
				{
					putValue(Action.ACCELERATOR_KEY, item.getAccelerator());
					putValue(Action.SMALL_ICON, getIcon(Icons.USER_DEFINED_LAYOUT));
					putValue(Action.NAME, s);
					final String descriptionKey = "Remove previously saved '" + s + "' layout";

					// Concatenates the message constants directly rather than looking them up
					// through Descriptions as the other entries do.
					final String description = Messages.MainWinMenuMgr_REMOVE_PREVIOUSLY_SAVED + " '" + s + "' " + Messages.MainWinMenuMgr_LAYOUT;
					putValue("HMenuItem.descriptionKey", description);

					putValue(Action.SHORT_DESCRIPTION, descriptionKey);
					putValue(Action.LONG_DESCRIPTION, description);
				}
				public void actionPerformed(ActionEvent e) {
				}
			});
			item.addMouseListener(mouseListener);

			item.addActionListener(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					removeLayout(s);
				}
			});
			menu.add(item);
		}
		// "Remove all" appears only when there are at least two layouts. With exactly one, only
		// its own item is shown, and with none the menu is empty and disabled.
		if (layouts.size() > 1) {
			menu.addSeparator();

			JMenuItem item = new ResourceMenuItem("Remove all", Messages.MainWinMenuMgr_REMOVE_ALL);
			// Here the action itself calls removeAllLayouts, since setAction registers the action
			// as a listener; the extra listener added below does nothing.
			item.setAction(new AbstractAction() {
				{
					putValue(Action.ACCELERATOR_KEY, item.getAccelerator());
					putValue(Action.NAME, "Remove all");
					final String descriptionKey = "Remove all saved layouts";
					final String description = Descriptions.getString(Messages.MainWinMenuMgr_REMOVE_ALL_SAVED_LAYOUTS);
					putValue("HMenuItem.descriptionKey", description);
					putValue(Action.SHORT_DESCRIPTION, "Remove all");
					putValue(Action.LONG_DESCRIPTION, description);
				}
				public void actionPerformed(ActionEvent e) {
					removeAllLayouts();
				}
			});
			item.addMouseListener(mouseListener);

			item.addActionListener(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
				}
			});
			menu.add(item);
		}

		menu.setEnabled(layouts.size() > 0);
	}

	/**
	 * Writes the current shortcut schema, if one is set, through its flush method.
	 */
	protected void flushSession() {

		final ShortcutSchemaBase shortcutSchemaBase = ShortcutManager.getInstance().getCurrentSchema();
		if (shortcutSchemaBase != null) {
			shortcutSchemaBase.flush();
		}
	}

	/**
	 * Returns the view of the first handler found, in HashMap iteration order, that has a view;
	 * null when no registered button has such a handler. The result therefore depends on
	 * registerCommand having been called with handled buttons.
	 */
	public PlanaheadTab getActiveView() {

		for (CommandButton button : commands.values()) {
			CommandHandler handler = button.getHandler();
			if (handler != null && handler.getView() != null) {
				return handler.getView();
			}
		}
		return null;
	}

	public void setUndoText(String text) {
		if (undoItem != null)
			undoItem.setText(text);
	}

	public void setUndoName(String text) {
		setUndoText(text);
	}

	public void setRedoName(String text) {
		setRedoText(text);
	}

	public void setRedoText(String text) {
		if (redoItem != null)
			redoItem.setText(text);
	}

	/**
	 * Does nothing until createLayoutMenu has created the undo item or while there is no active
	 * view. Otherwise it copies the undo manager's presentation names and enables both registered
	 * buttons without checking whether undo or redo is possible.
	 */
	private void updateUndoRedo() {
		PlanaheadTab view = getActiveView();
		if (view == null || undoItem == null) {
			return;
		}
		setUndoText(view.getLayoutManager().getUndoManager().getUndoPresentationName());
		setRedoText(view.getLayoutManager().getUndoManager().getRedoPresentationName());
		// Assumes createLayoutMenu registered UNDO_LAYOUT and REDO_LAYOUT through registerCommand.
		commands.get(StandardCommand.UNDO_LAYOUT.getFullName()).setEnabled(true);
		commands.get(StandardCommand.REDO_LAYOUT.getFullName()).setEnabled(true);

	}

	/**
	 * Removes the listener held by the static field at this moment, then nulls both maps. Any
	 * later call that uses commands or buttonsByCommand will fail, so this must be the final call.
	 */
	public void cleanup() {
		ResourceMenuItem.removeGlobalMouseListener(mouseListener);
		ResourceCheckBoxMenuItem.removeGlobalMouseAdapter(mouseListener);
		ResourceMenu.removeGlobalMouseListener(mouseListener);
		JideResourceMenu.removeGlobalMouseListener(mouseListener);
		commands.clear();
		commands = null;
		buttonsByCommand.clear();
		buttonsByCommand = null;

	}

	public abstract void initialize();

	/**
	 * Shared hover listener. On enter it works out one description and sends it to
	 * AppEnvironment's listeners; on exit it clears them.
	 */
	private static class TooltipMouseListener extends MouseAdapter {
		public void mouseEntered(MouseEvent e) {

			Component comp = e.getComponent();
			String description = null;
			if ((comp instanceof ResourceMenuItem) || (comp instanceof ResourceCheckBoxMenuItem)) {
				JMenuItem item = (JMenuItem) comp;
				description = item instanceof ResourceMenuItem ? ((ResourceMenuItem) comp).getKeyText()
						: ((ResourceCheckBoxMenuItem) comp).getHelpKey();

				final Object descrDescriptor = item.getAction() != null
						? item.getAction().getValue("HMenuItem.descriptionKey") : null;
				Resource2 resource2 = item instanceof ResourceMenuItem ? ((ResourceMenuItem) comp).getResource()
						: ((ResourceCheckBoxMenuItem) comp).getResource();
				final Action action = item instanceof ResourceMenuItem ? ((ResourceMenuItem) comp).getAction()
						: ((ResourceCheckBoxMenuItem) comp).getAction();

				// Precedence when the item's own key or help text is empty: the action's long
				// description first, then a valid resource's description, then the description key
				// stored on the action, then the command's description. The layout items set both
				// action values to the same text, so the long description is the one used.
				if (!StringUtils2.isNotEmpty(description)) {

					if (action != null && action.getValue(Action.LONG_DESCRIPTION) != null) {
						description = (String) action.getValue(Action.LONG_DESCRIPTION);
					} else if (StringUtils2.isValid(resource2)) {
						description = Descriptions.getString(resource2);
					} else if (descrDescriptor instanceof String) {
						description = descrDescriptor.toString();
					} else {
						Command cmd = comp instanceof ResourceMenuItem ? ((ResourceMenuItem) comp).getCommand()
								: ((ResourceCheckBoxMenuItem) comp).getCommand();
						if (cmd != null) {
							description = cmd.getDescription();
						}
					}
				}
			} else 
				if (comp instanceof ResourceMenu || comp instanceof JideResourceMenu) {

					Resource2 resource = ((ResourceHolder) comp).getResource();
					if (StringUtils2.isValid(resource)) {
						description = Descriptions.getString(resource);
					}

			} 
			// The last fallback is the item's cleaned visible text. JMenu is a JMenuItem, so menus
			// without a usable resource fall back to their text too.
			if (!StringUtils2.isNotEmpty(description) && (comp instanceof JMenuItem)) {
				description = StringUtils2.cleanText(((JMenuItem)comp).getText());
			}
			if (StringUtils2.isNotEmpty(description)) {

				AppEnvironment.notifyListeners(description);
			}
		}

		public void mouseExited(MouseEvent e) {

			AppEnvironment.notifyListenersEmpty();
		}
	}

	/**
	 * Wraps a map describing a script action: "action" holds the script text evaluated through
	 * TclCommandManager, and "enabled" holds a flag string.
	 */
	public class DescriptorAction extends AbstractAction {

		private Map descriptor;

		public DescriptorAction(Map descriptor) {
			this.descriptor = descriptor;
			applyName();
		}

		/**
		 * The name is taken once, at construction; later changes to the map's "action" value do
		 * not rename it but do change what runs.
		 */
		private void applyName() {
			if (descriptor.get("action") != null) {
				putValue(Action.NAME, (String) descriptor.get("action"));
			}
		}

		public void actionPerformed(ActionEvent e) {
			if (descriptor.get("action") != null) {
				TclCommandManager.getInstance().evalAndPrint((String) descriptor.get("action"));
			}
		}

		/**
		 * Computed on every query, so it ignores setEnabled. It is true only when "enabled" is "1"
		 * (case-insensitive) and the GUI is not busy; a missing key means disabled.
		 */
		public boolean isEnabled() {
			String enabled = (String) descriptor.get("enabled");
			return !AppEnvironment.isGuiBusy() && enabled != null && enabled.equalsIgnoreCase("1");
		}

	}

	/**
	 * Items built with addButtonItem start disabled and are enabled explicitly. Their behaviour
	 * comes from the bundle's listeners, not from registerCommand, so CommandDispatcher never sees
	 * them.
	 */
	protected void addDebugMenu(AppWindow bundle, JideResourceMenu debugMenu) {
		ResourceMenuItem item = null;
		item = addButtonItem(debugMenu, CommandId.REGRESSION_REPORT, 'r');
		item.setEnabled(true);
		item.addActionListener(bundle.getRegressionReportAction());
		item = addButtonItem(debugMenu, CommandId.EVENT_REPORT, 'e');
		item.setEnabled(true);
		item.addActionListener(bundle.getEventReportAction());
		debugMenu.addSeparator();
		item = addButtonItem(debugMenu, CommandId.CLEAR_USER_USER_PREFERENCES, 'u');
		item.setEnabled(true);
		item.setRecordable(false);
		item.addActionListener(bundle.getClearUserPreferencesAction());
		item = addButtonItem(debugMenu, CommandId.TAKE_SCREENCAPTURE, 'k');
		item.setEnabled(true);
		item.setRecordable(false);
		item.addActionListener(bundle.getScreenCaptureAction());
		debugMenu.addSeparator();

		ResourceMenu resourceMenu = null;
		resourceMenu = new ResourceMenu("STR", Messages.MainWinMenuMgr_STR);
		resourceMenu.setRecordable(false);
		debugMenu.add(resourceMenu);

		item = addButtonItem(resourceMenu, CommandId.STR_HISTORY, 'h');
		item.setEnabled(true);
		item.setRecordable(false);
		item.addActionListener(bundle.getStrHistoryAction(false));
		item = addButtonItem(resourceMenu, CommandId.STR_HISTORY_WITHOUT_COMMENTS, 'c');
		item.setEnabled(true);
		item.setRecordable(false);
		item.addActionListener(bundle.getStrHistoryAction(true));
		resourceMenu.addSeparator();

		item = addButtonItem(resourceMenu, CommandId.STR_CLEAR_HISTORY, 'r');
		item.setEnabled(true);
		item.setRecordable(false);
		item.addActionListener(bundle.getStrClearHistoryAction());
		resourceMenu.addSeparator();

		item = addButtonItem(resourceMenu, CommandId.STR_REPLAY, 's');
		item.setEnabled(true);
		item.setRecordable(false);
		item.addActionListener(bundle.getStrReplayAction());
		resourceMenu.addSeparator();
		// This and the other plain info items are built directly, so they get no shortcut binding
		// and no entry in buttonsByCommand.
		item = new ResourceMenuItem("Location: " + STRLog.getLogPath(), (Resource2) null);
		item.setRecordable(false);
		item.addActionListener(bundle.getStrHistoryAction(false));
		resourceMenu.add(item);

		resourceMenu = new ResourceMenu("Robot", Messages.MainWinMenuMgr_ROBOT);
		resourceMenu.setRecordable(false);
		debugMenu.add(resourceMenu);
		item = addButtonItem(resourceMenu, CommandId.ROBOT_GENERATE, 'b');
		item.setEnabled(true);
		item.setRecordable(false);
		item.addActionListener(bundle.getRobotGenerateAction(true));
		item = addButtonItem(resourceMenu, CommandId.ROBOT_GENERATE_WITHOUT_EXIT, 'w');
		item.setEnabled(true);
		item.setRecordable(false);
		item.addActionListener(bundle.getRobotGenerateAction(false));
		resourceMenu.addSeparator();

		item = addButtonItem(resourceMenu, CommandId.ROBOT_REPLAY, 'c');
		item.setEnabled(true);
		item.setRecordable(false);
		item.addActionListener(bundle.getRobotReplayAction());

		item = addButtonItem(resourceMenu, CommandId.ROBOT_GENERATE_AND_REPLAY, 'r');
		item.setEnabled(true);
		item.setRecordable(false);
		item.addActionListener(bundle.getRobotGenerateAndReplayAction(true));
		item = addButtonItem(resourceMenu, CommandId.ROBOT_GENERATE_AND_REPLAY_WITHOUT_EXIT, 'r');
		item.setEnabled(true);
		item.setRecordable(false);
		item.addActionListener(bundle.getRobotGenerateAndReplayAction(false));

		resourceMenu.addSeparator();
		item = addButtonItem(resourceMenu, CommandId.ROBOT_TEST_DEBUG, 't');
		item.setEnabled(true);
		item.setRecordable(false);
		item.addActionListener(bundle.getRobotTestDebugAction());
		
		ResourceMenu infoMenu = new ResourceMenu("Info", Messages.MainWinMenuMgr_INFO);
		infoMenu.setRecordable(false);
		debugMenu.add(infoMenu);
		item = new ResourceMenuItem("PID: "+AppEnvironment.getPid(), (Resource2)null);
		item.setRecordable(false);
		infoMenu.add(item);
		infoMenu.addSeparator();
		// The label shows the process id and target file; clicking writes the Java stack dump to
		// that file.
		item = new ResourceMenuItem("jstack -l " + AppEnvironment.getPid()+" "+FileUtils3.getAbsolutePath(DebugLog.getJstackFileName()), (Resource2)null);
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				DebugLog.writeStackDumps(DebugLog.getJstackFileName(), null, true);
			}
		});
		item.setRecordable(false);
		infoMenu.add(item);

		// The native stack dump entry is added only on non-Windows platforms.
		if (!AppEnvironment.isWindows()) {
			item = new ResourceMenuItem("pstack " + AppEnvironment.getPid()+" "+FileUtils3.getAbsolutePath(DebugLog.getPstackFileName()), (Resource2)null);
			item.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					DebugLog.writeStackDumps(null, DebugLog.getPstackFileName(), true);
				}
			});
			item.setRecordable(false);
			infoMenu.add(item);

		}
        infoMenu.addSeparator();
        item = new ResourceMenuItem("STR Location: "+STRLog.getLogPath(), (Resource2)null);
        item.setRecordable(false);
		item.addActionListener(bundle.getStrHistoryAction(false));
		infoMenu.add(item);
		
		debugMenu.addSeparator();

		// The Tracker submenu exists only for a Linux run.
		if (AppEnvironment.isLinuxRun()) {
			String text = "";

			resourceMenu = new ResourceMenu("Tracker", (Resource2) null);
			resourceMenu.setRecordable(false);
			debugMenu.add(resourceMenu);

			item = addButtonItem(resourceMenu, CommandId.TRACKER_HEAD_RESULTS, 'e');
			item.setEnabled(true);
			item.setRecordable(false);
			item.addActionListener(bundle.getTrackerHeadResultsAction());

			item = addButtonItem(resourceMenu, CommandId.TRACKER_BRANCH_RESULTS, 'e');
			item.setEnabled(true);
			item.setRecordable(false);
			item.addActionListener(bundle.getTrackerBranchResultsAction());

			item = addButtonItem(resourceMenu, CommandId.TRACKER_LOCAL_RESULTS, 'e');
			item.setEnabled(true);
			item.setRecordable(false);
			item.addActionListener(bundle.getTrackerLocalResultsAction());
			resourceMenu.addSeparator();
			item = addButtonItem(resourceMenu, CommandId.TRACKER_LOGGED_IES, 'e');
			item.setEnabled(true);
			item.setRecordable(false);
			item.addActionListener(bundle.getTrackerLoggedIesAction());

		}

		if (AppEnvironment.isProfilerEnabled()) {
			resourceMenu = new ResourceMenu("Profiler", Messages.MainWinMenuMgr_PROFILER);
			resourceMenu.setRecordable(false);
			debugMenu.add(resourceMenu);
			// The class-dump items need class dumping to be enabled or requested; the live-thread
			// dump item is always added under Profiler. Both class-dump items use the same bundle
			// action.
			if (AppEnvironment.isClassDumpEnabled() || AppEnvironment.isClassDumpRequested()) {

				item = addButtonItem(resourceMenu, CommandId.PROFILER_DUMP_LOADED_CLASSES, 'p');
				item.setEnabled(true);
				item.setRecordable(false);
				item.addActionListener(bundle.getDumpLoadedClassesAction());
				item = addButtonItem(resourceMenu, CommandId.PROFILER_DUMP_LOADED_CLASSES_DETAILS, 'u');
				item.setEnabled(true);
				item.setRecordable(false);
				item.addActionListener(bundle.getDumpLoadedClassesAction());
				resourceMenu.addSeparator();
			}
			item = addButtonItem(resourceMenu, CommandId.PROFILER_DUMP_LIVE_THREADS, 'l');
			item.setEnabled(true);
			item.setRecordable(false);
			item.addActionListener(bundle.getDumpLiveThreadsAction());
		}
		debugMenu.addSeparator();
		
		item = addButtonItem(debugMenu, CommandId.SHOW_VIVADO_VIEWER, 'd');
		item.setRecordable(false);
		item.setEnabled(true);
		item.addActionListener(bundle.getShowViewerAction());

	}

	/**
	 * Key counterpart of TooltipMouseListener: after each key release inside a menu, it publishes
	 * a description of the deepest selected element.
	 */
	private static class MenuKeyStatusListener implements MenuKeyListener {

		public void menuKeyTyped(MenuKeyEvent e) {
		}

		public void menuKeyPressed(MenuKeyEvent e) {
		}

		public void menuKeyReleased(MenuKeyEvent e) {
			// We change the status based on the selected menu
			MenuElement[] path = e.getMenuSelectionManager().getSelectedPath();
			String s = "";
			if (path != null && path.length > 0) {
				MenuElement el = path[path.length - 1];
				if (el instanceof JMenuItem) {
					s = StringUtils2.cleanText(((JMenuItem) el).getText());
				}
				// For a ResourceMenuItem, a non-null command's description replaces the item text
				// even when that description is empty, in which case nothing is published.
				if (el instanceof ResourceMenuItem) {
					ResourceMenuItem item = (ResourceMenuItem) el;
					Command cmd = item.getCommand();
					if (cmd != null) {
						s = cmd.getDescription();
					} else if (item.getResource() != null) {
						s = Descriptions.getString(item.getResource());
					}
				}
			}
			if (StringUtils2.isNotEmpty(s)) {

				AppEnvironment.notifyListeners(s);
			}
		}
	}
}
