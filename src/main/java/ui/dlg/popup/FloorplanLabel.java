/*
 * Shows either a pblock or a floorplan as a selectable label. The two setters clear each other's
 * field, so at most one is set at a time, and getItem, getLabelText and fillPopupMenu all read
 * whichever one is present.
 */
package ui.dlg.popup;

import java.awt.Component;

import javax.swing.JPopupMenu;

import ui.data.SelectableObject;
import ui.data.ahier.HierItem;
import ui.data.floorplan.Floorplan;
import ui.data.floorplan.pblock.Pblock;
import ui.menu.PblockMenuActions;
import ui.views.ProjectDesignWindow;

public class FloorplanLabel extends SelectablePanel {

    private Pblock floor;
    private Floorplan room;

    public FloorplanLabel(ProjectDesignWindow view, Component owner) {
        super(view, owner);
    }

    @Override
    protected SelectableObject getItem() {
        // The pblock wins when it is set. Because the setters null the other field, this returns
        // the single current object, or null when neither is set.
        return (floor != null) ? floor : room;
    }

    @Override
    protected void fillPopupMenu(JPopupMenu menu) {
        // The menu object always gets the pblock, which is null while a floorplan is shown. In
        // that case only the properties and delete items are added, and the edit, connectivity and
        // selection entries below are skipped.
        PblockMenuActions submenu = new PblockMenuActions(context, floor);
        menu.add(submenu.propertiesItem());
        menu.add(submenu.deleteItem());
        if (floor != null) {
            menu.addSeparator();
            submenu.addEditMenus(menu);
            menu.addSeparator();
            menu.add(submenu.showConnectivityItem());
            submenu.addSelectionMenus(menu);
        }
    }

    public void setFloor(Pblock floor) {
        room = null;
        this.floor = floor;
        super.setItem(floor);
    }

    public void setRoom(Floorplan room) {
        floor = null;
        this.room = room;
        super.setItem(room);
    }

    @Override
    protected String getLabelText() {
        if (floor != null) {
            // A pblock is named through the project data's hierarchy display name. A floorplan
            // just uses its own name.
            return context.getProjectData().getDisplayName((HierItem) floor);
        } else if (room != null) {
            return room.getName();
        } else {
            return null;
        }
    }
}
