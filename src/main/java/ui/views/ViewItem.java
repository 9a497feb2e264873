/*
 * Describes a view item by name, description, category, tooltip, resource and read-only flag.
 */
package ui.views;

import ui.frmwork.resource.Resource2;

public interface ViewItem {
	public String getName();

	public String getDescription();

	public String getCategory();

	public String getTooltip();

	public Resource2 getResource(); 
	
	public boolean isReadOnly();
}
