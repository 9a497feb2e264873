/*
 * Shows one instance terminal as a selectable label. Its text comes from the floorplan session's
 * netlist API, and it uses the base context menu.
 */
package ui.dlg.popup;

import java.awt.Component;

import ui.data.SelectableObject;
import ui.data.ahier.AHInstTerm;
import ui.views.ProjectDesignWindow;

public class NodeLabel extends SelectablePanel {

    private AHInstTerm item3;

    public NodeLabel(ProjectDesignWindow view, Component owner) {
        super(view, owner);
    }

    @Override
    protected SelectableObject getItem() {
        return item3;
    }

    public void setInstTerm(AHInstTerm item3) {
        this.item3 = item3;
        super.setItem(this.item3);
    }

    @Override
    protected String getLabelText() {
        // This needs a non-null provider. It is only called while a terminal is set, since
        // ItemLabel.getText substitutes a blank when there is no item.
        return provider.getNetlistApi().getDisplayName(item3);
    }
}
