/*
 * Builds a Swing popup menu from a WVMenu message and connects each leaf item to a
 * MenuItemListener. buildMenu stores the selected object IDs and clears the name cache before
 * walking the items recursively, so listeners read the latest selection and cache when clicked.
 * The cache maps each item's display text to its message. cleanup drops the cache, the selection
 * and the host.
 */
package ui.views.waveformmenu;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import ui.TclCommandManager;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceCheckBoxMenuItem;
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.utils.StringUtils2;
import ui.views.simulation.SimulationTab;
import ui.views.simulation2.SimulationExecutive;
import ui.views.simulation.mapping.SimulatorUtils;
import ui.views.waveform.WaveformView;
import ui.views.waveform.config.Theme;
import ui.views.waveform.executive.protobuf.WVMenu;

public class WaveformMenuBuilder {
    /**
     * State shared by every listener of this builder: the selection passed to executeMenuItem, and
     * item messages keyed by display text.
     */
    Collection<Long> selectedIds;
    HashMap<String, WVMenu.WVMenuItemMessage> itemsByName = new HashMap<>(50);
    SimulationExecutive host;

    public WaveformMenuBuilder(SimulationExecutive host) {
        this.host = host;
    }

    public ResourcePopupMenu buildMenu(WVMenu.WVMenuMessage menuData, Collection<Long> selectedIds) {
        // A null message yields no menu and keeps the earlier selection.
        if (menuData == null) {
            return null;
        }
        this.selectedIds = selectedIds;
        return buildMenu(menuData);
    }

    private ResourcePopupMenu buildMenu(WVMenu.WVMenuMessage menuData) {
        // Entries of the previous menu are removed, so only items of this menu can be found on
        // click.
        itemsByName.clear();
        ResourcePopupMenu menu = new ResourcePopupMenu(null);
        for (WVMenu.WVMenuItemMessage itemData : menuData.getItemsList()) {
            addMenuItem(itemData, menu, null);
        }
        return menu;
    }

    private void addMenuItem(WVMenu.WVMenuItemMessage itemData, ResourcePopupMenu menu, JMenu parent) {
        // Separators go into the submenu when one is given, otherwise into the top menu, and get
        // no cache entry.
        if (itemData.getType() == WVMenu.WVMenuItemMessage.Type.Separator) {
            if (parent != null) {
                parent.addSeparator();
            } else {
                menu.addSeparator();
            }
            return;
        }

        // mnemonic
        char keystroke = 0;

        String itemName = itemData.getName();
        Icon icon = loadIcon(itemData.getIcon());
        // Only the first '&' marks a mnemonic: the next character becomes the keystroke and the
        // '&' is dropped. Example: "Zoom &Fit" becomes "Zoom Fit" with mnemonic 'F'.
        int i = itemName.indexOf('&');
        if (i != -1) {
            keystroke = itemName.charAt(i + 1);
            itemName = itemName.substring(0, i) + itemName.substring(i + 1);
        }

        // cache menu item data to handle the click event
        itemsByName.put(itemName, itemData);

        // An item with children becomes a submenu filled recursively; its enabled state is set
        // after all children are added.
        if (itemData.getItemsCount() > 0) {
            JMenu submenu = new ResourceMenu(itemName, (Resource2) null);
            if (parent != null) {
                parent.add(submenu);
            } else {
                menu.add(submenu);
            }
            for (int itemIndex = 0; itemIndex < itemData.getItemsCount(); itemIndex++) {
                addMenuItem(itemData.getItems(itemIndex), menu, submenu);
            }
            submenu.setEnabled(itemData.getEnabled());
        } else {
            JMenuItem menuItem;
            // Checkable items become checkbox items starting from the message's checked state; all
            // others become plain items.
            if (itemData.getType() == WVMenu.WVMenuItemMessage.Type.Checkable) {
                ResourceCheckBoxMenuItem checkBoxMenuItem = new ResourceCheckBoxMenuItem(itemName, itemData.getChecked(), (Resource2) null);
                if (itemData.hasEnabled()) {
                    checkBoxMenuItem.setToggled(false);
                }
                menuItem = (parent != null) ? parent.add(checkBoxMenuItem) : menu.add(checkBoxMenuItem);
                SimulatorUtils.logSimulationDebug(itemName + ": " + itemData.getChecked() + " (item.getChecked)");
            } else {
                ResourceMenuItem item = new ResourceMenuItem(itemName, (Resource2) null);
                if (itemData.hasEnabled() && !itemData.hasLongtaskMsg()) {
                    item.setToggled(false);
                }
                item.setEnabled(itemData.hasEnabled() ? itemData.getEnabled() : false);
                menuItem = (parent != null) ? parent.add(item) : menu.add(item);
            }
            // Status tip, enabled state and icon are applied alike to both kinds of leaf item.
            menuItem.setToolTipText(itemData.getStatustip());
            menuItem.setEnabled(itemData.getEnabled());
            menuItem.setIcon(icon);
            if (keystroke != 0) {
                menuItem.setMnemonic(keystroke);
            }
            final JMenuItem itemRef = menuItem;
            final String menuText = itemData.getTooltip();
            // The listener keeps this builder and reads itemsByName and selectedIds only when
            // clicked.
            menuItem.addActionListener(new MenuItemListener(this, itemRef));
        }
    }

    // makes the wave configuration of the given tab the current one
    public static void selectWaveConfig(SimulationTab tab) {
        // Picks the first waveform view whose executive file name ends with the scope name, else
        // the first view, and then evaluates current_wave_config with the scope name in braces;
        // with no waveform views no command is run.
        String tabName = tab.getScopeName();
        WaveformView wave = null;
        ArrayList<WaveformView> waves = tab.getDocumentArea().getWaveformViews();
        if (waves.size() > 0) {
            for (WaveformView wave1 : waves) {
                if (wave1.getExecutive().getFileName().endsWith(tabName)) {
                    wave = wave1;
                    break;
                }
            }
            if (wave == null) {
                wave = waves.get(0);
            }
            if (wave != null) {
                TclCommandManager.getInstance().evalAndPrint("current_wave_config {" + tabName + "}");
            }
        }
    }

    private Icon loadIcon(String iconName) {
        // A null or empty icon name gives no icon; any other name is looked up in the theme's icon
        // map.
        if (StringUtils2.isEmpty(iconName)) {
            return null;
        }
        return Theme.ICON_MAP.get(iconName);
    }

    public void cleanup() {
        itemsByName.clear();
        itemsByName = null;
        selectedIds = null;
        host = null;
    }
}
