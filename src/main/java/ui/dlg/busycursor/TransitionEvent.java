/*
 * Property-change event that reports whether a page transition in a given direction is enabled,
 * carrying the flag as the event's new value under a fixed property name; the generic constructor
 * keeps the caller's name and values and defaults the direction to FORWARD.
 */
package ui.dlg.busycursor;

import java.beans.PropertyChangeEvent;

public class TransitionEvent extends PropertyChangeEvent {	
	private final DialogHelper.PageEventKind direction;
	
	private static final String TRANSITION_PROPERTY = "transitionEnablement";
	
	public TransitionEvent(Object source, String propertyName, Object oldValue, Object newValue){
		super(source, propertyName, oldValue, newValue);
		direction = DialogHelper.PageEventKind.FORWARD;
	}

	public TransitionEvent(Object owner, boolean isEnabled) {
		this(owner, DialogHelper.PageEventKind.FORWARD, isEnabled);		
	}
	
	public TransitionEvent(Object owner, DialogHelper.PageEventKind direction, boolean isEnabled) {
		super(owner, TRANSITION_PROPERTY, null, isEnabled);		
		this.direction = direction;
	}
	
	public DialogHelper.PageEventKind getDirection() {
		return this.direction;
	}
	
	/**
	 * Returns null when the event source is not a PackagerItem.
	 */
	public PackagerItem getOwner() {
		PackagerItem result = null;
		if (this.getSource() instanceof PackagerItem) {
			result = (PackagerItem) this.getSource();
		}
		return result;
	}
	
	public boolean isEnabled() {
		// Unboxing requires the new value to be a Boolean; a null or other value from the generic
		// constructor throws here.
		return (Boolean)this.getNewValue();
	}
}
