package ui.data.device.bel;

import ui.data.common.NativeWrapper;
import ui.data.device.devmodeli;
import ui.data.device.packaging.BankNamer;
import ui.data.device.packaging.PackagePin;
import ui.data.device.site.Site;

/**
 * A native placement location, as the engine hands it over: read as a BEL of a site.
 */
public class PlaceLoc extends NativeWrapper {

    public PlaceLoc(long handle) {
        super(handle);
    }

    /** The location as a BEL of a site. */
    public Bel getBel() {
        return new Bel(handle);
    }

    public Site getSite() {
        long h = devmodeli.PlaceLoc_getSite(handle);
        return h != 0 ? new Site(h) : null;
    }

    /** The package pin bonded to the site, or null. */
    public PackagePin getPackagePin(BankNamer namer) {
        Site site = getSite();
        return namer != null && site != null ? namer.getPackagePin(site) : null;
    }
}
