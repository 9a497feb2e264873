package ui.data.device.site;

import java.util.ArrayList;

import ui.data.ObjectType;
import ui.data.device.bel.Bel;
import ui.data.device.bel.BelPin;
import ui.data.device.bel.ElementPin;
import ui.data.device.tile.Tile;

/**
 * A wire inside a site: a net of the site type, placed at a site. Without a site it stands for
 * the net of the type alone.
 */
public class Site2 extends SiteTypeNet {

    private final Site site;

    /** The net of the site type, with no site. */
    public Site2(long netHandle) {
        super(netHandle);
        this.site = null;
    }

    public Site2(Site site, SiteTypeNet net) {
        super(net.getPointer());
        this.site = site;
    }

    @Override
    public Site getSite() {
        return site;
    }

    @Override
    public Tile getTile() {
        return site != null ? site.getTile() : null;
    }

    /** Same as getName. */
    public String getNetName() {
        return getName();
    }

    /** Same as getNumConns. */
    public int getConnectionCount() {
        return getNumConns();
    }

    /** Same as getNumLoads. */
    public int getLoadCount() {
        return getNumLoads();
    }

    /** The pins of the net that are pins of BELs of the site. */
    public ArrayList<BelPin> getBelPins() {
        ArrayList<BelPin> pins = new ArrayList<BelPin>();
        for (ElementPin epin : getPins()) {
            if (epin != null && epin.getElement() != null && epin.getElement().isBel()) {
                pins.add(new BelPin(site, new Bel(site, epin.getElement()), epin));
            }
        }
        return pins;
    }

    public int getBelPinCount() {
        return getBelPins().size();
    }

    /** The BEL pin that drives the net, or null when a site pin or nothing drives it. */
    public BelPin getDriverBelPin() {
        ElementPin epin = getDriverPin();
        if (epin == null || epin.getElement() == null || !epin.getElement().isBel()) {
            return null;
        }
        return new BelPin(site, new Bel(site, epin.getElement()), epin);
    }

    /** The site pin that drives the net, or null when a BEL pin or nothing drives it. */
    public SitePin getDriverSitePin() {
        ElementPin epin = getDriverPin();
        if (site == null || epin == null || epin.getElement() == null || epin.getElement().isBel()) {
            return null;
        }
        return site.getSitePin(site.getSiteType(), epin.getElement().getSitePinIndex());
    }

    @Override
    public ObjectType getObjectType() {
        return ObjectType.SITE_WIRE;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Site2)) {
            return false;
        }
        Site2 other = (Site2) o;
        return other.getPointer() == getPointer()
                && (site == null ? other.site == null : site.equals(other.site));
    }

    @Override
    public int hashCode() {
        return super.hashCode() + (site != null ? site.hashCode() : 0);
    }
}
