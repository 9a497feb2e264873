package ui.data;

import java.util.Collection;
import java.util.List;

/**
 * <p>
 * Description: utilities related to objecttypes
 * </p>
 */

public class ObjectTypes  {

	/**
	 * 
	 * @param one
	 * @param two
	 * @return -1 if one before two, 0 if same, +1 if one after two
	 */
	public static int compareTypes(final ObjectType one, final ObjectType two) {
	    // Order runs opposite to ordinal: a lower ordinal returns 1, so ordinals 3 and 5 give 1,
	    // while 5 and 3 give -1.
	    if (one.ordinal() < two.ordinal()) {
	        return 1;
	    } else if (one.ordinal() > two.ordinal()) {
	        return -1;
	    }
	    return 0;
	}

	/**
	 * 
	 * @param list
	 * @param clazz
	 * @return true if contains at least one object of given class
	 */
	public static boolean containsClass(final List<SelectableObject> list, final Class clazz) {
		// Only this List overload accepts null; the Collection overload throws
		// NullPointerException.
		if (list == null) {
			return false;
		}
		for (final SelectableObject object:list) {
			// Exact class match; subclasses are not counted.
			if (object.getClass() == clazz) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 
	 * @param one
	 * @param two
	 * @return true if one before two in order
	 */
	public static boolean isTypeBefore(final ObjectType one, final ObjectType two) {
		// True when one has the higher ordinal.
		return  compareTypes (one, two) == -1;
	}

	
	/**
	 *
	 * @param first
	 * @param second
	 * @return true if one before two in order
	 */
	public static boolean isObjectBefore(final SelectableObject first, final SelectableObject second) {
		return  compareTypes ((ObjectType)first.getObjectType(), (ObjectType)second.getObjectType()) == -1;
	}

	public static int findInsertIndex(final Collection<SelectableObject> objects, final ObjectType type) {
		
		int index = 0;
		for (final SelectableObject object : objects) {
			// Throws ClassCastException for a type that is not an ObjectType.
			final ObjectType objType = (ObjectType)object.getObjectType();
			if (isTypeBefore (type, objType)) {
				// Stops at the first object whose type has a lower ordinal than type; an empty
				// collection gives 0, no match gives its size.
				return index;
			}
			index++;
		}
		return index;
	}
	
	public static boolean containsClass(final Collection<SelectableObject> list, final Class clazz) {
		for (final SelectableObject object:list) {
			if (object.getClass() == clazz) {
				return true;
			}
		}
		return false;		
	}

	public static boolean containsType(final Collection<SelectableObject> list, final ObjectType type) {
		for (final SelectableObject object:list) {
			if (object.getObjectType() == type) {
				return true;
			}
		}
		return false;		
	}
    public static SelectableObject findType(final Collection<SelectableObject> list, final ObjectType type) {
        for (final SelectableObject object : list) {
            if (object.getObjectType() == type) {
                return object;
            }
        }
        return null;
    }
}
