package ui.data.device.bel;

import ui.data.common.NativeWrapper;
import ui.data.device.devmodeli;
import ui.data.device.site.SiteTypeNet;

/**
 * A pin of an element of a site type.
 */
public class ElementPin extends NativeWrapper {

    public ElementPin(long handle) {
        super(handle);
    }

    public String getName() {
        return devmodeli.ElementPin_getName(handle);
    }

    /** The index of the pin among the pins of the site type. */
    public int getIndex() {
        return devmodeli.ElementPin_getIndex(handle);
    }

    /** The element the pin belongs to, or null. */
    public OptionalInverter getElement() {
        long h = devmodeli.ElementPin_getElement(handle);
        return h != 0 ? new OptionalInverter(h) : null;
    }

    /** The net of the site type the pin is on, or null. */
    public SiteTypeNet getNet() {
        long h = devmodeli.ElementPin_getNet(handle);
        return h != 0 ? new SiteTypeNet(h) : null;
    }

    public boolean isInput() {
        return devmodeli.ElementPin_isInput(handle);
    }

    public boolean isOutput() {
        return devmodeli.ElementPin_isOutput(handle);
    }

    public boolean isClock() {
        return devmodeli.ElementPin_isClock(handle);
    }

    /** Whether the pin is used only for testing. */
    public boolean isTest() {
        return devmodeli.ElementPin_isTest(handle);
    }

    @Override
    public String toString() {
        return getName();
    }
}
