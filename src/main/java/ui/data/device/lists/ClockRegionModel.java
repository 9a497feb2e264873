package ui.data.device.lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import ui.data.common.OwnedWrapper;
import ui.data.device.devmodeli;
import ui.data.device.collections.SpecialSiteIterator;
import ui.data.device.site.Site;

/**
 * A native list of sites: the special sites of a clock region, or the sites a command is
 * restricted to.
 */
public class ClockRegionModel extends OwnedWrapper {

    public ClockRegionModel() {
        super(devmodeli.new_ClockRegionModel(), true);
    }

    /** A new list holding the sites of the collection, in order; other items are left out. */
    public ClockRegionModel(Collection<?> sites) {
        this();
        if (sites != null) {
            for (Object o : sites) {
                if (o instanceof Site) {
                    devmodeli.ClockRegionModel_push_back(handle, ((Site) o).getPointer());
                }
            }
        }
    }

    @Override
    public void releaseNative() {
        devmodeli.delete_ClockRegionModel(handle);
    }

    public int size() {
        return devmodeli.ClockRegionModel_size(handle);
    }

    /** A new list of the sites, in order. */
    public ArrayList<Site> toList() {
        ArrayList<Site> sites = new ArrayList<Site>(size());
        for (int i = 0, n = size(); i < n; i++) {
            long h = devmodeli.ClockRegionModel_get(handle, i);
            if (h != 0) {
                sites.add(new Site(h));
            }
        }
        return sites;
    }

    public Iterator<Site> siteIterator() {
        return toList().iterator();
    }

    /** Same as siteIterator. */
    public Iterator<Site> getResources() {
        return siteIterator();
    }

    /** A native iterator over the sites. */
    public SpecialSiteIterator specialSiteIterator() {
        return new SpecialSiteIterator(devmodeli.ClockRegionModel_createIter(handle));
    }
}
