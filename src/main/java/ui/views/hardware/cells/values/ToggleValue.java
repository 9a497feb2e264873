package ui.views.hardware.cells.values;

import ui.data.labtools.vio.Probe;
import ui.frmwork.resource.Resource2;

/**
 * The value of a VIO output bit shown as a toggle button: "1" shows the button pressed.
 */
public class ToggleValue extends ProbeValue {

    public ToggleValue(Probe probe, int bitIndex, String value, Resource2 resource) {
        super(probe, bitIndex, value, resource);
    }

    public boolean isOn() {
        return "1".equals(getValue());
    }
}
