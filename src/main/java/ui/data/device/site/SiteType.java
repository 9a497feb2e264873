package ui.data.device.site;

import java.util.ArrayList;
import java.util.Arrays;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.ObjectType2;
import ui.data.common.NativeWrapper;
import ui.data.device.arc.Arc;
import ui.data.device.bel.ElementPin;
import ui.data.device.bel.OptionalInverter;
import ui.data.device.devmodeli;
import ui.data.device.oracle.DeviceGrid;
import ui.utils.StringUtils2;
import ui.utils.text.TextFormatter;

/**
 * This class provides a model for a site type.
 * A specific site type will call this same underlying class and return a reference to itself.
 *
 */
public final class SiteType extends NativeWrapper implements Comparable, SelectableObject {

    /** Site with which this site type is associated */
    private Site _site;

	public SiteType(long h) {
        super(h);   
    }
    
	/**
	 * A static lookup by site type index that needs no SiteType instance.
	 */
	public static String getSiteTypeName(int index) {
    	return devmodeli.SiteType_getSiteTypeName(index);
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public String getName() {
    	return devmodeli.SiteType_getName(handle);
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
    public ObjectType2 getObjectType() {
        return ObjectType.SITE_TYPE;
    }
    
    /**
     * For any object of type "ToolObject", this method provides the type in the form of a String.
     * @return The type of this object
     */
    @Override
	public String getTypeName() {
        return getObjectType().getName();
    }
    
    public int getCategory() {
    	return devmodeli.SiteType_getCategory(handle);
    }
    
    public boolean isSpecialCategory() {
        // The category is compared with the constant held on Site, not on SiteType.
        return getCategory() == Site.SPECIAL_CATEGORY;
    }

	public int getTypeEnum() {
		return devmodeli.SiteType_getTypeAsEnum(handle);
	}

    /**
     * Fetch a pin given an index
     * @param index
     * @return
     */
    public SitePinDef getPin(int index) {
        // Only the upper bound is checked. With 5 pins, index 5 returns null, while index 4
        // reaches the native call.
        if (index < getNumPins()) {
            long pinHdl = devmodeli.SiteType_getPin(handle, index);
            return new SitePinDef(pinHdl); 
        } else {
            return null;
        }
    }

	public OptionalInverter getElement(int index) {
		// Unlike getElementByName, a zero handle is not mapped to null here; it is wrapped as is.
		long handle2 = devmodeli.SiteType_getElement(handle, index);
		return new OptionalInverter(handle2);
	}

	public OptionalInverter getElementByName(String name) {
        long handle2 = devmodeli.SiteType_getElementFromName(handle, 
                                name);
        // A zero handle means no element has that name, so null is returned.
        return (handle2 == 0) ? null :
		        new OptionalInverter(handle2);
	}

    /**
     * Return first element.  This is a convenience method wrapping getElement().
     * @return
     */
	public OptionalInverter getFirstElement() {
		return getElement(0);
	}

    public OptionalInverter getElementAt(int index) {
        return getElement(index);
	}

    public final OptionalInverter getPadElement() {
        // Returns null when the site type has no element named "PAD".
        return getElementByName("PAD");
    }

	public ElementPin getElementPinByCumulativeIndex(int cumulativeIndex) {
		long pinHdl = devmodeli.SiteType_getElementPinFromCumulativeIndex(handle, cumulativeIndex);
		return new ElementPin(pinHdl); 
	}

	public int getCumulativeIndex(ElementPin ep) {
		return (int)devmodeli.SiteType_getCumulativeIndexInSite(handle, ep.getPointer()); 
	}

	public int getElementStartPin(int index) {
		return (int)devmodeli.SiteType_getElementStartPin(handle, index);
	}

	public int getTotalElementPins() {
		return (int)devmodeli.SiteType_getTotalElementPins(handle);
	}	
	
	public int getElementStartArc(int index) {
		return (int)devmodeli.SiteType_getElementStartArc(handle, index);
	}
	
	public int getBelIdByName (String s) {
		return (int)devmodeli.SiteType_getBelId(handle, s);
	}
	
	public String getBelName(int id) {
		return devmodeli.SiteType_getBelName(handle, id);
	}
   
	public int getNumElements() {
		return (int)devmodeli.SiteType_getNumElements(handle);
	}
	public int getNumBels() {
		return (int)devmodeli.SiteType_getNumBels(handle);
	}
	public int getNumRbels() {
		return (int)devmodeli.SiteType_getNumRbels(handle);
	}
	public int getNumConns() {
		return (int)devmodeli.SiteType_getNumConns(handle);
	}
	public int getNumNets() {
		return (int)devmodeli.SiteType_getNumNets(handle);
	}
	public int getNumPins() {
		return (int)devmodeli.SiteType_getNumPins(handle);
	}
	public int getNumArcs() {
		return (int)devmodeli.SiteType_getNumArcs(handle);
	}
	public int getNumOutputs() {
		return (int)devmodeli.SiteType_getNumOutputs(handle);
	}
	public int getNumInputs() {
		return (int)devmodeli.SiteType_getNumInputs(handle);
	}
	public int getNumBidir() {
		return (int)devmodeli.SiteType_getNumBidir(handle);
	}
	
    /**
     * Return the index of the site type
     * @return
     */
    public int getIndex() {
        return devmodeli.SiteType_getIndex(handle);
    }

    /**
     * Return arc from index.
     * @param idx
     * @return
     */
    public Arc getArc(int idx) {
    	long arcHdl = devmodeli.SiteType_getArc(handle, idx);
    	return new Arc(arcHdl);
    }
    
	/**
	 * Return the first site type of the group this site type belongs to
	 * in the specified grid, or this site type if there is no group.
	 */
	public SiteType resolveToFirst(DeviceGrid deviceGrid) {
		// Any positive group size, including 1, asks the grid for member 0. Only a size of 0 or
		// less returns this object.
		int type0 = deviceGrid.getGroupSize(this);
		if (type0 > 0) 
			return deviceGrid.getGroupMember(this, 0);
		return this;
	}

	/**
	 * Return the list of site types of the group this site type
	 * belongs to in the specified grid.
	 * @param deviceGrid Device site grid
	 * @return list of site types contained by the grid
	 */
	public ArrayList<SiteType> resolveAll(DeviceGrid deviceGrid) {
		int max = deviceGrid.getGroupSize(this);
		// A group size of 0 or 1 yields a one-element list holding only this object. Unlike
		// resolveToFirst, size 1 does not consult the grid.
		if (max <= 1) return new ArrayList<SiteType>(Arrays.asList(this));
		
		// With a group size of 3, the list holds grid members 0, 1 and 2 in that order. The list
		// is a mutable ArrayList the caller may change.
		ArrayList<SiteType> siteTypes = new ArrayList<SiteType>(max);
		for (int i=0; i < max; i++) {
			siteTypes.add(deviceGrid.getGroupMember(this, i));
		}
		return siteTypes;
	}
	
    
    /**
     * Return the site associated with this site type.
     * @return
     */
    public Site getSite() {
        // Null until setSite is called; the constructor never sets it.
        return _site;
    }
    
    public void setSite(Site site) {
        _site = site;
    }
    
    /**
     *  Get a site type net by index.  Note that it belongs to the 
     *  site type, but not to a specific site.
     * @param i
     * @return
     */
    public SiteTypeNet getNet(int i) {
    	long siteNetHdl = devmodeli.SiteType_getNet(handle, i);
    	// A zero handle means there is no net at that index.
    	return siteNetHdl == 0 ? null : new SiteTypeNet(siteNetHdl);   	
    }
    
    /**
     * Get a site net at index index.  This site net will have 
     * coordinates that match site.
     * @param site Site that contains this net
     * @param index Net id in the instance
     * @return Site net instance for i
     */
    public SiteNet getSiteNetAt(Site site, int index) {
        long hdl = devmodeli.SiteType_getNet(handle, index);
        // Returns null for a zero handle and also for a site net the native model flags as bad;
        // getNet(int) checks only the handle.
        if (hdl == 0) return null;
        
        SiteTypeNet typeNet = new SiteTypeNet(hdl); 
        SiteNet siteNet = new SiteNet(site, typeNet);
        return siteNet.isBad() ? null : siteNet; 
    }
    
    /**
     * Returns a list of site Net objects at the provided site. 
     * @param site
     * @return
     */
    public ArrayList<SiteNet> getSiteNets(Site site, DeviceGrid deviceGrid) {
        return deviceGrid.getSiteNetLookup().getSiteNets(site, this);
    }
    
    /**
     * Model a wire in the site that has references to a net and site ends
     * @param i
     * @return
     */
    public SiteTypeConn getConn(int i) {
    	long siteConnHdl = devmodeli.SiteType_getConn(handle, i);
    	// No zero-handle check is made; getSiteConnAt performs that check.
    	return new SiteTypeConn(siteConnHdl);   	
    }
    
    /**
     * Get a conn at index index.  This new object will be an instance 
     * of the conn with coordinates that match site.
     * @param site Site that contains this conn
     * @param index Conn id in the instance
     * @return Site conn instance 
     */
    public SiteTypeConnInstance getSiteConnAt(Site site, int index) {
    	long stcHdl = devmodeli.SiteType_getConn(handle, index);
    	if (stcHdl == 0) return null;
    	
    	SiteTypeConnInstance stc = new SiteTypeConnInstance(site, new SiteTypeConn(stcHdl));
    	return stc.isBad() ? null : stc;
    }
    
    /**
     * Returns a list of site Conn objects at the provided site. 
     */
    public ArrayList<SiteTypeConnInstance> getSiteConns(Site site) {
        int numConns = getNumConns();
        ArrayList<SiteTypeConnInstance> ret = new ArrayList<SiteTypeConnInstance>(numConns);
        for (int i = 0; i < numConns; ++i) {
            // One entry is added per conn id, so list index i matches conn i. An entry is null
            // where getSiteConnAt returned null.
            ret.add(getSiteConnAt(site, i));
        }
        return ret;
    }
    
    /**
     * Returns a textual description of this site type.
     */
    @Override
    public String getInfo(boolean expand) {
    	String info = "Site Type: " + getName(); 
        // Only the expanded form passes through TextFormatter; toString uses the plain form.
        return expand ? TextFormatter.format(info) : info;
    }
        
    @Override
    public String toString() {
    	return getInfo(false);
    }

    public int compareByName(SiteType obj) {
        return StringUtils2.getComparator().compare(getName(), obj.getName());
    }

	@Override
	public int compareTo(Object objSiteType) {
		return compareByName((SiteType) objSiteType);
	}

    /** The first BEL of the type, or null when it has none. */
    public OptionalInverter getDefaultBelType() {
        for (int i = 0; i < getNumElements(); i++) {
            OptionalInverter element = getElement(i);
            if (element != null && element.isBel()) {
                return element;
            }
        }
        return null;
    }

    /** Same as getSiteConnAt. */
    public SiteTypeConnInstance getSiteConn(Site site, int index) {
        return getSiteConnAt(site, index);
    }

    /** Same as getSiteNetAt. */
    public SiteNet getSiteWire(Site site, int index) {
        return getSiteNetAt(site, index);
    }
}
