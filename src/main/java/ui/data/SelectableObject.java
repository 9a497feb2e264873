package ui.data;

import ui.frmwork.Named;

/**
 * <p>
 * Description:selectable object ...
 *              optionally displayed in a Table, Tips, ...
 * </p>
 */

public interface SelectableObject extends Named, ModelData {
	
	public String getSelectableName (Object context);
	public ObjectType2 getObjectType();
	public String getTypeName();
	
	public String getInfo(boolean details);
	
	// optional ...
	public default String getKey2() {
		// Overriding this changes what isSameObject compares.
		return this.getName();
	}
	
	/** Equivalent objects stand for the same design object; by default, the same test as isSameObject. */
	default public boolean isEquivalent (final SelectableObject object) {
		return isSameObject(object);
	}

	default public boolean isSameObject (final SelectableObject object) {
		// by default, test of same object type and then same name
		final ObjectType2 myType = getObjectType();
		final ObjectType2 theirType = object.getObjectType();
		// Throws NullPointerException if this object's type is null.
		if (!myType.equals(theirType)) {
			return false;
		}
		
		final String myName = getKey2();
		final String theirName = object.getKey2();
		// A null key never matches, not even another null key.
		return (myName != null && myName.equals(theirName));
	}
	
}
