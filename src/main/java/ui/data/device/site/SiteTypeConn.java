package ui.data.device.site;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.device.devmodeli;
import ui.data.device.bel.ElementPin;
import ui.utils.StringUtils2;

/**
 * This class provides a model for a site type conn.
 * A specific site type conn will call this same underlying class and return a reference to itself.
 *
 */
public class SiteTypeConn extends NativeWrapper implements Comparable, SelectableObject {

    public SiteTypeConn(long h) {
        super(h);   
    }

    /**
     * For a site conn, getName() gets the name of the site type of the conn.
     */
    @Override
	public String getName() {
        // The name comes from the site type, so every conn of one site type has the same name.
        return getSiteType().getName();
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
    	String info = "Wire: " + getName(); 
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
     * Returns the index/id for this conn.
     * @return
     */
    public int getId() {
        // The native id is narrowed to int.
        return (int)devmodeli.SiteTypeConn_getId(handle);
    }
    
    /**
     * Alternate name for retrieving index consistent with other API
     */
    public int getIndex () {
        return getId();
    }

    /**
     * Returns the net index for this conn.
     * @return
     */
    public int getNetId() {
        return (int)devmodeli.SiteTypeConn_getNetId(handle);
    }

    /**
     * Returns the site type index for this conn.
     * @return
     */
    public int getSiteTypeId() {
        return devmodeli.SiteTypeConn_getSiteTypeId(handle);
    }

    /**
     * Returns the speedIdx for this conn.
     * @return
     */
    public int getSpeedIdx() {
        return devmodeli.SiteTypeConn_getSpeedIdx(handle);
    }

    /**
     * Return the site type object associated with this
     * @return
     */
    public SiteType getSiteType () {
        // A new wrapper is made on each call, with no zero-handle check.
        return new SiteType(devmodeli.SiteTypeConn_getSiteType(handle));
    }

    /**
     * Return the site type net associated with this
     * @return
     */
    public SiteTypeNet getNet () {
        // A new wrapper is made on each call, with no zero-handle check.
        return new SiteTypeNet(devmodeli.SiteTypeConn_getNet(handle));
    }
    
    /**
     * Get the first pin on the site conn.
     * @return
     */
    public ElementPin getPin0() {
        long pinHdl = devmodeli.SiteTypeConn_getPin0(handle);
        // Wrapped without a zero-handle check; the same applies to getPin1.
        return new ElementPin(pinHdl);
    }
    
    /**
     * Get the second pin on the site conn.
     * @return
     */
    public ElementPin getPin1() {
        long pinHdl = devmodeli.SiteTypeConn_getPin1(handle);
        return new ElementPin(pinHdl);
    }

    /**
     * For any object of type "ToolObject", this method provides the type.
     * @return The type of this object
     */
    @Override
	public ObjectType getObjectType() {
        return ObjectType.SITE_TYPE_CONN;
    }

    @Override
    public String toString() {
    	return getName();
    }


    public int compareByName(SiteTypeConn obj) {
        return StringUtils2.getComparator().compare(getName(), obj.getName());
    }

	@Override
	public int compareTo(Object objSiteTypeConn) {
		// Because names come from the site type, all conns of one site type compare as 0. This
		// order cannot separate conns within a type.
		return compareByName((SiteTypeConn) objSiteTypeConn);
	}






}
