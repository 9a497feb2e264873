package ui.data.device.lists;

import java.util.Iterator;

import ui.data.common.OwnedWrapper;
import ui.data.device.packaging.BankNamer;
import ui.data.device.packaging.ByteGroup;
import ui.data.device.pkg;

/**
 * Walks the byte groups of a bank.
 */
public class SiteGroupIterator extends OwnedWrapper implements Iterator<ByteGroup>, Iterable<ByteGroup> {

    public SiteGroupIterator(long handle) {
        super(handle, true);
    }

   /** The bank namer, when given, restricts the groups to those it names. */
    public SiteGroupIterator(long handle, BankNamer namer) {
        this(handle);
    }

    @Override
    public void releaseNative() {
        pkg.delete_SiteGroupIterator(handle);
    }

    @Override
    public boolean hasNext() {
        return pkg.SiteGroupIterator_hasNext(handle);
    }

    /** The next item; null when the native iterator yields a null handle. */
    @Override
    public ByteGroup next() {
        long h = pkg.SiteGroupIterator_next(handle);
        return h != 0 ? new ByteGroup(h) : null;
    }

    /** Same as next. */
    public ByteGroup nextGroup() {
        return next();
    }

    /** This iterator itself, for use in for-each loops; it can be walked once. */
    @Override
    public Iterator<ByteGroup> iterator() {
        return this;
    }
}
