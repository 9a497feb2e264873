package ui.dlg.k.editors;

import java.awt.Component;

import ui.data.SelectableObject;
import ui.data.device.node.Node2;
import ui.data.device.tile.Tile;
import ui.dlg.popup.SelectablePanel;
import ui.views.FloorplanView;

/**
 * Popup panel for a single Node2 or Tile. The field and the base item are set together by setElement.
 */
public class ElementEditor extends SelectablePanel {
    private SelectableObject element;

    public ElementEditor(FloorplanView view, Component base) {
        super(view, base);
    }

    /*
     ***************************************************
     * Overridden SelectablePanel methods
     ***************************************************
     */

    @Override
    protected SelectableObject getItem() {
        return element;
    }

    /**
     * Sets the <code>Element</code> instance that is being formatted by this panel.
     *
     * @param element The <code>Element</code> instance formatted by this panel.
     */
    public void setElement(Node2 element) {
        this.element = element;
        super.setItem(element);
    }

    /** Shows a tile, such as the tile of a route piece beside a gap. */
    public void setElement(Tile element) {
        this.element = element;
        super.setItem(element);
    }

    /**
     * For editors, returns the name of the <code>SelectableObject</code> they represent.
     * @return The instance name of the edited object.
     */
    @Override
    protected String getLabelText() {
        // Throws if setElement has not been given a non-null instance before the label is
        // requested.
        return element.getName();
    }
}
