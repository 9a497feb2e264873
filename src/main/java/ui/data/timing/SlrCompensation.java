package ui.data.timing;

import ui.data.common.OwnedWrapper;

/**
 * One component of the inter-SLR compensation of a path.
 */
public class SlrCompensation extends OwnedWrapper {

    public SlrCompensation(long handle) {
        super(handle, false, false);
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    public String getTitle() {
        return timingi.SlrCompensation_getTitle(handle);
    }

    public String getCode() {
        return timingi.SlrCompensation_getCode(handle);
    }

    public double getValue() {
        return timingi.SlrCompensation_getValue(handle);
    }

    public boolean hasUnit() {
        return timingi.SlrCompensation_hasUnit(handle);
    }
}
