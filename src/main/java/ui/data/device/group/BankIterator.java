package ui.data.device.group;

import java.util.Iterator;

import ui.data.common.OwnedWrapper;
import ui.data.device.devmodeli;
import ui.data.device.iobank.IOBank;

/**
 * Walks the I/O banks of a group.
 */
public class BankIterator extends OwnedWrapper implements Iterator<IOBank> {

    public BankIterator(long handle) {
        super(handle, true);
    }

    @Override
    public void releaseNative() {
        devmodeli.delete_BankIterator(handle);
    }

    @Override
    public boolean hasNext() {
        return devmodeli.BankIterator_hasNext(handle);
    }

    /** The next item; null when the native iterator yields a null handle. */
    @Override
    public IOBank next() {
        long h = devmodeli.BankIterator_next(handle);
        return h != 0 ? new IOBank(h) : null;
    }
}
