package ui.views.hardware.cells.values;

import ui.data.labtools.vio.Probe;
import ui.frmwork.resource.Resource2;

/**
 * The value of a VIO output bit shown as a push button that drives the bit to its active level
 * while it is pressed.
 */
public class ActiveLevelValue extends ProbeValue {

    private final boolean activeLow;

    /**
     * @param activeLow true when pressing the button drives the bit to 0, false for 1
     */
    public ActiveLevelValue(Probe probe, int bitIndex, boolean activeLow, Resource2 resource) {
        super(probe, bitIndex, activeLow ? "0" : "1", resource);
        this.activeLow = activeLow;
    }

    public boolean isActiveLow() {
        return activeLow;
    }
}
