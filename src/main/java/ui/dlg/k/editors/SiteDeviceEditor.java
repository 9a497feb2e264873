package ui.dlg.k.editors;

import java.awt.Component;

import ui.data.SelectableObject;
import ui.data.device.site.SitePin;
import ui.dlg.popup.SelectablePanel;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;

/**
 * Popup panel for a single SitePin, usable from either view type. The field and the base item are
 * set together by setSiteDevice.
 */
public class SiteDeviceEditor extends SelectablePanel {
    private SitePin siteDevice;

    public SiteDeviceEditor(FloorplanView view, Component base) {
        super(view, base);
    }

    public SiteDeviceEditor(ProjectDesignWindow view, Component base) {
        super(view, base);
    }

    /*
     ***************************************************
     * Overridden SelectablePanel methods
     ***************************************************
     */

    @Override
    protected SelectableObject getItem() {
        return siteDevice;
    }

    /**
     * Sets the <code>SiteDevice</code> instance that is being formatted by this panel.
     *
     * @param siteDevice The <code>SiteDevice</code> instance formatted by this panel.
     */
    public void setSiteDevice(SitePin siteDevice) {
        this.siteDevice = siteDevice;
        super.setItem(siteDevice);
    }

    /**
     * For editors, returns the name of the <code>SelectableObject</code> they represent.
     * @return The instance name of the edited object.
     */
    @Override
    protected String getLabelText() {
        // Throws if setSiteDevice has not been given a non-null instance before the label is
        // requested.
        return siteDevice.getName();
    }
}
