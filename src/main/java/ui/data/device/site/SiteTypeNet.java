package ui.data.device.site;

import java.util.ArrayList;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.TclAny;
import ui.data.common.Self;
import ui.data.common.NativeWrapper;
import ui.data.device.devmodeli;
import ui.data.device.tile.Tile;
import ui.data.device.bel.ElementPin;
import ui.utils.StringUtils2;

/**
 * This class provides a model for a site type net.
 * A specific site type net will call this same underlying class and return a reference to itself.
 *
 */
public class SiteTypeNet extends NativeWrapper implements Comparable, SelectableObject, Self {

    public SiteTypeNet(long h) {
        super(h);   
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return devmodeli.SiteTypeNet_getName(handle);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSelectableName(Object source) {
        return getName();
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
     * For a site type wire, getTypeName() gets the name of the object type - Site-type wire.
     */
    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    /**
     * Returns the index/id for this wire.
     * @return
     */
    public int getIndex() {
	      return (int)devmodeli.SiteTypeNet_getIndex(handle);
    }
    
    /**
     * Returns the site type conn at the index for this site net.
     * @return
     */
    public SiteTypeConn getConn(int i) {
       long conn = devmodeli.SiteTypeNet_getConn(handle, i);
       // A zero handle means no conn at that index, so null is returned.
       return (conn == 0) ? null : new SiteTypeConn(conn);
    }
    
    /**
     * Fetches the array of Sitetype net conn objects contained by 
     * this site type net.  
     */
	public SiteTypeConn[] getConns () {
	    int n = getNumConns();
	    // Returns null rather than an empty array when the net has no conns, so callers must check
	    // for null. Entries may also be null where getConn returned null.
	    if (n== 0) return null;
	    SiteTypeConn stcs[] = new SiteTypeConn[n];
	    for (int i=0; i < n; i++) {
	    	stcs[i] = getConn(i);
	    }
	    return stcs;
	}

    /**
     * Fetches a count of net conn objects contained by 
     * this site type net.  
     */
	public int getNumConns () {
		return (int)devmodeli.SiteTypeNet_getNumConns(handle);
	}

	public int getNumLoads() {
		return (int)devmodeli.SiteTypeNet_getNumLoads(handle);
	}

	public int getNumDrivers() {
		return (int)devmodeli.SiteTypeNet_getNumDrivers(handle);
	}

	public int getNumPins() {
		return (int)devmodeli.SiteTypeNet_getNumPins(handle);
	}

	public ElementPin getPin(int k) {
		long hdl = devmodeli.SiteTypeNet_getPin(handle, k);
		// A zero handle means no pin at index k.
		return (hdl==0) ? null : new ElementPin(hdl);
	}

	public ElementPin getLoadPin(int k) {
		long hdl = devmodeli.SiteTypeNet_getLoadPin(handle, k);
		// k counts load pins only, not all pins of the net.
		return (hdl==0) ? null :  new ElementPin(hdl);
	}

	public ElementPin getDriverPin() {
		long hdl = devmodeli.SiteTypeNet_getDriverPin(handle);
		return (hdl==0) ? null : new ElementPin(hdl);
	}

	public String getDriverPinName() {
		long hdl = devmodeli.SiteTypeNet_getDriverPin(handle);
		if (hdl==0) {
			// Returns an empty string rather than null when there is no driver; getDriverPin
			// returns null in that case.
			return "";
		}
		return new ElementPin(hdl).getName();
	}

	public ArrayList<ElementPin> getPins () {
		ArrayList<ElementPin> epins = new ArrayList<ElementPin>(getNumPins());
		int numPins = getNumPins();
		// The list has exactly getNumPins() entries in index order. An entry is null where getPin
		// returned null.
		for (int i=0; i < numPins; i++) {
			epins.add(getPin(i));
		}
		return epins;
	}

    /**
     * Returns the site type for this wire.
     * @return
     */
    public SiteType getSiteType() {
        return new SiteType(devmodeli.SiteTypeNet_getSiteType(handle));

    }

    /**
     * For any object of type "ToolObject", this method provides the type.
     * @return The type of this object
     */
    @Override
    public ObjectType getObjectType() {
        return ObjectType.SITE_TYPE_NET;
    }

    @Override
    public String toString() {
    	return getName();
    }

    public int compareByName(SiteTypeNet obj) {
        return StringUtils2.getComparator().compare(getName(), obj.getName());
    }

	@Override
	public TclAny self() {
		long hdl = getPointer();
		TclAny ta = new TclAny();
		// The native call fills the new TclAny from this net's pointer.
		devmodeli.getTclAnyForSiteTypeNet(hdl, ta.getPointer());
		return ta;

	}

	@Override
	public int compareTo(Object objSiteTypeConn) {
		// Orders by name through the shared comparator. Any argument that is not a SiteTypeNet
		// throws ClassCastException.
		return compareByName((SiteTypeNet) objSiteTypeConn);
	}

    /** Same as getNumConns. */
    public int getConnCount() {
        return getNumConns();
    }

    /** A net of a site type belongs to no site; a net placed at a site overrides this. */
    public Site getSite() {
        return null;
    }

    /** The tile of the site of the net; none for a net of the type alone. */
    public Tile getTile() {
        return null;
    }

    /**
     * The connection of the index at the site of the net; null for a net without a site, for a
     * connection the native model flags as bad there, and for an unbonded site unless unbonded
     * sites are included.
     */
    public SiteTypeConnInstance getConn(int i, boolean includeUnbonded) {
        Site site = getSite();
        if (site == null || (!includeUnbonded && site.isUnbonded())) {
            return null;
        }
        SiteTypeConnInstance conn = new SiteTypeConnInstance(site, getConn(i));
        return conn.isBad() ? null : conn;
    }
}
