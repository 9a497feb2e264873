package ui.views.hardware.cells.values;

import ui.data.labtools.vio.Probe;
import ui.frmwork.resource.Resource2;

/**
 * The value shown in a cell of a VIO probe: the probe, the bit the cell stands for, and the value
 * as text. The cell renderers and editors choose their look from the kind of value.
 */
public class ProbeValue {

    private final Probe probe;
    private final int bitIndex;
    private final String value;
    private final Resource2 resource;

    public ProbeValue(Probe probe, int bitIndex, String value, Resource2 resource) {
        this.probe = probe;
        this.bitIndex = bitIndex;
        this.value = value != null ? value : "";
        this.resource = resource;
    }

    public Probe getProbe() {
        return probe;
    }

    public int getBitIndex() {
        return bitIndex;
    }

    public String getValue() {
        return value;
    }

    public Resource2 getResource() {
        return resource;
    }

    @Override
    public String toString() {
        return value;
    }
}
