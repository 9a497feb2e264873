package ui.data.device.collections;

import java.util.Iterator;

import ui.data.common.OwnedWrapper;
import ui.data.device.devmodeli;
import ui.data.device.site.Site;

/**
 * Walks the special sites of a clock region, such as its clock-capable pads.
 */
public class SpecialSiteIterator extends OwnedWrapper implements Iterator<Site> {

    public SpecialSiteIterator(long handle) {
        super(handle, true);
    }

    @Override
    public void releaseNative() {
        devmodeli.delete_SpecialSiteIterator(handle);
    }

    @Override
    public boolean hasNext() {
        return devmodeli.SpecialSiteIterator_hasNext(handle);
    }

    /** The next item; null when the native iterator yields a null handle. */
    @Override
    public Site next() {
        long h = devmodeli.SpecialSiteIterator_next(handle);
        return h != 0 ? new Site(h) : null;
    }

    /** Same as next. */
    public Site nextSpecialSite() {
        return next();
    }
}
