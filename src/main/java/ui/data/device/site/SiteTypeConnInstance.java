package ui.data.device.site;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.OwnedWrapper;
import ui.data.device.bel.ElementPin;
import ui.data.device.bel.OptionalInverter;
import ui.data.device.devmodeli;
import ui.data.device.tile.Tile;
import ui.utils.StringUtils2;
import ui.utils.AppEnvironment;

/**
 * This class provides a model for an instance of a SiteTypeConn
 *
 */
public class SiteTypeConnInstance extends OwnedWrapper implements Comparable, SelectableObject {

    public SiteTypeConnInstance(Site site, SiteTypeConn stc) {
        // Creates a new native instance from the site and conn pointers and owns it; releaseNative
        // deletes it.
        super(devmodeli.new_SiteTypeConnInstance(site.getPointer(), stc.getPointer()), true);
    }

    @Override
    public void releaseNative() {
        devmodeli.delete_SiteTypeConnInstance(handle);
    }

    /**
     * For a site conn, getName() gets the short name of the conn, without the eventual
     * prefix composed by <site>/<site>/... hierarchical layers.
     */
    @Override
        public String getName() {
        String rawName = devmodeli.SiteTypeConnInstance_getName(handle);
        // Only the first separator kind found is used: "/" first, then the application id, then
        // ".". For example, "A/B/w" gives "w".
        int delimLoc = rawName.lastIndexOf("/");
        if (delimLoc == -1)
            delimLoc = rawName.lastIndexOf(AppEnvironment.getAppId());
        if (delimLoc == -1)
            delimLoc = rawName.lastIndexOf(".");
        // With no separator present, the raw name is returned unchanged.
        if (delimLoc != -1)
            return rawName.substring(delimLoc + 1);
        return rawName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSelectableName(Object source) {
        return getName();
    }

    /**
     * For a site conn, getRawName() gets the full name of the conn.
     */
    public String getRawName() {
        // The full native name, with no prefix removed.
        return devmodeli.SiteTypeConnInstance_getName(handle);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String getInfo(boolean expand) {
        String info = "Site Wire: " + getName();
        return info;
    }

    /**
     * For a site type conn, getTypeName() gets the name of the object type - Site-type conn.
     */
    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    /**
     * Returns the tile for this conn.
     * @return
     */
    public Tile getTile() {
    	return getSite().getTile();
    }
    
    /**
     * Returns the site for this conn.
     * @return
     */
    public Site getSite() {
        // A new Site wrapper is made on each call.
        return new Site(devmodeli.SiteTypeConnInstance_getSite(handle));
    }
    
    /** 
     * Returns the Site type conn associated with this.
     * @return
     */
    public SiteTypeConn getSiteTypeConn() {
        long stcid = devmodeli.SiteTypeConnInstance_getSiteTypeConn(handle);
        // A zero handle gives null. The delegating getters below dereference the result without
        // checking it.
        return stcid == 0 ? null : new SiteTypeConn(stcid);
    }
    
    public boolean isBad() {
    	return devmodeli.SiteTypeConnInstance_isBad(handle);
    }
    
    public int getId() {
        return getSiteTypeConn().getId();
    }
    
    public int getNetId() {
        return getSiteTypeConn().getNetId();
    }
    
    public int getSiteTypeId() {
        return getSiteTypeConn().getSiteTypeId();
    }
    
    public int getSpeedIdx() {
        return getSiteTypeConn().getSpeedIdx();
    }

    public SiteType getSiteType() {
        return getSiteTypeConn().getSiteType();
    }

    public SiteNet getSiteNet() {
        return new SiteNet(getSite(), getSiteTypeConn().getNet());
    }

    public SiteTypeNet getNet() {
        return getSiteTypeConn().getNet();
    }
    
    public OptionalInverter getElement() {
    	return getPin0().getElement();
    }
    
    /**
     * Get the first pin on the site conn.
     * @return
     */
    public ElementPin getPin0() {
        return getSiteTypeConn().getPin0();
    }
    
    /**
     * Get the second pin on the site conn.
     * @return
     */
    public ElementPin getPin1() {
        return getSiteTypeConn().getPin1();
    }

    /**
     * Returns true if either pin is a test pin
     * @return
     */
    public boolean isTest() {
        // True when either end of the conn is a test pin; getPin1 is only read when pin 0 is not a
        // test pin.
        return getPin0().isTest() || getPin1().isTest();
    }


    /**
     * For any object of type "ToolObject", this method provides the type.
     * @return The type of this object
     */
    @Override
    public ObjectType getObjectType() {
        // Shares the SITE_TYPE_CONN object type with SiteTypeConn.
        return ObjectType.SITE_TYPE_CONN;
    }

    @Override
    public String toString() {
        return getInfo(false);
    }

    public int compareByName(SiteTypeConnInstance obj) {
        return StringUtils2.getComparator().compare(getName(), obj.getName());
    }

    @Override
    public boolean equals(Object that) {
        if (!(that instanceof SiteTypeConnInstance)) {
            return false;
        }

        SiteTypeConnInstance eq = (SiteTypeConnInstance) that;
        // Equality needs the same site, an equal conn, and the same id. &= does not short-circuit,
        // so all three are always evaluated.
        boolean isEq = eq.getSite().equals(getSite());
        isEq &= eq.getSiteTypeConn().equals(getSiteTypeConn());
        isEq &= (eq.getId() == getId());

        return isEq;
    }

    @Override
    public int hashCode() {
        // Uses the same site and id that equals compares, so equal instances hash alike.
        return getSite().hashCode() + getId();
    }

	@Override
	public int compareTo(Object objSiteTypeConnInst) {
		// Orders by the shortened name from getName, not the raw name.
		return compareByName((SiteTypeConnInstance) objSiteTypeConnInst);
	}






}
