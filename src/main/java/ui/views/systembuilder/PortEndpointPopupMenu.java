package ui.views.systembuilder;

import java.awt.Component;
import java.util.Collections;

import javax.swing.JPopupMenu;

import ui.data.SelectableObject;
import ui.data.addr.BlockDesign;
import ui.data.addr.DesignItem;
import ui.data.addr.Endpoint;
import ui.data.addr.InterfaceConnection;
import ui.dlg.popup.SelectablePanel;
import ui.views.ProjectDesignWindow;

/**
 * Popup menu for one endpoint of an interface connection.
 */
public class PortEndpointPopupMenu extends SelectablePanel {

    /**
     * Port to act on
     */
    private InterfaceConnection port;

    /**
     * Which end to act on
     */
    private boolean fromEnd;

    /**
     * Use short name instead of full qualified name
     */
    private boolean useName = false;

    /**
     * Constructor
     * @param v The parent view
     * @param invoker The invoking component
     * @param fromEndpoint true if this popup operates on the first endpoint
     */
    public PortEndpointPopupMenu(ProjectDesignWindow v, Component invoker, boolean fromEndpoint) {
        // true acts on getBifA() of the connection, false on getBifB().
        super(v, invoker);
        this.fromEnd = fromEndpoint;
    }

    /**
     * Sets the connection to act on
     * @param item the connection
     */
    @Override
    public void setItem(SelectableObject item) {
        // item must be an InterfaceConnection, or the cast throws. The menu itself acts on one of
        // its endpoints, not on the connection.
        this.port = (InterfaceConnection)item;
        super.setItem(item);
    }

    /**
     * Sets whether to use the short name
     * @param u use short name if <code>true</code>
     */
    public void setUseName(boolean u) {
        this.useName = u;
    }

    /**
     * The text to display
     */
    @Override
    protected String getLabelText() {
        // Empty when getItem() is null; in the else branch relies on it being a DesignItem.
        if( getItem() == null )
            return "";
        if( useName )
            return getItem().getName();
        else
            return BlockDesign.getDisplayName((DesignItem)getItem());
    }

    /**
     * The controlled object
     * @return the object
     */
    @Override
    protected SelectableObject getItem() {
        // Null when no connection is set or the chosen end has no endpoint.
        SelectableObject item = null;
        if( port != null ) {
            Endpoint endpoint = fromEnd ? port.getBifA() : port.getBifB();
            if( endpoint != null )
                item = (SelectableObject)endpoint;
        }
        return item;
    }

    /**
     * Populate the context menu
     *
     * @param menu the menu
     */
    @Override
    protected void fillPopupMenu(JPopupMenu menu) {
        // The list may hold null when getItem() finds no endpoint.
        SystemBuilderMenus menus = new SystemBuilderMenus((BlockDesignView)context, Collections.singletonList(getItem()));
        menu.add(menus.propertiesItem());
    }

}
