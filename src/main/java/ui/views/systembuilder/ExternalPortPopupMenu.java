package ui.views.systembuilder;

import java.awt.Component;
import java.util.Collections;

import javax.swing.JPopupMenu;

import ui.data.SelectableObject;
import ui.data.addr.InterfaceConnection;
import ui.dlg.popup.SelectablePanel;
import ui.views.ProjectDesignWindow;

/**
 * Popup menu for an interface connection.
 */
public class ExternalPortPopupMenu extends SelectablePanel {

    /**
     * The port to act on
     */
    InterfaceConnection port;

    /**
     * Constructor
     * @param v The parent view
     * @param invoker The invoking component
     */
    public ExternalPortPopupMenu(ProjectDesignWindow v, Component invoker)
    {
        // Popup for an interface connection. It offers only the Properties item.
        super(v, invoker);
    }

    /**
     * Set the port to associate with this popup
     * @param p the port
     */
    public void setPort(InterfaceConnection p) {
        // The field is set before super.setItem. getItem and getLabelText read it.
        this.port = p;
        super.setItem(this.port);
    }

    /**
     * The text to display
     */
    @Override
    protected String getLabelText() {
        // Requires setPort to have been called, since port is dereferenced.
        return port.getName();
    }

    /**
     * The controlled object
     * @return the object
     */
    @Override
    protected SelectableObject getItem() {
        return port;
    }

    /**
     * Populate the context menu
     *
     * @param menu the menu
     */
    @Override
    protected void fillPopupMenu(JPopupMenu menu) {
        // The menu always acts on this single connection.
        SystemBuilderMenus menus = new SystemBuilderMenus(((BlockDesignView) context), Collections.singletonList((SelectableObject)port));
        menu.add(menus.propertiesItem());
    }
}
