/*
 * Shows either a net or a bus net as a selectable label. Each setter stores the object in one
 * shared field and captures the current hierarchy for naming. The menu and the label text both
 * pick the right overload by checking the runtime type of that field.
 */
package ui.dlg.popup;

import java.awt.Component;

import javax.swing.JPopupMenu;

import ui.data.SelectableObject;
import ui.data.ahier.BusNet;
import ui.data.ahier.Hierarchy;
import ui.data.ahier.Net;
import ui.menu.DebugNetMenu;
import ui.views.ProjectDesignWindow;

public class ObjectLabel extends SelectablePanel {

    private transient SelectableObject item4;
    private transient Hierarchy formatter;

    public ObjectLabel(ProjectDesignWindow view, Component owner) {
        super(view, owner);
    }

    @Override
    protected SelectableObject getItem() {
        return item4;
    }

    @Override
    protected void fillPopupMenu(JPopupMenu menu) {
        // The field holds only what setRecord or setBusNet put there, a Net or a BusNet. So any
        // object that is not a BusNet is cast to Net. The popup is only built for a non-null item.
        DebugNetMenu submenu = (item4 instanceof BusNet) ?
                new DebugNetMenu(context, (BusNet) item4) :
                new DebugNetMenu(context, (Net) item4);
        menu.add(submenu.propertiesItem());
        menu.addSeparator();
        menu.add(submenu.schematicItem());
        menu.addSeparator();
        submenu.addSelectionMenus(menu);
        if (provider != null) {
            menu.add(submenu.showConnectivityItem());
        }
    }

    public void setRecord(Net item4) {
        this.item4 = item4;
        // The hierarchy is taken only for a non-null net. This leaves formatter ready before
        // getLabelText can be called.
        if (item4 != null) {
            formatter = context.getHierarchy();
        }
        super.setItem(item4);
    }

    public void setBusNet(BusNet item4) {
        this.item4 = item4;
        if (item4 != null) {
            formatter = context.getHierarchy();
        }
        super.setItem(item4);
    }

    @Override
    protected String getLabelText() {
        // The same runtime type test as in fillPopupMenu picks the getDisplayName overload. For
        // example, a stored BusNet goes to the BusNet version.
        return (item4 instanceof BusNet) ?
                formatter.getDisplayName((BusNet) item4) :
                formatter.getDisplayName((Net) item4);

    }
}
