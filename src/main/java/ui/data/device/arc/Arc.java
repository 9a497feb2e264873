package ui.data.device.arc;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.common.Self;
import ui.data.common.TclAny;
import ui.data.device.Switchbox;
import ui.data.device.devmodeli;
import ui.data.device.tile.Tile;
import ui.utils.StringUtils2;

/**
 * A programmable connection between two wires: an arc of a site type, or a pip of a tile, drawn
 * in the switch box it belongs to.
 */
public class Arc extends NativeWrapper implements Comparable, SelectableObject, Self {

    private final Switchbox switchbox;

    public Arc(long handle) {
        this(handle, null);
    }

    /** The arc, drawn in the switch box. */
    public Arc(long handle, Switchbox switchbox) {
        super(handle);
        this.switchbox = switchbox;
    }

    @Override
    public String getName() {
        return devmodeli.Arc_getName(handle);
    }

    /** The index of the arc in its tile type. */
    public int getIndex() {
        return devmodeli.Arc_getIndex(handle);
    }

    public Tile getTile() {
        long h = devmodeli.Arc_getTile(handle);
        return h != 0 ? new Tile(h) : null;
    }

    /** The switch box the arc is drawn in, or null. */
    public Switchbox getSwitchbox() {
        return switchbox;
    }

    public boolean hasSwitchbox() {
        return switchbox != null;
    }

    /** Whether the arc runs from its first wire to its second. */
    public boolean isForward() {
        return devmodeli.Arc_isForward(handle);
    }

    /** Whether the arc has no shape of its own in the device drawing. */
    public boolean isVirtual() {
        return devmodeli.Arc_isVirtual(handle);
    }

    @Override
    public String getSelectableName(Object context) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.ARC;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean details) {
        return "Arc: " + getName();
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public int compareTo(Object o) {
        return StringUtils2.getComparator().compare(getName(), ((Arc) o).getName());
    }

    @Override
    public TclAny self() {
        TclAny ta = new TclAny();
        devmodeli.getTclAnyForArc(handle, ta.getPointer());
        return ta;
    }
}
