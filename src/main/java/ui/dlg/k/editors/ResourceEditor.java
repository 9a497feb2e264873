package ui.dlg.k.editors;

import java.awt.Component;

import ui.data.SelectableObject;
import ui.data.device.clock.ClockRegion;
import ui.dlg.popup.SelectablePanel;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;

/**
 * Popup panel for a single ClockRegion, usable from either view type. The field and the base item
 * are set together by setResource.
 */
public class ResourceEditor extends SelectablePanel {
    private ClockRegion resource;

    public ResourceEditor(FloorplanView view, Component base) {
        super(view, base);
    }

    public ResourceEditor(ProjectDesignWindow view, Component base) {
        super(view, base);
    }

    /*
     ***************************************************
     * Overridden SelectablePanel methods
     ***************************************************
     */

    @Override
    protected SelectableObject getItem() {
        return resource;
    }

    /**
     * Sets the <code>Resource</code> instance that is being formatted by this panel.
     *
     * @param resource The <code>Resource</code> instance formatted by this panel.
     */
    public void setResource(ClockRegion resource) {
        this.resource = resource;
        super.setItem(resource);
    }

    /**
     * For editors, returns the name of the <code>SelectableObject</code> they represent.
     * @return The instance name of the edited object.
     */
    @Override
    protected String getLabelText() {
        // Throws if setResource has not been given a non-null instance before the label is
        // requested.
        return resource.getName();
    }
}
