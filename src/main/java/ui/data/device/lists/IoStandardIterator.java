package ui.data.device.lists;

import java.util.Iterator;

import ui.data.common.OwnedWrapper;
import ui.data.device.iobank.IOStandard;
import ui.data.device.pkg;

/**
 * Walks the I/O standards of a package or bank.
 */
public class IoStandardIterator extends OwnedWrapper implements Iterator<IOStandard> {

    public IoStandardIterator(long handle) {
        super(handle, true);
    }

    @Override
    public void releaseNative() {
        pkg.delete_IoStandardIterator(handle);
    }

    @Override
    public boolean hasNext() {
        return pkg.IoStandardIterator_hasNext(handle);
    }

    /** The next item; null when the native iterator yields a null handle. */
    @Override
    public IOStandard next() {
        long h = pkg.IoStandardIterator_next(handle);
        return h != 0 ? new IOStandard(h) : null;
    }

    /** Same as next. */
    public IOStandard nextStandard() {
        return next();
    }

    /** Same as next. */
    public IOStandard nextIoStandard() {
        return next();
    }
}
