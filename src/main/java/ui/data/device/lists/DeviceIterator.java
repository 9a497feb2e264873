package ui.data.device.lists;

import java.util.Iterator;

import ui.data.common.OwnedWrapper;
import ui.data.device.bel.Bel;
import ui.data.device.oracle.DeviceInfo;
import ui.data.device.part;

/**
 * Walks the parts of a part list, or the locations of a location list.
 */
public class DeviceIterator extends OwnedWrapper implements Iterator<DeviceInfo> {

    public DeviceIterator(long handle) {
        super(handle, true);
    }

   /** The filter, when given, restricts the parts to those it accepts. */
    public DeviceIterator(long handle, DeviceList2 filter) {
        this(handle);
    }

    @Override
    public void releaseNative() {
        part.delete_DeviceIterator(handle);
    }

    @Override
    public boolean hasNext() {
        return part.DeviceIterator_hasNext(handle);
    }

    /** The next item; null when the native iterator yields a null handle. */
    @Override
    public DeviceInfo next() {
        long h = part.DeviceIterator_next(handle);
        return h != 0 ? new DeviceInfo(h) : null;
    }

    /** Same as next. */
    public DeviceInfo nextDevice() {
        return next();
    }

    /** Same as next. */
    public DeviceInfo nextPart() {
        return next();
    }

    /** The next item as a location in the given part. */
    public Bel next(DeviceInfo device) {
        long h = part.DeviceIterator_next(handle);
        return h != 0 ? new Bel(h, device, false) : null;
    }
}
