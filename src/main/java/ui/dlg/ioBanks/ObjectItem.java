/*
 * Serves as the base tree-table row wrapping one selectable object; it labels itself with the
 * object's toString and leaves every column value null.
 */
package ui.dlg.ioBanks;

import ui.data.SelectableObject;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;

public class ObjectItem extends TreeRow  {
	
	private SelectableObject object;
	
	public ObjectItem (ExpandableTableModel model, SelectableObject object) {
		super(model);
		this.object = object;
	}
	
	@Override
	public String getLabel(boolean webFormat) {
		// A null object gives an empty label instead of failing.
		return object == null ? "" : getValue2().toString();
	}
	
	@Override
	public SelectableObject getValue2() {
		return object;
	}

	@Override
	public Object getRawValue(int column) {
		return null;
	}

}
