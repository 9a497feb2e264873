package ui.data.device.lists;

import java.util.Iterator;

import ui.data.common.OwnedWrapper;
import ui.data.device.clock.ClockRegion;
import ui.data.device.iobank.IOBank;
import ui.data.device.pkg;

/**
 * Walks the I/O banks of a package, or the clock regions of a bank.
 */
public class BankIterator extends OwnedWrapper implements Iterator<IOBank> {

    public BankIterator(long handle) {
        super(handle, true);
    }

    @Override
    public void releaseNative() {
        pkg.delete_BankIterator(handle);
    }

    @Override
    public boolean hasNext() {
        return pkg.BankIterator_hasNext(handle);
    }

    /** The next item; null when the native iterator yields a null handle. */
    @Override
    public IOBank next() {
        long h = pkg.BankIterator_next(handle);
        return h != 0 ? new IOBank(h) : null;
    }

    /** Same as next. */
    public IOBank nextBank() {
        return next();
    }

    /** The next item as a clock region, for iterators over the clock regions of a bank. */
    public ClockRegion nextBankItem() {
        long h = pkg.BankIterator_next(handle);
        return h != 0 ? new ClockRegion(h) : null;
    }
}
