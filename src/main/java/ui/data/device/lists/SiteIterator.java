package ui.data.device.lists;

import java.util.Iterator;

import ui.data.common.OwnedWrapper;
import ui.data.device.packaging.PackagePin;
import ui.data.device.pkg;
import ui.data.device.site.Site;

/**
 * Walks the package pins of a bank or a pin collection.
 */
public class SiteIterator extends OwnedWrapper implements Iterator<PackagePin>, Iterable<PackagePin> {

    /** The pins walked when the iterator walks pins the program holds; null for a native one. */
    private final Iterator<? extends PackagePin> pins;

    public SiteIterator(long handle) {
        super(handle, true);
        pins = null;
    }

    /** Walks package pins the program already holds, such as the items of a pin collection. */
    public SiteIterator(Iterator<? extends PackagePin> pins) {
        super();
        this.pins = pins;
    }

    @Override
    public void releaseNative() {
        if (pins == null) {
            pkg.delete_SiteIterator(handle);
        }
    }

    @Override
    public boolean hasNext() {
        return pins != null ? pins.hasNext() : pkg.SiteIterator_hasNext(handle);
    }

    /** The next item; null when the native iterator yields a null handle. */
    @Override
    public PackagePin next() {
        if (pins != null) {
            return pins.next();
        }
        long h = pkg.SiteIterator_next(handle);
        return h != 0 ? new PackagePin(h) : null;
    }

    /** Same as next. */
    public PackagePin nextPin() {
        return next();
    }

    /** This iterator itself, for use in for-each loops; it can be walked once. */
    @Override
    public Iterator<PackagePin> iterator() {
        return this;
    }

    /** The site of the next pin; null when the pin has none. */
    public Site nextSite() {
        PackagePin pin = next();
        return pin != null ? pin.getSite() : null;
    }
}
