/*
 * Shows one net as a selectable label whose popup menu offers only the Properties entry built for
 * that net. setNet must run before the label text or popup is requested, because both read the net
 * field.
 */
package ui.views.systembuilder;

import java.awt.Component;
import java.util.Collections;

import javax.swing.JPopupMenu;

import ui.data.SelectableObject;
import ui.data.addr.Net;
import ui.dlg.popup.SelectablePanel;

public class NetContextPanel extends SelectablePanel {

    Net net;

    public NetContextPanel(BlockDesignView views, Component parent) {
        super(views, parent);
    }

    public void setNet(Net net) {
        this.net = net;
        super.setItem(this.net);
    }

    @Override
    protected String getLabelText() {
        return net.getName();
    }

    @Override
    protected SelectableObject getItem() {
        return net;
    }

    @Override
    protected void fillPopupMenu(JPopupMenu pop) {
        SystemBuilderMenus menus = new SystemBuilderMenus((BlockDesignView)context, Collections.singletonList(net));
        pop.add(menus.propertiesItem());

    }
}
