/*
 * Builds and tracks a CommandBar toolbar, its buttons, popup menu items and a layout combo box,
 * and routes their clicks to command handlers. Buttons and menu items are kept in maps keyed by
 * full name, command or key. CommandListener and MenuItemListener look up a clicked item by its
 * action command and run its handler, so only items registered through registerButton,
 * registerEntryButton or registerMenuItem are routed that way. Custom commands from
 * CustomCommandManager are added as a group after a separator whose position is fixed on first
 * use, and they are removed and rebuilt as a whole. The layout combo follows the active view,
 * which is found through the handlers of registered buttons. Subclasses supply createContent.
 */
package ui;

import com.jidesoft.action.CommandBar;
import com.jidesoft.action.CommandBarSeparator;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandButton;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.cmd.custom.CommandEntry;
import ui.frmwork.cmd.custom.CommandGroup;
import ui.frmwork.resource.Resource2;
import ui.frmwork.shortcut.ShortcutBinding;
import ui.frmwork.shortcut.ShortcutManager;
import ui.menu.ResourceMenuItem;
import ui.utils.AppEnvironment;
import ui.utils.CommandToolBar;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.CommandBarPopup;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.button.ResourceSplitButton;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.views.PlanaheadTab;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 *  Manages the toolbar and some menu items. Creation, adding, removal, update, customization
 *  are handled here.
 *
 */
public abstract class ToolbarManager {


   private static final String TOOLBAR_NAME     = "Toolbar";


   /**
    * Filled by registerButton and registerEntryButton, and read by CommandListener and
    * getActiveView.
    */
   private HashMap<String, CommandButton>     buttonsByFullName = new HashMap<String, CommandButton>();
   /**
    * Filled by each add*Button method and by registerButton; getButtonByKey scans it.
    */
   private HashMap<Command, AbstractButton>  buttonsByCommand  = new HashMap<Command, AbstractButton>();

   private CommandListener commandListener = new CommandListener();
   protected ToolTipMouseHandler tooltipListener = new ToolTipMouseHandler();

   protected CommandToolBar toolBar;
   protected LayoutComboBox layoutCombo;
   protected ActionListener layoutListener;

   /**
    * Each registered menu item is stored twice, under its command's full name and under its key,
    * so lookups by either action command succeed.
    */
   protected HashMap<String, CommandButton> menuItems = new HashMap<String, CommandButton>();
   protected MenuItemListener menuItemListener = new MenuItemListener();


   /** The child command buttons */
   protected ResourceJideButton[] commandButtons;

   /** Separator for custom buttons */
   private CommandBarSeparator separator;

   /** Custom button separator index */
   private int separatorIndex = -1;


   /** Clears and releases the held maps, buttons and the layout combo. */
   public void cleanup() {
      // The maps are cleared and then dropped, so this must be the last call on the manager: later
      // calls to methods that use them, such as getButton or registerButton, would find null.
      buttonsByFullName.clear();
      buttonsByCommand.clear();
      menuItems.clear();

      buttonsByFullName = null;
      buttonsByCommand = null;
      menuItems = null;
      commandButtons = null;
      layoutCombo = null;
   }

   /**
    * Creates the toolbar.
    *
    */
   public ToolbarManager() {
      // Only the bar is created here; this constructor does not call createContent.
      toolBar = createToolBar(TOOLBAR_NAME);

      String FORMAT = "Select or save a window layout";
   }

   /** Override this method to fill the commandbar with buttons. */
   protected abstract void createContent();


   protected CommandToolBar createToolBar(String toolbarName) {
      CommandToolBar toolBar = new CommandToolBar(toolbarName);
      toolBar.setStretch(true);
      toolBar.setChevronAlwaysVisible(false);
      toolBar.setPaintBackground(false);
      return toolBar;
   }


