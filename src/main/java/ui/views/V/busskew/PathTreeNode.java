/*
 * Wraps a selectable object, normally a TimingPath, as one tree-table row. getRawValue maps a view
 * column to its id and reads the cell through TimingPathColumns.
 */
package ui.views.V.busskew;

import ui.data.SelectableObject;
import ui.data.timing.TimingPathColumns;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;

public class PathTreeNode extends TreeRow {

	private SelectableObject	object;

	public PathTreeNode(ExpandableTableModel model, SelectableObject object) {
		super(model);
		this.object = object;
	}

	@Override
	public String getLabel(boolean plain) {
		// A null object gives an empty label; otherwise the label is the object's toString.
		return object == null ? "" : getValue2().toString();
	}

	@Override
	public SelectableObject getValue2() {
		return object;
	}

	@Override
	public Object getRawValue(int column) {
		int id = ((PathTableModel) model).getColumnId(column);
		// column 1 renders the node itself
		if (id == 1) return this;

		// A full-span row returns null for every column except id 1.
		if (isFullSpan()) return null;

		// Ids 15 and 16 return the display form, with a false flag, instead of the raw column
		// value.
		if (id == 15 || id == 16) {
			return ((TimingPathColumns) getValue2()).getColumnDisplayValue(id, false);
		}

		return ((TimingPathColumns) getValue2()).getColumnValue(id);
	}

}
