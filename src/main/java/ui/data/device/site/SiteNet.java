package ui.data.device.site;

import ui.data.device.devmodeli;

/**
 * A net of a site type at a given site.
 */
public class SiteNet extends Site2 {

    public SiteNet(Site site, SiteTypeNet net) {
        super(site, net);
    }

    /** Whether the native model flags the net as bad at this site. */
    public boolean isBad() {
        return getSite() == null || devmodeli.SiteTypeNet_isBadAt(handle, getSite().getPointer());
    }
}
