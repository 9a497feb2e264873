package ui.data.device.lists;

/**
 * Walks the locations of a location list; each is read as a location of a part with
 * next(DeviceInfo).
 */
public class DeviceListIterator extends DeviceIterator {

    public DeviceListIterator(long handle) {
        super(handle);
    }
}
