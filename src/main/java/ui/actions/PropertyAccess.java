package ui.actions;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import ui.data.DataException;
import ui.data.common.DataValue;
import ui.data.common.Self;
import ui.project.Design;

/**
 * Reads named properties of one design object through the design's property store.
 */
public final class PropertyAccess {

	private final DataException store;
	private final Self object;
	private final Set<String> propertyNames;

	private PropertyAccess(Design design, Self object, String... propertyNames) {
		this.store = new DataException(design);
		this.object = object;
		this.propertyNames = new HashSet<String>(Arrays.asList(propertyNames));
	}

	/**
	 * Gives access to the listed properties of the object in the design.
	 */
	public static PropertyAccess forObject(Design design, Self object, String... propertyNames) {
		return new PropertyAccess(design, object, propertyNames);
	}

	/**
	 * Returns the value of a listed property, or null when the name was not listed or the value
	 * cannot be read.
	 */
	public DataValue getProperty(String name) {
		if (!propertyNames.contains(name)) {
			return null;
		}
		try {
			return store.getProperty(object, name);
		} catch (DataException.PropertyReadException e) {
			return null;
		}
	}
}
