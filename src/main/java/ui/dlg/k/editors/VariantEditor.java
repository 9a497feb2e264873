package ui.dlg.k.editors;

import java.awt.Component;

import ui.data.SelectableObject;
import ui.data.device.Switchbox;
import ui.dlg.popup.SelectablePanel;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;

/**
 * Popup panel for a single Switchbox, usable from either view type. The field and the base item
 * are set together by setVariant.
 */
public class VariantEditor extends SelectablePanel {
    private Switchbox variant;

    public VariantEditor(FloorplanView view, Component base) {
        super(view, base);
    }

    public VariantEditor(ProjectDesignWindow view, Component base) {
        super(view, base);
    }

    /*
     ***************************************************
     * Overridden SelectablePanel methods
     ***************************************************
     */

    @Override
    protected SelectableObject getItem() {
        return variant;
    }

    /**
     * Sets the <code>Variant</code> instance that is being formatted by this panel.
     *
     * @param variant The <code>Variant</code> instance formatted by this panel.
     */
    public void setVariant(Switchbox variant) {
        this.variant = variant;
        super.setItem(variant);
    }

    /**
     * For editors, returns the name of the <code>SelectableObject</code> they represent.
     * @return The instance name of the edited object.
     */
    @Override
    protected String getLabelText() {
        // Throws if setVariant has not been given a non-null instance before the label is
        // requested.
        return variant.getName();
    }
}
