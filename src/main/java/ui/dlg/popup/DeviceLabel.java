/*
 * Shows one package pin as a selectable label. setDevice stores the pin and hands it to the base
 * panel for the tooltip, and getItem returns it for drawing, selection and the base context menu.
 */
package ui.dlg.popup;

import java.awt.Component;

import ui.data.SelectableObject;
import ui.data.device.packaging.PackagePin;
import ui.views.ProjectDesignWindow;

public class DeviceLabel extends SelectablePanel {

    private PackagePin device;

    public DeviceLabel(ProjectDesignWindow view, Component owner) {
        super(view, owner);
    }

    @Override
    protected SelectableObject getItem() {
        return device;
    }

    public void setDevice(PackagePin device) {
        this.device = device;
        super.setItem(device);
    }
}
