package ui.data.device.site;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.ObjectType2;
import ui.data.ahier.Terminal.Direction;
import ui.data.common.TclAny;
import ui.data.common.Self;
import ui.data.common.NativeWrapper;
import ui.data.device.bel.OptionalInverter;
import ui.data.device.devmodeli;
import ui.utils.StringUtils2;

/**
 * External interface to the model for a site pin.
 * That is, a pin on a site type definition, a pin that can be on any
 * physical site of that type.  
 *
 */
public class SitePinDef extends NativeWrapper implements Comparable, SelectableObject, Self {

	public SitePinDef(long h) {
        super(h);   
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public String getName() {
        return devmodeli.SitePinDef_getName(handle);
    }

    public String getBusName() {
        return devmodeli.SitePinDef_getBusName(handle);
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
        return ObjectType.SITE_PIN_DEF;
    }
    
    /**
     * For any object of type "ToolObject", this method provides the type in the form of a String.
     * @return The type of this object
     */
    @Override
	public String getTypeName() {
        return getObjectType().getName();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
	public String getInfo(boolean expand) {
    	String info = "Site Pin: " + getName();
        return info;
    }

    /**
     * Index of the pin in the site, unique for the site
     */
    public int getPinIndex() {
        // The native index is narrowed to int.
        return (int)devmodeli.SitePinDef_getPinIndex(handle);
    }
    
    public boolean isInput() {
    	return devmodeli.SitePinDef_isInput(handle);
    }
    
    public boolean isOutput() {
    	return devmodeli.SitePinDef_isOutput(handle);
    }
    
    public boolean isBidir() {
    	return devmodeli.SitePinDef_isBidir(handle);
    }
    
	public boolean isPartOfBus() {
		return devmodeli.SitePinDef_isPartOfBus(handle);
	}
	
	public int getSpeedIdx() {
		return devmodeli.SitePinDef_getSpeedIdx(handle);
	}

	/**
	 * For pins that are part of busses, the index of the pin in the bus.
	 * @return
	 */
	public int getIndexInBus() {
		return (int)devmodeli.SitePinDef_getIndexInBus(handle);
	}
	
	public Direction getDirection() {
    	// Same priority as SitePin.getDirection: input wins over output, and anything else is
    	// INOUT.
    	if (devmodeli.SitePinDef_isInput(handle)) {
    		return Direction.IN;
    	}
    	if (devmodeli.SitePinDef_isOutput(handle)) {
    		return Direction.OUT;
    	}
    	return Direction.INOUT;
    }
    
    /**
     * Return whether the pin is Input, Output or Bidir based on its direction.
     * @return 
     */
    public String getDirectionName() {
        Direction dir = getDirection();
        // IN and OUT map to their own labels; every other direction is labelled "Bidirectional".
        return dir == Direction.IN ? "Input" : (dir == Direction.OUT ? "Output" : "Bidirectional");
    }
    
    /**
     * Return an element associated with this pin.
     */
    public OptionalInverter getElement() {
    	// Always returns a wrapper with no zero-handle check, so a pin without an element still
    	// yields a non-null object.
    	return new OptionalInverter(devmodeli.SitePinDef_getElement(handle));
    }
    
    /**
     * Return the site type that has this pin.
     * @return Site type that has this pin
     */
    public SiteType getSiteType() {
    	return new SiteType(devmodeli.SitePinDef_getSiteType(handle));
    }

    public int compareByName(SitePinDef obj) {
        return StringUtils2.getComparator().compare(getName(), obj.getName());
    }

	@Override
	public TclAny self() {
		// The native call fills the new TclAny from this pin definition's pointer.
		long hdl = getPointer();
		TclAny ta = new TclAny();
		devmodeli.getTclAnyForSitePinDef(hdl, ta.getPointer());
		return ta;

	}


	@Override
	public int compareTo(Object objSitePinDef) {
		// Orders by name through the shared comparator. Any argument that is not a SitePinDef
		// throws ClassCastException.
		return compareByName((SitePinDef) objSitePinDef);
	}

}
