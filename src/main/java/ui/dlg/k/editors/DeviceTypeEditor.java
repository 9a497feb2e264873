package ui.dlg.k.editors;

import java.awt.Component;

import ui.data.SelectableObject;
import ui.data.device.chip.Chip;
import ui.dlg.popup.SelectablePanel;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;

/**
 * Popup panel for a single Chip, usable from either view type. The field and the base item are set
 * together by setDeviceType.
 */
public class DeviceTypeEditor extends SelectablePanel {
    private Chip deviceType;

    public DeviceTypeEditor(FloorplanView view, Component base) {
        super(view, base);
    }

    public DeviceTypeEditor(ProjectDesignWindow view, Component base) {
        super(view, base);
    }

    /*
     ***************************************************
     * Overridden SelectablePanel methods
     ***************************************************
     */

    @Override
    protected SelectableObject getItem() {
        return deviceType;
    }

    /**
     * Sets the <code>DeviceType</code> instance that is being formatted by this panel.
     *
     * @param deviceType The <code>DeviceType</code> instance formatted by this panel.
     */
    public void setDeviceType(Chip deviceType) {
        this.deviceType = deviceType;
        super.setItem(deviceType);
    }

    /**
     * For editors, returns the name of the <code>SelectableObject</code> they represent.
     * @return The instance name of the edited object.
     */
    @Override
    protected String getLabelText() {
        // Throws if setDeviceType has not been given a non-null instance before the label is
        // requested.
        return deviceType.getName();
    }
}
