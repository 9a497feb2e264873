/*
 * Shows one bus net as a selectable label, with a debug-net context menu. Setting a non-null bus
 * net also captures the design window's current hierarchy, which getLabelText later uses to format
 * the name.
 */
package ui.dlg.popup;

import java.awt.Component;

import javax.swing.JPopupMenu;

import ui.data.SelectableObject;
import ui.data.ahier.BusNet;
import ui.data.ahier.Hierarchy;
import ui.menu.DebugNetMenu;
import ui.views.ProjectDesignWindow;

public class HierarchyLabel extends SelectablePanel {

    private transient BusNet item2;
    private transient Hierarchy formatter;

    public HierarchyLabel(ProjectDesignWindow view, Component owner) {
        super(view, owner);
    }

    @Override
    protected SelectableObject getItem() {
        return item2;
    }

    @Override
    protected void fillPopupMenu(JPopupMenu menu) {
        DebugNetMenu submenu = new DebugNetMenu(context, item2);
        menu.add(submenu.propertiesItem());
        menu.addSeparator();
        menu.add(submenu.schematicItem());
        menu.addSeparator();
        submenu.addSelectionMenus(menu);
        if (provider != null) {
            menu.add(submenu.showConnectivityItem());
        }
    }

    public void setBusNet(BusNet item2) {
        this.item2 = item2;
        if (item2 != null) {
            // The hierarchy is fetched only for a non-null net. getLabelText runs only while an
            // item is set, so formatter is always assigned by the time it is used.
            formatter = context.getHierarchy();
        }
        super.setItem(item2);
    }

    @Override
    protected String getLabelText() {
        return formatter.getDisplayName(item2);
    }
}
