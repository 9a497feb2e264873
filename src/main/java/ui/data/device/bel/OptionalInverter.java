package ui.data.device.bel;

import ui.data.common.NativeWrapper;
import ui.data.device.devmodeli;

/**
 * An element of a site type: a BEL, a routing multiplexer, or an optional inverter on a pin.
 */
public class OptionalInverter extends NativeWrapper {

    /** No element: the index given for a location that is a whole site. */
    public static final int NONE = -1;

    public OptionalInverter(long handle) {
        super(handle);
    }

    public String getName() {
        return devmodeli.SiteTypeElement_getName(handle);
    }

    /** The index of the element among the BELs of its site type. */
    public int getBelIndex() {
        return devmodeli.SiteTypeElement_getBelIndex(handle);
    }

    /** The pin of the given index, or null. */
    public ElementPin getPin(int index) {
        long h = devmodeli.SiteTypeElement_getPin(handle, index);
        return h != 0 ? new ElementPin(h) : null;
    }

    public int getPinCount() {
        return devmodeli.SiteTypeElement_getNumPins(handle);
    }

    /** Whether the element is a BEL rather than routing inside the site. */
    public boolean isBel() {
        return devmodeli.SiteTypeElement_isBel(handle);
    }

    public boolean isLut() {
        return devmodeli.SiteTypeElement_isLut(handle);
    }

    /** Whether the element is an inverter that may be used or bypassed. */
    public boolean isOptional() {
        return devmodeli.SiteTypeElement_isOptionalInverter(handle);
    }

    /** Whether the element is left out of the site display. */
    public boolean isHidden() {
        return devmodeli.SiteTypeElement_isHidden(handle);
    }

    /** The index of the site pin that the element stands for, for a site pin element. */
    public int getSitePinIndex() {
        return devmodeli.SiteTypeElement_getSitePinIndex(handle);
    }

    @Override
    public String toString() {
        return getName();
    }
}