   /**
    * Buttons made by the add methods go into buttonsByCommand only, and they are not routed to
    * handlers until they are passed to registerButton.
    */
   protected ResourceSplitButton addButton(Command command, CommandBar toolBar) {
      ResourceSplitButton button = new ResourceSplitButton(command.getDisplayName(true),
                                                           command.getIconType().getIcon(), command.getResource());
      toolBar.add(button);
      button.addMouseListener(tooltipListener);
      button.setOpaque(false);
      button.setRequestFocusEnabled(false);
      button.setFocusable(false); //prevents getting keyboard focus when pressed by tab or space
      buttonsByCommand.put(command, button);
      return button;
   }

   protected CommandBarPopup addPopupButton(Command command, boolean large, CommandBar toolBar, ArrayList<ResourceMenuItem> popupMenus) {
      CommandBarPopup button = new CommandBarPopup(command.getDisplayName(true),
                                                   command.getIconType(), command.getResource(), popupMenus);
      toolBar.add(button);
      button.addMouseListener(tooltipListener);
      button.setOpaque(false);
      button.setRequestFocusEnabled(false);
      button.setFocusable(false); //prevents getting keyboard focus when pressed by tab or space
      buttonsByCommand.put(command, button);
      return button;
   }


   protected JButton addIconButton(Command command, Icons icon, Icon selectedIcon,
                                   boolean toggleButton, boolean showText, CommandBar toolBar) {
      JButton button;
      // Toggle takes precedence over showText. With text, a Jide button with the label to the
      // right of the icon is used when isRodinLicensed is true, and a plain button built from the
      // command alone is used otherwise.
      if (toggleButton) {
         button = new ResourceToggleButton(command, icon);
      } else if (showText) {
         if (AppEnvironment.isRodinLicensed()) {
            button = new ResourceJideButton(command, icon, true);
            button.setVerticalTextPosition(SwingConstants.CENTER);
            button.setHorizontalTextPosition(SwingConstants.RIGHT);
            button.setHorizontalAlignment(SwingConstants.LEFT);
         } else {
            button = new ResourceJButton(command);
         }
      } else {
         button = new ResourceJideButton(command, icon, showText);
      }
      toolBar.add(button);
      if (selectedIcon != null) {
         button.setSelectedIcon(selectedIcon);
      }
      button.addMouseListener(tooltipListener);
      button.setOpaque(false);
      button.setRequestFocusEnabled(false);
      button.setFocusable(false); //prevents getting keyboard focus when pressed by tab or space
      buttonsByCommand.put(command, button);
      return button;
   }

   protected JButton addOptionButton(Command command, boolean isSelectedIcon,
                                     boolean toggleButton, CommandBar toolBar) {
      Icons icon = command.getIconType();
      Icon selectedIcon = null;
      // The command's large icon is used as the selected icon only when asked for, and the button
      // never shows text.
      if (isSelectedIcon) {
         selectedIcon = command.getLargeIcon();
      }
      return addIconButton(command, icon, selectedIcon, toggleButton, false, toolBar);
   }


   protected CommandButton registerButton(Command command, AbstractButton swingButton) {
      CommandButton button = new CommandButton(swingButton, null,command.getLabel());
      String fullName = command.getFullName();
      // The full name becomes the action command, which CommandListener uses to find this
      // CommandButton again; a second registration under the same full name replaces the first in
      // the map.
      this.buttonsByFullName.put(fullName, button);
      this.buttonsByCommand.put(command, swingButton);
      swingButton.setActionCommand(fullName);
      swingButton.addActionListener(this.commandListener);
      return button;
   }


   /** Hide separators if they are redundant */
   protected void styleBar(CommandBar commandBar) {
      ComponentUtils.hideRedundantBarSeparators(commandBar);
   }

   /** Refreshes the layouts, the enabled state of the custom buttons and the bar style. */
   public void update() {
      refreshLayouts();
      updateButtonsEnabled();
      styleBar(toolBar);
   }


   /** Applies the current state to the toolbar: same as {@link #update()}. */
   public void apply() {
      update();
   }

   /** @return the toolbar */
   public CommandBar getToolBar() {
      return this.toolBar;
   }

