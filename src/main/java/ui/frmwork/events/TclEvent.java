package ui.frmwork.events;

import java.util.HashMap;

import ui.data.common.utils;

/**
 * Wraps a native event pointer; every accessor reads through utils.
 */
public class TclEvent {
	public interface HasTypeId {
		int getTypeId();
	}
	
	private long ptr;
	
	private static HashMap<Integer, HasTypeId> registry =
			new HashMap<Integer, HasTypeId>(500);
	public TclEvent(long ptr) {
		this.ptr = ptr;
	}
	
	/**
	 * A registered type takes priority over the built-in enum. The result is never null, and
	 * unrecognised ids become UNKNOWN.
	 */
	public static HasTypeId ofType(int type) {
		HasTypeId result = registry.get(type);
		if (result == null) {
			// this will default to UNKNOWN if type isn't recognized.
			result = TclEventType.fromId(type);
		}
		return result;
	}
	public HasTypeId getType() {
		int val = 
				utils.GuiEventBase_getType(ptr);
		return ofType(val);
	}

	
	/**
	 * Registering an id that is already in the registry replaces the earlier entry.
	 */
	public static void register(HasTypeId type) {
		registry.put(type.getTypeId(), type);
	}
	
	public long getDataPtr(int i) {
		return utils.GuiEventBase_getDataPtr(ptr, i);
	}
	public long getFirstDataPtr() {
		return getDataPtr(0);
	}

	public long getPtr() {
		return ptr;
	}
	
	//---------------
	// common special cases for GuiEventBase_getKey and isPostEvent
	public long getKey() {
		return utils.GuiEventBase_getKey(ptr);
	}

	public boolean isPostEvent() {
		return utils.GuiEventBase_isPostEvent(ptr);
	}

	public boolean isNotPostEvent() {
		return !isPostEvent();
	}

	private String describe() {
		// for debugging
		return this + " " + getType();
	}

	/**
	 * @return whether the event still refers to live data
	 */
	public boolean isValid() {
		return ptr != 0 && utils.GuiEventBase_isValid(ptr);
	}

	public boolean isInvalid() {
		return !isValid();
	}

	/**
	 * @return whether the event reports that objects are removed
	 */
	public boolean isRemoval() {
		return utils.GuiEventBase_isRemoval(ptr);
	}

	/**
	 * @return whether the event comes from an undo
	 */
	public boolean isUndo() {
		return utils.GuiEventBase_isUndo(ptr);
	}

	/**
	 * @return whether the event reports a changed property
	 */
	public boolean isPropertyChange() {
		return utils.GuiEventBase_isPropertyChange(ptr);
	}
}
