package ui.dlg.k.editors;

import java.awt.Component;

import ui.data.SelectableObject;
import ui.data.device.PipJunction;
import ui.dlg.popup.SelectablePanel;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;

/**
 * Popup panel for a single PipJunction, usable from either view type. The field and the base item
 * are set together by setRegion.
 */
public class RegionEditor extends SelectablePanel {
    private PipJunction region;

    public RegionEditor(FloorplanView view, Component base) {
        super(view, base);
    }

    public RegionEditor(ProjectDesignWindow view, Component base) {
        super(view, base);
    }

    /*
     ***************************************************
     * Overridden SelectablePanel methods
     ***************************************************
     */

    @Override
    protected SelectableObject getItem() {
        return region;
    }

    /**
     * Sets the <code>Region</code> instance that is being formatted by this panel.
     *
     * @param region The <code>Region</code> instance formatted by this panel.
     */
    public void setRegion(PipJunction region) {
        this.region = region;
        super.setItem(region);
    }

    /**
     * For editors, returns the name of the <code>SelectableObject</code> they represent.
     * @return The instance name of the edited object.
     */
    @Override
    protected String getLabelText() {
        // Throws if setRegion has not been given a non-null instance before the label is
        // requested.
        return region.getName();
    }
}
