/*
 * Turns menu descriptions from the waveform engine, read as WVMenu protobuf messages, into Swing
 * popup menus whose clicks go back to the engine. buildMenuTree walks the items recursively and
 * makes separators, submenus, check items, colour submenus and plain items. It records each item's
 * message in menuItems under its display text. A click looks up the message by the item's text.
 * Its custom value either runs a local action (go-to, find, clipboard work, a settings dialog) or
 * sends the item's menu id to the executive, inside a modal progress dialog when the message
 * carries a long-task text. menuItems is cleared at the start of each build, so clicks are
 * resolved against the items of the latest build.
 */
package ui.views.waveform.menu;

import ui.menu.MenuModel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.frmwork.cmd.CommandFailedException;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.shortcut.ShortcutManager;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceCheckBoxMenuItem;
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Triple;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.theme.ThemeColors;
import ui.views.waveform.WaveformView;
import ui.views.waveform.config.Theme;
import ui.views.waveform.config.WaveformUtils;
import ui.views.waveform.executive.protobuf.WVMenu;
import ui.views.waveform.dialogs.AnalogSettingsDialog;
import ui.views.waveform.dialogs.RealSettingsDialog;

public class MenuBuilder
{
    WaveformView waveform;
    /**
     * Maps display text, with the '&' removed, to the item message; items with the same text share
     * one entry, the one added last.
     */
    HashMap<String, WVMenu.WVMenuItemMessage> menuItems = new HashMap<>(50);

    public MenuBuilder(WaveformView waveform)
    {
        this.waveform = waveform;
    }

    public ResourcePopupMenu buildMenu(String menuId)
    {
        WVMenu.WVMenuMessage menuMessage = WaveformUtils.readMenuMessage(menuId);
        // A menu id with no readable message gives null rather than an empty popup.
        if (menuMessage == null)
            return null;

        return buildMenuTree(menuMessage);
    }


    /**
     * The popup menu the engine's menu data describes; empty when the data holds no menu.
     */
    public MenuModel createMenu(String menuData)
    {
        MenuModel menu = new MenuModel();
        ResourcePopupMenu built = buildMenu(menuData);
        if (built != null)
        {
            // getComponents gives a copy, so moving the items does not disturb the loop.
            for (java.awt.Component item : built.getComponents())
            {
                // Adding each component to the model takes it out of the popup, because an AWT
                // component has only one parent; the items keep their listeners and state.
                menu.add(item);
            }
        }
        return menu;
    }

    private ResourcePopupMenu buildMenuFor(String menuId)
    {
        WVMenu.WVMenuMessage menuMessage = WaveformUtils.readMenuMessage(menuId);
        if (menuMessage == null)
            return null;

        return buildMenuTree(menuMessage);
    }

    public ResourcePopupMenu buildMenuTree(WVMenu.WVMenuMessage menuMessage)
    {
        // Cleared so that entries from the previous build do not stay in the map.
        menuItems.clear();
        ResourcePopupMenu popupMenu = new ResourcePopupMenu(null);

        for (WVMenu.WVMenuItemMessage messageItem : menuMessage.getItemsList())
        {
            // Top-level items are passed a null parent menu, which tells addMenuItem to attach
            // them to the popup itself.
            addMenuItem(messageItem, popupMenu, null);
        }
        return popupMenu;
    }