   /** @return the registered buttons by full name */
   public HashMap<String, CommandButton> getButtonsByFullName() {
      return this.buttonsByFullName;
   }


   /**
    * Locates the active view through the handlers of the toolbar buttons.
    * @return active project view, or null if none is found
    */
   public PlanaheadTab getActiveView() {
      // The first handler found with a view wins, and HashMap order decides which one when several
      // have a view.
      for (CommandButton b : this.buttonsByFullName.values()) {
         CommandHandler ch = b.getHandler();
         if (ch != null && ch.getView() != null) {
            return ch.getView();
         }
      }

      return null;
   }



   /** Creates layout combo */
   protected ResourceComboBox createLayoutCombo(LayoutHolderPanel parentPanel) {
      layoutCombo = new LayoutComboBox(parentPanel);
      // The listener is kept so refreshLayouts can detach it while refilling the combo.
      layoutListener = layoutCombo.createActionListener();
      layoutCombo.addActionListener(layoutListener);
      layoutCombo.setMaximumRowCount(30);
      return layoutCombo;
   }

   /**
    * Requires createLayoutCombo to have run, and does nothing without an active view.
    */
   public void selectLayout(final String layoutName) {
      final PlanaheadTab view = getActiveView();
      if (view == null) {
         return;
      }
      // In interactive mode an unknown layout name is only logged; other modes go on with the
      // name.
      if (AppEnvironment.isInteractive() && !layoutCombo.containsItem(layoutName)) {
         AppEnvironment.log("WARNING: Layout '" + layoutName + "' not found.");
         return;
      }
      // Changing the selection fires layoutListener, which then handles the switch; when the name
      // is already selected or the combo is empty, the layout is applied to the view directly.
      if (layoutCombo.getItemCount() != 0 && !layoutCombo.getSelectedItem().equals(layoutName)) {
         layoutCombo.setSelectedItem(layoutName);
      } else {
         view.applyLayout(layoutName);
      }
   }

   public void removeLayout(String name) {
      if (layoutCombo.getItemCount() > 0) {
         if (layoutCombo.getSelectedItem().equals(name)) {
            // A selected entry is moved off to index 0 before it is removed, so the selection
            // never points at a removed item.
            layoutCombo.setSelectedIndex(0);
         }
         // delete name from possible list of entries
         layoutCombo.removeItem(name);
      }
   }

   public void refreshLayouts() {
      if (null == layoutCombo) {
         return;
      }
      // The listener is detached during the refill so removeAllItems, init and setSelectedItem do
      // not trigger layout actions, and it is attached again at the end.
      layoutCombo.removeActionListener(layoutListener);
      layoutCombo.removeAllItems();
      final PlanaheadTab view = getActiveView();
      // Without an active view, the combo stays empty and hidden.
      if (view == null) {
         layoutCombo.setVisible(false);
      } else {
         layoutCombo.init();
         layoutCombo.setVisible(true);
         layoutCombo.setSelectedItem(view.getCurrentLayoutName());
      }
      layoutCombo.addActionListener(layoutListener);
   }


   /** @return the index of custom command separator */
   /**
    * Opens the named layout in the active view and selects it in the layout combo box.
    */
   public void loadLayout(String name) {
      PlanaheadTab view = getActiveView();
      if (view != null) {
         // The view opens the layout first, and the combo is then synced through selectLayout.
         view.openLayout(name);
         selectLayout(name);
      }
   }

   /**
    * Same as {@link #loadLayout(String)}.
    */
   public void showLayout(String name) {
      loadLayout(name);
   }

   /**
    * Refills the layout combo box after the saved layouts were removed.
    */
   public void removeAllLayouts() {
      refreshLayouts();
   }

   /**
    * Same as {@link #refreshLayouts()}.
    */
   public void refreshLayoutCombo() {
      refreshLayouts();
   }

   /**
    * Shows or hides the toolbar.
    */
   public void setVisible(boolean visible) {
      getToolBar().setVisible(visible);
   }

   public int getSeparatorIndex() {
      return separatorIndex;
   }

