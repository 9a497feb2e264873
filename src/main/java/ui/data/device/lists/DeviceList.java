package ui.data.device.lists;

import java.util.ArrayList;
import java.util.Collection;

import ui.data.common.OwnedWrapper;
import ui.data.device.bel.Bel;
import ui.data.device.collections.ContextEntry;
import ui.data.device.devmodeli;
import ui.data.device.oracle.DeviceInfo;
import ui.data.device.oracle.DeviceGrid;
import ui.data.device.site.Site;

/**
 * A native list of placement locations (BELs and sites), such as the result of a placer run.
 */
public class DeviceList extends OwnedWrapper {

    public void add(Bel item) {
        devmodeli.DeviceList_push_back(handle, item.getPointer());
    }

    public DeviceList() {
        super(devmodeli.new_DeviceList(), true);
    }

    /** Wraps a native list; own tells whether releasing this object deletes it. */
    public DeviceList(long handle, boolean own) {
        super(handle, own);
    }

    /** A new list holding the given items, in order; a null collection gives an empty list. */
    public DeviceList(Collection<Bel> items) {
        this();
        if (items != null) {
            for (Bel x : items) {
                add(x);
            }
        }
    }

    @Override
    public void releaseNative() {
        devmodeli.delete_DeviceList(handle);
    }

    public int size() {
        return devmodeli.DeviceList_size(handle);
    }

    /** The item at the index, or null when the native list holds none there. */
    public Bel get(int index) {
        long h = devmodeli.DeviceList_get(handle, index);
        return h != 0 ? new Bel(h) : null;
    }

    /** A new list of the items, in order. */
    public ArrayList<Bel> toList() {
        ArrayList<Bel> items = new ArrayList<Bel>(size());
        for (int i = 0, n = size(); i < n; i++) {
            Bel item = get(i);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    /** The locations, each bound to the given part. */
    public ArrayList<Bel> toBels(DeviceInfo device) {
        ArrayList<Bel> bels = new ArrayList<Bel>(size());
        for (int i = 0, n = size(); i < n; i++) {
            long h = devmodeli.DeviceList_get(handle, i);
            if (h != 0) {
                bels.add(new Bel(h, device, false));
            }
        }
        return bels;
    }

    /** A native iterator over the locations. */
    public DeviceListIterator iterator() {
        return new DeviceListIterator(devmodeli.DeviceList_createIter(handle));
    }

    /** A reader over the locations. */
    public ContextEntry entries() {
        return new ContextEntry(devmodeli.DeviceList_createIter(handle));
    }

    /** Same as entries. */
    public ContextEntry belIterator() {
        return entries();
    }


    /** The sites of the locations, each bound to the part of the device model, in order. */
    public ArrayList<Site> resolveSites(DeviceGrid grid) {
        ArrayList<Site> sites = new ArrayList<Site>(size());
        for (Bel bel : toList()) {
            bel.resolve(grid);
            if (bel.getSite() != null) {
                sites.add(bel.getSite());
            }
        }
        return sites;
    }
}
