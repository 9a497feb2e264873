/*
 * Shows a hierarchy node as a selectable label. When a parent hierarchy is known, it supplies the
 * display name. Its context menu is built from the node together with that parent, and the session
 * and connectivity entries appear only when the panel has a floorplan session.
 */
package ui.dlg.popup;

import java.awt.Component;

import javax.swing.JPopupMenu;

import ui.data.SelectableObject;
import ui.data.ahier.HierarchyNode;
import ui.data.ahier.Hierarchy;
import ui.menu.InstanceContextMenu;
import ui.views.ProjectDesignWindow;

public class GroupLabel extends SelectablePanel {

    private HierarchyNode node;
    private Hierarchy parent;

    public GroupLabel(ProjectDesignWindow view, Component owner) {
        super(view, owner);
    }

    @Override
    protected String getLabelText() {
        // This is only reached with a non-null node, because ItemLabel.getText returns a blank
        // instead of calling this when getItem is null. So node.getName is not reached with a null
        // node.
        return (parent != null) ? parent.getDisplayName(node) : node.getName();
    }

    @Override
    protected SelectableObject getItem() {
        return node;
    }

    @Override
    protected void clear() {
        // Clearing drops only the node and keeps the parent, so a later setParentAndNode call or a
        // display name lookup still sees the same hierarchy.
        setParentAndNode(parent, null);
    }

    @Override
    protected void fillPopupMenu(JPopupMenu menu) {
        InstanceContextMenu submenu = new InstanceContextMenu(context, parent, node);
        menu.add(submenu.propertiesItem());
        menu.addSeparator();
        // Session menus are added only when the project data gave this panel a floorplan session.
        // With no session the menu goes straight from properties to the schematic item.
        if (provider != null) {
            submenu.addSessionMenus(menu);
            menu.addSeparator();
        }
        menu.add(submenu.schematicItem());
        if (provider != null) {
            menu.add(submenu.showConnectivityItem());
            menu.addSeparator();
        }
        submenu.addCommonMenus(menu);
    }

    public void setParentAndNode(Hierarchy parent, HierarchyNode node) {
        this.parent = parent;
        this.node = node;
        super.setItem(node);
    }
}
