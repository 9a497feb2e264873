package ui.data.device.site;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.ObjectType2;
import ui.data.ahier.Terminal.Direction;
import ui.data.common.TclAny;
import ui.data.common.Self;
import ui.data.common.OwnedWrapper;
import ui.data.common.AttrTarget;
import ui.data.device.devmodeli;
import ui.data.device.bel.Bel;
import ui.data.device.bel.BelPin;
import ui.data.device.bel.ElementPin;
import ui.data.device.bel.OptionalInverter;
import ui.data.device.node.Node2;
import ui.data.device.oracle.DeviceInfo;
import ui.data.device.tile.Tile;
import ui.data.fed.coord.CoordHolder;
import ui.data.floorplan.Floorplan;
import ui.data.netlist.InstTerm;
import ui.utils.StringUtils2;
import ui.utils.AppEnvironment;

/**
 * External interface to a site pin.
 *
 */
public class SitePin extends OwnedWrapper implements Comparable, SelectableObject, Self, AttrTarget {

   /**
     * Constructor.
     * @param handle  Handle for native object
     */
    public SitePin(long handle) {
        // Defaults to owned, so releaseNative deletes the native pin; use the two-argument form
        // for a handle whose native object is released elsewhere.
        this(handle, true);
    }
    
    /**
     * Constructor.
     * @param handle   Handle for native object
     * @param owned    TRUE if owner
     */
    public SitePin(long handle, boolean owned) {
        super(handle, owned);
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public String getName() {
    	return devmodeli.SitePin_getName(handle);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String getSelectableName(Object source) {
    	return getName();
    }
    
    /**
     * Builds the site name, then the AppEnvironment.getAppId() separator, then the pin name.
     */
    public String getPathNameIn(DeviceInfo dev) {
    	String name = null;
    	Site site = getSiteIn(dev);
    	if (site != null) {
    		name = site.getName();
    	}
        // When the site has no name, the native hierarchical name is returned instead of the
        // composed path.
        return name != null ? name + AppEnvironment.getAppId() + getName() : devmodeli.SitePin_getHierarchicalName(handle);
    }
    
    /**
     * Resolves the site net through this pin's own element pin first, falling back to pin 0 of the
     * site type element. Returns null when neither yields a pin or the pin has no net.
     */
    public SiteNet getNet() {
    	ElementPin pin = getElementPin();
    	if (pin == null) {
    		SitePinDef stp = getSiteTypePin();
    		OptionalInverter opt = stp == null ? null : stp.getElement();
    		pin = opt == null ? null : opt.getPin(0);
    	}
    	if (pin == null) {
    		return null;
    	}

    	SiteTypeNet typeNet = pin.getNet();
    	// The net returned belongs to the site type, so it is paired with this pin's site to give
    	// a site-specific net.
    	return typeNet == null ? null : new SiteNet(getSite(), typeNet);
    }
    
    public SiteType getSiteType() {
    	return new SiteType(devmodeli.SitePin_getSiteType(handle));
    }
    
    public Node2 getNode() {
    	long handle2 = devmodeli.SitePin_getNode(handle);
    	// A zero handle means the pin has no node.
    	if (handle2 == 0L) {
    		return null;
    	}
    	Node2 node = new Node2(handle2);
    	// A node the native model flags as bad is also reported as null.
    	return node.isBad() ? null : node;
    }

    public boolean isBad() {
    	return devmodeli.SitePin_isBad(handle);
    }
    
    public boolean isBelPin() {
    	return devmodeli.SitePin_isBelPin(handle);
    }
    
    /**
     * Return the site type element associated with this site pin, if any.
     * @return
     */
    public OptionalInverter getElement() {
    	// Relies on getSiteTypePin() returning non-null; the same holds for isPartOfBus,
    	// getBusName and getSpeedIdx.
    	return getSiteTypePin().getElement();
    }
    
    /**
     * Return the site type element pin associated with this site pin, if any.
     * @return
     */
    public ElementPin getElementPin() {
        long handle2 = devmodeli.SitePin_getElementPin(handle);
       // A zero handle means no element pin is attached.
       return handle2 != 0 ? new ElementPin(handle2) : null;
    }
    
    /**
     * Return the BEL pin associated with this site pin, if it is, in fact, a BEL pin.
     * @return
     */
    public BelPin getElementPinInfo() {
    	// Only BEL pins produce a result. This relies on a BEL pin always having an element pin,
    	// because epin is dereferenced without a check.
    	if (isBelPin()) {
        	ElementPin epin = getElementPin();
    		return new BelPin(getSite(), new Bel(getSite(), epin.getElement()), epin);
    	}
    	return null;
    }
    
    @Override
	public ObjectType2 getObjectType() {
        return ObjectType.SITE_PIN;
    }
    
    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }
    
    @Override
	public String getInfo(boolean expand) {
    	String info = "Site Pin: " + getName();
        return info;
    }

    
    public boolean isSiteFlagA () {
        return getSite().isFlagA();
    }
    
    public boolean isSiteFlagB () {
        return getSite().isFlagB();
    }

    @Override
	public void releaseNative() {
        devmodeli.delete_SitePin(handle);
    }

    /**
     * Return model for site this pin is on 
     * @param dev
     * @return
     */
    public Site getSiteIn(DeviceInfo dev) {
        long handle2 = devmodeli.SitePin_getSite(handle);
        return new Site(handle2, dev);
    }

    /**
     * Return site this pin is on 
     * @return
     */
    public Site getSite() {
        long handle2 = devmodeli.SitePin_getSite(handle);
        return new Site(handle2);
    }
    
    /**
     * Return tile where the site is 
     * @return
     */
    public Tile getTile() {
    	return getSite().getTile();
    }
    
    public boolean hasSiteAttribute() {
        return getSite().hasSiteAttribute();
    }

    public SitePinDef getSiteTypePin() {
    	long handle2 = devmodeli.SitePin_getSiteTypePin(handle);
       // A zero handle means this pin has no site type pin.
       return handle2 != 0L ? new SitePinDef(handle2): null;
    }

    public boolean setSitePin(Site stp, SitePinDef siteStp) {
    	return devmodeli.SitePin_setSitePin(handle, stp.getPointer(),siteStp.getPointer());
    }

    // Site pin index, unique within the site
    public int getIndex() {
    	// The native index is narrowed to int.
    	return (int)devmodeli.SitePin_getIndex(handle);
    }
    
    /**
     * Return TRUE if this is a site pin used only for testing
     * @return TRUE if this is a site pin used only for testing
     */
    public boolean isTest() {
        return devmodeli.SitePin_isTest(handle);
    }
    
    
    public Direction getDirection() {
    	// Input is tested before output, so a pin reporting both is IN. A pin reporting neither is
    	// INOUT, whatever isBidir says.
    	if (devmodeli.SitePin_isInput(handle)) {
    		return Direction.IN;
    	}
    	if (devmodeli.SitePin_isOutput(handle)) {
    		return Direction.OUT;
    	}
    	return Direction.INOUT;
    }
    
    public boolean isInput() {
    	return devmodeli.SitePin_isInput(handle);
    }
    
    public boolean isOutput() {
    	return devmodeli.SitePin_isOutput(handle);
    }
    
    public boolean isBidir() {
    	return devmodeli.SitePin_isBidir(handle);
    }
    
    public boolean isClock() {
    	return devmodeli.SitePin_isClock(handle);
    }
    
	public boolean isPartOfBus() {
		return getSiteTypePin().isPartOfBus();
	}
	
	public String getBusName() {
		return getSiteTypePin().getBusName();
	}
	
	public int getSpeedIdx() {
		return getSiteTypePin().getSpeedIdx();
	}

    public boolean isData() {
    	return devmodeli.SitePin_isData(handle);
    }
    
    /**
     * Return whether the pin is Input, Output or Bidir based on its direction.
     * @return 
     */
    public String getDirectionName() {
        Direction dir = getDirection();
        // Anything that is not IN or OUT, including INOUT, is shown as "Bidirectional".
        return dir == Direction.IN ? "Input" : (dir == Direction.OUT ? "Output" : "Bidirectional");
    }
    
    /**
     * Return a netlist site pin to match this pin, if possible
     * @param floorplan  Floorplan used for search
     * @return Matching instance pin
     */
	public InstTerm toNetlistPin(Floorplan floorplan, CoordHolder ccElements) {
		return floorplan.findNetlistPin(this, ccElements);
	}

    @Override
	public boolean equals(Object obj) {
    	if (! (obj instanceof SitePin)) {
    		return false;
    	}
    	
    	SitePin pin = (SitePin) obj;
    	// Two pins are equal when they share a site and an equal site type pin. Two pins on the
    	// same site that both lack a site type pin are also equal.
    	boolean match = pin.getSite().equals(getSite());
    	if (match) {
    		SitePinDef p1 = pin.getSiteTypePin();
    		SitePinDef p2 = getSiteTypePin();
    		match =
    			(p1 == null && p2 == null) ||
    			((p1 != null && p2 != null) && p1.equals(p2));
    	}

    	return match;
    }
    
    @Override
	public int hashCode() {
    	// Combines the site hash with the pin index, which is unique within the site. Pins without
    	// a site type pin use the site hash alone, since equals treats them as equal.
    	return getSite().hashCode() + (getSiteTypePin() == null ? 0 : getIndex());
    }
    
    @Override
	public String toString() {
    	return getInfo(true);
    }

    public int compareByName(SitePin obj) {
        return StringUtils2.getComparator().compare(getName(), obj.getName());
    }


    /**
     * Return a proxy handle.
     */
	public long getProxyHandle() {
		// The proxy handle is this wrapper's own native handle.
		return super.getHandle();
	}

	public long getSitePinProxy() {
		return devmodeli.SitePin_getSitePinProxy(handle);		
	}

	public long getBelPinProxy() {
		return devmodeli.SitePin_getBelPinProxy(handle);		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public TclAny self() {
		TclAny ta = new TclAny();
		// BEL pins are converted through the BEL-pin proxy and other pins through the site-pin
		// proxy. The native call fills the TclAny passed in.
		if (isBelPin()) {
			devmodeli.getTclAnyForBelPin(getBelPinProxy(), ta.getPointer());
		}
		else {
			devmodeli.getTclAnyForSitePin(getSitePinProxy(), ta.getPointer());			
		}
		return ta;
	}


	@Override
	public int compareTo(Object objSitePin) {
		// Orders by name only, so same-named pins on different sites compare as 0 while equals is
		// false. Any argument that is not a SitePin throws ClassCastException.
		return compareByName((SitePin) objSitePin);
	}

	/** The wire inside the site that the pin connects to. */
	public Site2 getSiteWire() {
		return getNet();
	}

	/** Same as getSpeedIdx. */
	public int getSpeedIndex() {
		return getSpeedIdx();
	}

	/** Whether the pin is left out of the simple route display; test pins are. */
	public boolean isHidden() {
		return isTest();
	}
}
