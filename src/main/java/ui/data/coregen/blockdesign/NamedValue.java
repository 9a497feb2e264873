/*
 * Pairs a name with a value so it can be shown as a selectable tree row; the name is returned both
 * as the selectable name and the display name.
 */
package ui.data.coregen.blockdesign;

import ui.data.ObjectType2;
import ui.data.SelectableObject;

public class NamedValue implements Comparable, SelectableObject{
	String name;
	String value;

	public NamedValue(String name, String info){
		this.name = name;
		this.value = info;
	}
	
	@Override
	public int compareTo(Object o) {
		return 0;
	}

	@Override
	public String getSelectableName(Object name) {
		return this.name;
	}

	@Override
	public ObjectType2 getObjectType() {
		return null;
	}

	@Override
	public String getTypeName() {
		return null;
	}

	@Override
	public String getInfo(boolean firstTime) {
		return null;
	}

	@Override
	public String getName() {
		return this.name;
	}
	
	public String getValue() {
		return this.value;
	}
}
