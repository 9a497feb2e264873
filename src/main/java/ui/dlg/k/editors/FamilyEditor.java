package ui.dlg.k.editors;

import java.awt.Component;

import ui.data.SelectableObject;
import ui.data.device.tile.Tile;
import ui.dlg.popup.SelectablePanel;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;

/**
 * Popup panel for a single Tile, usable from either view type. The field and the base item are set
 * together by setFamily.
 */
public class FamilyEditor extends SelectablePanel {
    private Tile family;

    public FamilyEditor(FloorplanView view, Component base) {
        super(view, base);
    }

    public FamilyEditor(ProjectDesignWindow view, Component base) {
        super(view, base);
    }

    /*
     ***************************************************
     * Overridden SelectablePanel methods
     ***************************************************
     */

    @Override
    protected SelectableObject getItem() {
        return family;
    }

    /**
     * Sets the <code>Family</code> instance that is being formatted by this panel.
     *
     * @param family The <code>Family</code> instance formatted by this panel.
     */
    public void setFamily(Tile family) {
        this.family = family;
        super.setItem(family);
    }

    /**
     * For editors, returns the name of the <code>SelectableObject</code> they represent.
     * @return The instance name of the edited object.
     */
    @Override
    protected String getLabelText() {
        // Throws if setFamily has not been given a non-null instance before the label is
        // requested.
        return family.getName();
    }
}
