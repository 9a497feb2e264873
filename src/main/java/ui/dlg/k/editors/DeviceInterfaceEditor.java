package ui.dlg.k.editors;

import java.awt.Component;

import ui.data.SelectableObject;
import ui.data.device.connbox.ConnectivityBox;
import ui.dlg.popup.SelectablePanel;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;

/**
 * Popup panel for a single ConnectivityBox, usable from either view type. The field and the base
 * item are always set together by setDeviceInterface.
 */
public class DeviceInterfaceEditor extends SelectablePanel {
    private ConnectivityBox deviceInterface;

    public DeviceInterfaceEditor(FloorplanView view, Component base) {
        super(view, base);
    }

    public DeviceInterfaceEditor(ProjectDesignWindow view, Component base) {
        super(view, base);
    }

    /*
     ***************************************************
     * Overridden SelectablePanel methods
     ***************************************************
     */

    @Override
    protected SelectableObject getItem() {
        return deviceInterface;
    }

    /**
     * Sets the <code>DeviceInterface</code> instance that is being formatted by this panel.
     *
     * @param deviceInterface The <code>DeviceInterface</code> instance formatted by this panel.
     */
    public void setDeviceInterface(ConnectivityBox deviceInterface) {
        this.deviceInterface = deviceInterface;
        super.setItem(deviceInterface);
    }

    /**
     * For editors, returns the name of the <code>SelectableObject</code> they represent.
     * @return The instance name of the edited object.
     */
    @Override
    protected String getLabelText() {
        // Throws if setDeviceInterface has not been given a non-null instance before the label is
        // requested.
        return deviceInterface.getName();
    }
}