   /** Reloads the custom commands and rebuilds their toolbar buttons */
   public void resetToolBar() {
      CustomCommandManager ccm = CustomCommandManager.getInstance();
      // The manager is reloaded before the old buttons are removed, and the rebuilt group uses the
      // registry of the reloaded manager.
      ccm.reload();

      removeGroupButtons(toolBar);

      addGroup(toolBar, ccm.getRegistry());
   }

   /** Sets given command group */
   public void setCommandGroup(CommandGroup cg) {
      if (cg == null) {
         return;
      }
      CustomCommandManager ccm = CustomCommandManager.getInstance();

      // The toolbar is rebuilt first, and the manager's commands are then replaced by those of cg
      // and saved.
      removeGroupButtons(toolBar);

      addGroup(toolBar, cg);

      ccm.clear();
      ccm.addAllCommands(cg);

      ccm.save();

   }

   public void updateButtonsEnabled() {
      // Custom command buttons are disabled while a task runs and enabled otherwise, and null
      // slots are skipped.
      boolean taskRunning = AppEnvironment.isTaskRunning();
      if (commandButtons != null && commandButtons.length > 0) {
         for (ResourceJideButton button : commandButtons) {
            if (button != null) {
               button.setEnabled(!taskRunning);
            }
         }
      }
   }


   /** Adds custom commands from the cg to the given bar */
   protected void addGroup(CommandBar bar, CommandGroup cg) {
      if (separatorIndex == -1) {
         // Fixed on the first call so later rebuilds place the group at the same index. Example:
         // with getMenuCount at 5, the index is 4, the separator goes to 5 and the first button to
         // 6.
         separatorIndex = bar.getMenuCount() - 1;
      }
      addGroupAt(bar, getSeparatorIndex(), cg);
   }

   /** Adds custom commands from the cg to the given bar at the given index */
   protected void addGroupAt(CommandBar bar, int index, CommandGroup cg) {

      separator = new CommandBarSeparator();
      // The pre-increment puts the separator one past the given index, and each shown button then
      // goes one slot further.
      bar.add(separator, ++index);

      int count = 0;

      // The array is sized for every entry but filled from the front with shown entries only, so
      // hidden entries leave null slots at the end: 4 entries with 1 hidden fill slots 0 to 2.
      commandButtons = new ResourceJideButton[cg.getEntries().size()];
      for (CommandEntry entry : cg.getEntries()) {
         if (!entry.isShownInToolbar()) {
            continue;
         }

         ResourceJideButton b = createButton(entry);
         // The action only supplies icons and descriptions, since its actionPerformed is empty;
         // the command runs in the listener added next, with the clicked component and the active
         // view.
         b.setAction(createAction(entry));
         b.addActionListener(commandListener);
         b.addActionListener(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
               Object c = e.getSource();
               if (c instanceof Component) {
                  CustomCommandManager.getInstance().runCommand((Component) c, getActiveView());
               }
            }
         });

