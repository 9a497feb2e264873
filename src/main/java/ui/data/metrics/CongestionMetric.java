/*
 * Wraps a congestion parameter block held on the native side: the constructor allocates it through
 * the congestion bindings, and each getter and setter reads or writes one field of it through the
 * inherited handle, so no value is kept in Java fields. The style of an instance is read and set
 * the same way, while the list of style names and the default style come from static calls that
 * need no instance. releaseNative deletes the block, and the accessors must not be used after
 * that, since they all pass the same handle.
 */
package ui.data.metrics;

import ui.data.common.OwnedWrapper;
import ui.data.common.filter.StringList;
import ui.data.congestion.congestion;

public class CongestionMetric extends OwnedWrapper {
	public CongestionMetric() {
		// The new native block is handed to OwnedWrapper together with the flag true.
		super(congestion.new_CongestionParams(), true);
	}


	/**
	 * Each flag pair below forwards straight to the native getter and setter of the same name, so
	 * a change is seen at once by any code that reads through this handle.
	 */
	public boolean isNorth() {
		return congestion.CongestionParams_getNorth(handle);
	}

	public void setNorth(boolean value) {
		congestion.CongestionParams_setNorth(handle, value);
	}


	public boolean isSouth() {
		return congestion.CongestionParams_getSouth(handle);
	}

	public void setSouth(boolean value) {
		congestion.CongestionParams_setSouth(handle, value);
	}


	public boolean isEast() {
		return congestion.CongestionParams_getEast(handle);
	}

	public void setEast(boolean value) {
		congestion.CongestionParams_setEast(handle, value);
	}


	public boolean isWest() {
		return congestion.CongestionParams_getWest(handle);
	}

	public void setWest(boolean value) {
		congestion.CongestionParams_setWest(handle, value);
	}


	public boolean isHorz() {
		return congestion.CongestionParams_getHorz(handle);
	}

	public void setHorz(boolean value) {
		congestion.CongestionParams_setHorz(handle, value);
	}


	public boolean isVert() {
		return congestion.CongestionParams_getVert(handle);
	}

	public void setVert(boolean value) {
		congestion.CongestionParams_setVert(handle, value);
	}


	public boolean isAll() {
		return congestion.CongestionParams_getAll(handle);
	}

	public void setAll(boolean value) {
		congestion.CongestionParams_setAll(handle, value);
	}


	public boolean isShort() {
		return congestion.CongestionParams_getShort(handle);
	}

	public void setShort(boolean value) {
		congestion.CongestionParams_setShort(handle, value);
	}


	public boolean isLong() {
		return congestion.CongestionParams_getLong(handle);
	}

	public void setLong(boolean value) {
		congestion.CongestionParams_setLong(handle, value);
	}


	public boolean isGlobal() {
		return congestion.CongestionParams_getGlobal(handle);
	}

	public void setGlobal(boolean value) {
		congestion.CongestionParams_setGlobal(handle, value);
	}


	/**
	 * Level is an int and threshold a float on the native side; values pass through without any
	 * range check here.
	 */
	public int getLevel() {
		return congestion.CongestionParams_getLevel(handle);
	}

	public void setLevel(int value) {
		congestion.CongestionParams_setLevel(handle, value);
	}


	public float getThreshold() {
		return congestion.CongestionParams_getThreshold(handle);
	}

	public void setThreshold(float value) {
		congestion.CongestionParams_setThreshold(handle, value);
	}



	/**
	 * The style is stored per instance in the native block.
	 */
	public String getStyle() {
		return congestion.getStyle(handle);
	}

	public void setStyle(String style) {
		congestion.setStyle(handle, style);
	}


	/**
	 * The native call fills the StringList in place through its pointer, and toArray then copies
	 * the names into a Java array in the order the native side gave them.
	 */
	public static String[] getAllStyles() {
		StringList styles = new StringList();
		congestion.getAllStyles(styles.getPointer());
		return styles.toArray();
	}

	public static String getDefaultStyle() {
		return congestion.getDefaultStyle();
	}



	@Override
	public void releaseNative() {
		congestion.delete_CongestionParams(handle);
	}

}
