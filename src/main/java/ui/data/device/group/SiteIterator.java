package ui.data.device.group;

import java.util.Iterator;

import ui.data.common.OwnedWrapper;
import ui.data.device.devmodeli;
import ui.data.device.site.Site;

/**
 * Walks the sites of a group.
 */
public class SiteIterator extends OwnedWrapper implements Iterator<Site> {

    public SiteIterator(long handle) {
        super(handle, true);
    }

    @Override
    public void releaseNative() {
        devmodeli.delete_SiteIterator(handle);
    }

    @Override
    public boolean hasNext() {
        return devmodeli.SiteIterator_hasNext(handle);
    }

    /** The next item; null when the native iterator yields a null handle. */
    @Override
    public Site next() {
        long h = devmodeli.SiteIterator_next(handle);
        return h != 0 ? new Site(h) : null;
    }
}