         index++;
         bar.add(b, index);
         commandButtons[count++] = b;
      }
   }


   /** Remove group buttons from given bar */
   private void removeGroupButtons(CommandBar bar) {

      // Only the separator and buttons from the last addGroupAt call are removed, because both
      // fields are overwritten on each build.
      if (separator != null) {
         bar.remove(separator);
      }

      if (commandButtons != null) {
         for (ResourceJideButton b : commandButtons) {
            // entries not shown in the toolbar leave empty slots
            if (b != null) {
               bar.remove(b);
            }
         }
      }

   }

   /** Creates AbstractAction for the corresponding CommandEntry */
   protected AbstractAction createAction(final CommandEntry commandEntry) {
      return new AbstractAction() {
         {
            putValue(AbstractAction.LARGE_ICON_KEY, commandEntry.getIcon());
            putValue(AbstractAction.SMALL_ICON, commandEntry.getSmallIcon());

            String name = commandEntry.getDisplayName();
            String desc = commandEntry.getTooltip();
            // getTooltip and getShortcut must not return null here, and an empty tooltip is
            // replaced by a default text that quotes the entry name.
            if (desc.isEmpty()) {
               desc = "Run custom command" + " " + "'" + name + "'";
            }

            // A shortcut such as F5 for an entry named Build gives the short description "Build
            // (F5)"; with no shortcut, the short description is just the name.
            String shortcut = commandEntry.getShortcut();
            if (!shortcut.isEmpty()) {
               shortcut = " (" + shortcut + ")";
            }

            putValue("HMenuItem.descriptionKey", name);
            putValue(AbstractAction.SHORT_DESCRIPTION, name + shortcut);
            // ToolTipMouseHandler passes this text to the listeners when the button has neither a
            // command nor a resource.
            putValue(AbstractAction.LONG_DESCRIPTION, desc);

         }

         public void actionPerformed(ActionEvent e) {
         }
      };
   }

   /**
    * Unlike registerButton, this keys the map by display name and leaves buttonsByCommand
    * untouched.
    */
   protected CommandButton registerEntryButton(CommandEntry entry, AbstractButton swingButton) {
      CommandButton button = new CommandButton(swingButton, null);
      String fullName = entry.getDisplayName();
      this.buttonsByFullName.put(fullName, button);
      swingButton.setActionCommand(fullName);
      swingButton.addActionListener(this.commandListener);
      return button;
   }


   /** Creates an action handler for the corresponding CommandEntry */
   protected CommandHandler createCommandAction(CommandEntry entry) {
      // getActiveView is called once, when the handler is created.
      return new CommandHandler(getActiveView()) {
         CommandEntry commandEntry;

         {
            this.commandEntry = entry;
         }

         /** Prevents running another command while a task is running */
         @Override
         protected boolean isAvailable() {
            // Without an entry the command is always available; with one, a running task or any
            // non-empty requirement makes it unavailable.
            if (this.commandEntry != null) {
               String requirement = commandEntry.getRequirement();
               if (AppEnvironment.isTaskRunning() ||
                     (requirement != null && !requirement.isEmpty())) {
                  return false;
               }
            }
            return true;
         }

         @Override
         protected void run() {
            CustomCommandManager.getInstance().executeCommand(commandEntry, view);
         }

         @Override
         public String getHandlerName() {
            return commandEntry.getDisplayName();
         }
      };
   }

   /** Creates a custom button for the corresponding CommandEntry */
   protected ResourceJideButton createButton(CommandEntry commandEntry) {
      String name = commandEntry.getDisplayName();
      ResourceJideButton b = new ResourceJideButton(commandEntry.getLabel(), commandEntry.getResource());
      b.setName(name);
      b.setIcon(commandEntry.getIcon());
      b.addMouseListener(tooltipListener);
      b.setOpaque(false);
      b.setRequestFocusEnabled(false);
      b.setFocusable(false); //prevents getting keyboard focus when pressed by tab or space
      return b;
   }


   /**
    * Creates the customize menu item and registers it as a menu item
    *  @param menu the popup menu where the customize menu will be added
    */
   protected void addCustomizeMenuItem(JPopupMenu menu) {
      StandardCommand customizeCommand = StandardCommand.CUSTOMIZE_COMMANDS;
      registerMenuItem(customizeCommand, createPopupItem(menu, customizeCommand, 'c'));
   }

   protected ResourceMenuItem createPopupItem(JPopupMenu menu, Command command, char mnemonic) {
      ResourceMenuItem menuItem = new ResourceMenuItem(command);
      menuItem.setMnemonic(mnemonic);
      // Items start disabled until registerMenuItem enables them, and the shortcut binding is
      // registered under the item's name.
      menuItem.setEnabled(false);
      menu.add(menuItem);
      ShortcutManager.getInstance().addBinding(
            new ShortcutBinding(menuItem.getName(), command.getKey(), menuItem));
      return menuItem;
   }

   protected CommandButton registerMenuItem(Command command, JMenuItem menuItem) {
      CommandButton button = new CommandButton(menuItem, null);
      this.menuItems.put(command.getFullName(), button);
      menuItem.setActionCommand(command.getFullName());
      menuItem.addActionListener(this.menuItemListener);
      menuItem.setEnabled(true);

      final String key = command.getKey();
      // The item is also stored under the key because the action put into the action map has the
      // key as its ACTION_COMMAND_KEY, so events it fires carry the key as their action command,
      // and MenuItemListener looks up that key.
      this.menuItems.put(key, button);
      menuItem.getActionMap().put(key, new AbstractAction() {
         {
            putValue(AbstractAction.ACTION_COMMAND_KEY, key);
         }

         public void actionPerformed(ActionEvent ev) {
            menuItemListener.actionPerformed(ev);
         }
      });

      return button;
   }



   /** @return the registered menu items by full name and by key */
   public HashMap<String, CommandButton> getMenuItems() {
      return this.menuItems;
   }

   public HashMap<Command, AbstractButton> getButtonsByCommand() {
      return buttonsByCommand;
   }

   public AbstractButton getButton(Command c) {
      return this.buttonsByCommand.get(c);
   }

   /** Returns the button whose command has the given key, or null if there is none. */
   public AbstractButton getButtonByKey(String key) {
      // A linear scan over all registered commands; when several share a key, HashMap order picks
      // the result.
      for (Command c : buttonsByCommand.keySet()) {
         if (c.getKey().equals(key)) {
            return getButton(c);
         }
      }
      return null;
   }

   private class CommandListener implements ActionListener {
      public void actionPerformed(ActionEvent ev) {
         String fullName = ev.getActionCommand();
         // Action commands that are not registered are ignored here.
         CommandButton button = ToolbarManager.this.buttonsByFullName.get(fullName);
         if (button != null) {
            button.runHandler();
         }
      }
   }

   private class MenuItemListener implements ActionListener {
      public void actionPerformed(ActionEvent ev) {
         String fullName = ev.getActionCommand();
         CommandButton button = ToolbarManager.this.menuItems.get(fullName);
         // Every action command arriving here must be registered in menuItems, since the lookup
         // result is used directly.
         button.runHandler();
      }
   }

   /**
    * An event handler to notify the parent window mouse activity.
    *
    */
   private static class ToolTipMouseHandler extends MouseAdapter {

      /** {@inheritDoc} */
      @Override
      public void mouseEntered(MouseEvent e) {
         // The listener must be attached only to AbstractButton instances, as every call in this
         // class does.
         AbstractButton button = (AbstractButton) e.getComponent();
         Command command    = null;
         Resource2 resource = null;
         Action action      = null;
         if (button instanceof ResourceToggleButton) {
            command = ((ResourceToggleButton) button).getCommand();
            resource = ((ResourceToggleButton) button).getResource();
            action = button.getAction();
         } else if (button instanceof ResourceJideButton) {
            command = ((ResourceJideButton) button).getCommand();
            resource = ((ResourceJideButton) button).getResource();
            action = button.getAction();
         }
         // The status text is chosen in this order: the command description, then the resource
         // description, then the action's long description, and finally the plain tooltip when it
         // is non-empty.
         if (command != null || resource != null ||
               (action != null && action.getValue(AbstractAction.LONG_DESCRIPTION) != null)) {
            if (command != null) {
               AppEnvironment.notifyListeners(command.getDescription());
            } else if (resource != null) {
               AppEnvironment.notifyListeners(Descriptions.getDescription(resource));
            } else {
               AppEnvironment.notifyListeners((String) action.getValue(AbstractAction.LONG_DESCRIPTION));
            }
         } else {
            String tip = button.getToolTipText();
            if (tip != null && !tip.isEmpty()) {
               AppEnvironment.notifyListeners(tip);
            }
         }
      }

      /** {@inheritDoc} */
      @Override
      public void mouseExited(MouseEvent e) {
         // Leaving the button clears the text shown by the listeners.
         AppEnvironment.notifyListenersEmpty();
      }
   }

}
