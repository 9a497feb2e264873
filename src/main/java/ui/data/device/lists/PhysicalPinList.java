package ui.data.device.lists;

import java.util.ArrayList;

import ui.data.common.OwnedWrapper;
import ui.data.device.bel.Bel;
import ui.data.device.bel.BelPin;
import ui.data.device.devmodeli;

/**
 * A native list of the physical pins of a location, filled by the placer.
 */
public class PhysicalPinList extends OwnedWrapper {

    @Override
    public void releaseNative() {
        devmodeli.delete_PhysicalPinList(handle);
    }

    public int size() {
        return devmodeli.PhysicalPinList_size(handle);
    }

    /** The item at the index, or null when the native list holds none there. */
    public BelPin get(int index) {
        long h = devmodeli.PhysicalPinList_get(handle, index);
        return h != 0 ? new BelPin(h) : null;
    }

    /** A new list of the items, in order. */
    public ArrayList<BelPin> toList() {
        ArrayList<BelPin> items = new ArrayList<BelPin>(size());
        for (int i = 0, n = size(); i < n; i++) {
            BelPin item = get(i);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    /** An empty list for the pins of the location. */
    public PhysicalPinList(Bel location) {
        super(devmodeli.new_PhysicalPinList(), true);
    }

    /** The pins as BEL pins; without includeSitePins, pins of the site itself are left out. */
    public ArrayList<BelPin> toBelPins(boolean includeSitePins) {
        ArrayList<BelPin> pins = new ArrayList<BelPin>();
        for (BelPin pin : toList()) {
            if (includeSitePins || !pin.isSitePin()) {
                pins.add(pin);
            }
        }
        return pins;
    }
}
