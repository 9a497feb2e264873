/*
 * Links a source LayerItem to a target LayerItem, both fixed at construction and exposed through
 * getters. As an AieSelectable it reports the FRANK_FLEXML_CONNECTION object type, and that type's
 * name serves as its type name, its name and its selectable name.
 */
package ui.timeline.items;

import ui.data.ObjectType2;
import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;

/**
 * Connection between two layer items.
 */
public class ConnectionItem implements AieSelectable {
	
	private final LayerItem source;
	private final LayerItem target;
	
	public ConnectionItem( LayerItem source, LayerItem target ) {
		this.source = source;
		this.target = target;
	}
	
	public LayerItem getSource() {
		return source;
	}
	
	public LayerItem getTarget() {
		return target;
	}
	
	@Override
	public String getSelectableName(Object object) {
		return getName();
	}
	
	@Override
	public ObjectType2 getObjectType() {
		return FrankObjectType.FRANK_FLEXML_CONNECTION;
	}
	
	@Override
	public String getTypeName() {
		return getObjectType().getName();
	}
	
	@Override
	public String getInfo( boolean selected ) {
		// No info text is produced, whether the connection is selected or not.
		return null;
	}
	
	@Override
	public String getName() {
		return getObjectType().getName();
	}
	
}
