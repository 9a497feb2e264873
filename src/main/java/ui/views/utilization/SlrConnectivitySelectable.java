/*
 * Wraps a single name as a selectable object of the SLR connectivity type. The selectable name,
 * the info text and the plain name all return the string given to the constructor. The type name
 * comes from the object type.
 */
package ui.views.utilization;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;

public class SlrConnectivitySelectable implements SelectableObject
{
	private String m_name;
	
	public SlrConnectivitySelectable(String name) {
		m_name = name;
	}

	@Override
	public String getSelectableName(Object selObj) {
		
		// The argument is ignored, so every call gives the same name.
		return m_name;
	}

	@Override
	public ObjectType2 getObjectType() {
		return ObjectType.SLR_CONNECTIVITY;
	}

	@Override
	public String getTypeName() {
		return getObjectType().getName();
	}

	@Override
	public String getInfo(boolean plural) {
		return getName();
	}

	@Override
	public String getName() { return m_name; }
}