    private void addMenuItem(WVMenu.WVMenuItemMessage item, ResourcePopupMenu popup, JMenu menu)
    {
        // A separator goes into the current submenu, or into the popup at top level, and no other
        // data of the item is used.
        if (item.getType() == WVMenu.WVMenuItemMessage.Type.Separator)
        {
            if (menu != null)
                menu.addSeparator();
            else
                popup.addSeparator();

            return;
        }

        char mnemonic = 0;
        String name = item.getName();
        Icon icon = loadIcon(item.getIcon());

        // The first '&' marks the mnemonic: for "&Copy" the index is 0, the mnemonic becomes 'C'
        // and the name "Copy"; a name with '&' must have a character after it.
        int index = name.indexOf('&');
        if (index != -1)
        {
            mnemonic = name.charAt(index + 1);
            name = name.substring(0, index) + name.substring(index + 1);
        }

        // Stored under the stripped name, which is also the item's text, because the click
        // listener looks the message up with getText.
        menuItems.put(name, item);

        // An item with children becomes a submenu, and its children are built into it recursively;
        // only the enabled state is applied to the submenu, with no tooltip, icon or listener.
        if (item.getItemsCount() > 0)
        {
            JMenu itemMenu = new ResourceMenu(name, (Resource2) null);

            if (menu != null)
                menu.add(itemMenu);
            else
                popup.add(itemMenu);

            for (int i = 0; i <item.getItemsCount(); i++)
            {
                addMenuItem(item.getItems(i), popup, itemMenu);
            }

            itemMenu.setEnabled(item.getEnabled());
            return;
        }

        JMenuItem menuItem=  null;
        if (item.getType() ==  WVMenu.WVMenuItemMessage.Type.Checkable)
        {
            // menu.add and popup.add return the item passed in, so menuItem refers to the check
            // item just added, in its state from the message.
            menuItem = (menu != null) ? menu.add(new ResourceCheckBoxMenuItem(name, item.getChecked(), (Resource2) null)) :
                    popup.add(new ResourceCheckBoxMenuItem(name, item.getChecked(), (Resource2) null));

            WaveformUtils.debugLog(name + ": " + item.getChecked() + " (item.getChecked)");
        }
        else if (item.getType() ==  WVMenu.WVMenuItemMessage.Type.Color)
        {
            // Colour items return early: their entry is a submenu of colour choices, each with its
            // own listener, so the tooltip, icon, mnemonic, accelerator and click handler below
            // are not attached.
            menuItem = createColorMenu(name, item.getCurrentColor());

            if (menu != null)
                menu.add(menuItem);
            else
                popup.add(menuItem);

            menuItem.setEnabled(item.getEnabled());

            return;
        }
        else
        {
            menuItem = (menu != null) ? menu.add(new ResourceMenuItem(name, (Resource2) null)) : popup.add(new ResourceMenuItem(name, (Resource2) null));
        }

        String longTask = item.hasLongtaskMsg() ? item.getLongtaskMsg(): "";
        // setToggled(false) is called only for items that have no long-task text.
        if (longTask.length() == 0)
        {
            if (menuItem instanceof ResourceMenuItem)
                ((ResourceMenuItem) menuItem).setToggled(false);
            else if (menuItem  instanceof ResourceCheckBoxMenuItem)
                ((ResourceCheckBoxMenuItem) menuItem).setToggled(false);
        }

        // The tooltip shown is the message's status tip.
        menuItem.setToolTipText(item.getStatustip());
        menuItem.setEnabled(item.getEnabled());
        menuItem.setIcon(icon);

        // Zero means no '&' was found, so no mnemonic is set.
        if (mnemonic != 0)
            menuItem.setMnemonic(mnemonic);

        JMenuItem clickItem = menuItem;
        ShortcutManager sm = ShortcutManager.getInstance();

        String custom = item.getTooltip();

        // Accelerators are chosen by display text. For Cut, Delete and Paste the item is also
        // disabled here when the action is not possible now, even if the message enabled it.
        if (name.equals("Rename"))
        {
            // Rename takes its keystroke from the shortcut manager; nothing is set when no key is
            // bound.
            KeyStroke s = sm.getKeyStroke(StandardCommand.WAVEFORM_RENAME_OBJECT.getKey());

            if (s != null)
                menuItem.setAccelerator(s);
        }
        else if (name.equals("Cut"))
        {
            if (!waveform.executive.canCut())
                menuItem.setEnabled(false);

            menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
        }
        else if (name.equals("Delete"))
        {
            if (!waveform.executive.canDelete())
                menuItem.setEnabled(false);

            menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        }
        else if (name.equals("Copy"))
        {
            menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
        }
        else if (name.equals("Paste"))
        {
            if (!waveform.getCommandHandler().hasClipboardText())
                menuItem.setEnabled(false);

            menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
        }
        else if (name.equals("Find..."))
        {
            menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK));
        }
        else if (name.equals("Find Value..."))
        {
            menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
        }
        else if (name.equals("Select All"))
        {
            menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK));
        }

        menuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // clickItem's text equals the stripped name used as the key in addMenuItem.
                WVMenu.WVMenuItemMessage menuItemMap = menuItems.get(clickItem.getText());

                String custom = menuItemMap.getCustom();
                WaveformUtils.debugLog("Custom: " + custom);

                // The custom values handled here act in the UI and return without calling
                // executeMenuItem; any other value falls through to the engine call below.
                switch (custom)
                {
                    case "Goto":
                    {
                        waveform.getBody().showGoto();
                        return;
                    }

                    case "Find":
                    {
                        waveform.getBody().openFindMode(false);
                        return;
                    }

                    case "Find Value":
                    {
                        waveform.getBody().openFindMode(true);
                        return;
                    }

                    case "Cut":
                    {
                        // The selection is copied before the engine cuts it, so the clipboard
                        // holds what was removed.
                        waveform.getCommandHandler().copySelection();
                        waveform.executive.cut();
                        return;
                    }

                    case "Copy":
                    {
                        waveform.getCommandHandler().copySelection();
                        return;
                    }

                    case "Copy Value":
                    {
                        waveform.getCommandHandler().copyValue();
                        return;
                    }

                    case "Paste":
                    {
                        waveform.getCommandHandler().paste();
                        return;
                    }

                    case "AnalogSettings":
                    {
                        AnalogSettingsDialog dlg = new AnalogSettingsDialog(waveform, menuItemMap.getMenuid(), null);
                        dlg.showCentered();
                        return;
                    }

                    case "RealSettings":
                    {
                        RealSettingsDialog dlg = new RealSettingsDialog(waveform, menuItemMap.getMenuid(), null);
                        dlg.showCentered();
                        return;
                    }

                }

                String longtaskMsg = menuItemMap.hasLongtaskMsg() ? menuItemMap.getLongtaskMsg(): null;

                // Deferred to a later event-queue turn, so the engine call or progress dialog
                // starts after the current menu event has been processed.
                SwingUtilities.invokeLater(() ->
                {
                    if (StringUtils2.isNotEmpty(longtaskMsg))
                    {
                        // The task uses the long-task text as both title and description, cannot
                        // be cancelled and reports no percentage, so the modal dialog shows an
                        // indeterminate bar while execute runs.
                        Task task = new Task()
                        {
                            @Override
                            public String getTitle()
                            {
                                return longtaskMsg;
                            }

                            @Override
                            public String getDescription()
                            {
                                return longtaskMsg;
                            }

                            @Override
                            public boolean canCancel()
                            {
                                return false;
                            }

                            @Override
                            public void execute()
                            {
                                // Check items send their new state as "true" or "false"; other
                                // items send an empty argument, both here and in the direct call
                                // below.
                                if (clickItem instanceof ResourceCheckBoxMenuItem)
                                    waveform.executive.executeMenuItem(menuItemMap.getMenuid(), Boolean.toString(clickItem.isSelected()));
                                else
                                    waveform.executive.executeMenuItem(menuItemMap.getMenuid(), "");
                            }

                            @Override
                            public void setProgress(int percentage)
                            {
                            }

                            @Override
                            public boolean isIndeterminate()
                            {
                                return true;
                            }

                            @Override
                            public boolean isModal()
                            {
                                return true;
                            }
                        };

                        ProgressDialog progressDialog = new ProgressDialog(waveform.getDialogParent(), task);
                        progressDialog.start();
                    }
                    else
                    {
                        try
                        {
                            if (false)
                                throw (CommandFailedException) null;

                            if (clickItem instanceof ResourceCheckBoxMenuItem)
                                waveform.executive.executeMenuItem(menuItemMap.getMenuid(), Boolean.toString(clickItem.isSelected()));
                            else
                                waveform.executive.executeMenuItem(menuItemMap.getMenuid(), "");
                        }
                        catch (CommandFailedException e1)
                        {
                            // The dialog title is the item's name from the message with every '&'
                            // removed.
                            HOptionPane.showException(waveform.getDialogParent(), e1, menuItemMap.getName().replace("&", ""), JOptionPane.ERROR_MESSAGE);
                        }
                    }
                });
            }
        });

        menuItem.addMouseListener(new MouseListener()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
            }

            @Override
            public void mousePressed(MouseEvent e)
            {
            }

            @Override
            public void mouseReleased(MouseEvent e)
            {
            }

            @Override
            public void mouseEntered(MouseEvent e)
            {
            }

            @Override
            public void mouseExited(MouseEvent e)
            {
            }
        });
    }


    private JMenu createColorMenu(final String name, String currentColor)
    {
        WaveformUtils.debugLog(name + ": " + currentColor + " (item.getCurrentColor)");

        ArrayList<JMenuItem> items = ThemeColors.createColorItems(true,
                ThemeColors.parseColor(currentColor, false),
                false);

        JMenu colorMenu = new ResourceMenu(name, (Resource2) null);

        for (JMenuItem item : items)
        {
            // Each colour item is cast to ResourceCheckBoxMenuItem, so createColorItems must
            // return items of that type.
            ResourceCheckBoxMenuItem colorMenuItem = (ResourceCheckBoxMenuItem) item;
            colorMenuItem.setToggled(false);
            colorMenu.add(colorMenuItem);

            // A separator follows each of these four colours and splits the list into groups; the
            // names are compared without regard to case.
            if (colorMenuItem.getName().equalsIgnoreCase("dark gray"))
                colorMenu.addSeparator();
            else if (colorMenuItem.getName().equalsIgnoreCase("dark blue"))
                colorMenu.addSeparator();
            else if (colorMenuItem.getName().equalsIgnoreCase("olive"))
                colorMenu.addSeparator();
            else if (colorMenuItem.getName().equalsIgnoreCase("brown"))
                colorMenu.addSeparator();

            colorMenuItem.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // The item's user object is a Triple whose second element is the colour
                    // string.
                    Triple nameColor = (Triple) colorMenuItem.getUserObject();
                    String newColor = null;

                    try
                    {
                        if (false)
                            throw (CommandFailedException) null;

                        // The submenu's name is the key stored in addMenuItem, so this finds the
                        // colour item's own message and menu id.
                        WVMenu.WVMenuItemMessage menuItem =  menuItems.get(name);
                        // the stored value carries a two-character prefix that is replaced by '#'
                        newColor =  "#" + ((String) nameColor.getSecond()).substring(2);
                        // For a stored value "ab12cd34" the engine receives "#12cd34".
                        waveform.executive.executeMenuItem(menuItem.getMenuid(), newColor);
                    }
                    catch (CommandFailedException e1)
                    {
                        HOptionPane.showException(waveform.getDialogParent(), e1, name, JOptionPane.ERROR_MESSAGE);
                    }
                }
            });
        }

        return colorMenu;
    }

    private Icon loadIcon(String iconName)
    {
        // No lookup is done for a null or empty name, and the item then has no icon.
        if (StringUtils2.isEmpty(iconName))
            return null;

        Icon icon = Theme.ICON_MAP.get(iconName);
        return icon;
    }

    public void cleanup()
    {
        // This drops the map and the waveform reference, so the builder must not build menus or
        // handle clicks afterwards, since both are then null.
        this.menuItems.clear();
        this.menuItems = null;
        this.waveform = null;
    }
}
