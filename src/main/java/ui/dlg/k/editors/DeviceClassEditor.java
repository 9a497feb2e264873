package ui.dlg.k.editors;

import java.awt.Component;

import ui.data.SelectableObject;
import ui.data.device.node.Net;
import ui.dlg.popup.SelectablePanel;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;

/**
 * Popup panel for a single Net, usable from either view type. The field and the base item are set
 * together by setDeviceClass.
 */
public class DeviceClassEditor extends SelectablePanel {
    private Net deviceClass;

    public DeviceClassEditor(FloorplanView view, Component base) {
        super(view, base);
    }

    public DeviceClassEditor(ProjectDesignWindow view, Component base) {
        super(view, base);
    }

    /*
     ***************************************************
     * Overridden SelectablePanel methods
     ***************************************************
     */

    @Override
    protected SelectableObject getItem() {
        return deviceClass;
    }

    /**
     * Sets the <code>DeviceClass</code> instance that is being formatted by this panel.
     *
     * @param deviceClass The <code>DeviceClass</code> instance formatted by this panel.
     */
    public void setDeviceClass(Net deviceClass) {
        this.deviceClass = deviceClass;
        super.setItem(deviceClass);
    }

    /**
     * For editors, returns the name of the <code>SelectableObject</code> they represent.
     * @return The instance name of the edited object.
     */
    @Override
    protected String getLabelText() {
        // Throws if setDeviceClass has not been given a non-null instance before the label is
        // requested.
        return deviceClass.getName();
    }
}
