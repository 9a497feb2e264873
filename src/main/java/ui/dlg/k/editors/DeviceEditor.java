package ui.dlg.k.editors;

import java.awt.Component;

import ui.data.SelectableObject;
import ui.data.device.arc.PinInstance;
import ui.dlg.popup.SelectablePanel;
import ui.views.FloorplanView;

/**
 * Popup panel for a single PinInstance. The field and the base item are set together by setDevice.
 */
public class DeviceEditor extends SelectablePanel {
    private PinInstance device;

    public DeviceEditor(FloorplanView view, Component base) {
        super(view, base);
    }

    /*
     ***************************************************
     * Overridden SelectablePanel methods
     ***************************************************
     */

    @Override
    protected SelectableObject getItem() {
        return device;
    }

    /**
     * Sets the <code>Device</code> instance that is being formatted by this panel.
     *
     * @param device The <code>Device</code> instance formatted by this panel.
     */
    public void setDevice(PinInstance device) {
        this.device = device;
        super.setItem(device);
    }

    /**
     * For editors, returns the name of the <code>SelectableObject</code> they represent.
     * @return The instance name of the edited object.
     */
    @Override
    protected String getLabelText() {
        // Throws if setDevice has not been given a non-null instance first.
        return device.getName();
    }
}
