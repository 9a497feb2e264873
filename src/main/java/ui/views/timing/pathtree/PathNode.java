/*
 * A group row whose cell is a PathGroupValue; it spans every column and shows its name collapsed,
 * or its full text with a child count when expanded.
 */
package ui.views.timing.pathtree;

import ui.views.timing.tree.model.PathGroupValue;

public class PathNode extends PathRow {
	public PathNode(PathGroupValue path, TimingTreeTableModel model) {
		super(path, model);
	}
	
	public PathGroupValue getCell() {
		return (PathGroupValue) getTimingPath();
	}
	
	@Override
	public boolean isGroup() {
		return true;
	}
	
	@Override
	public int getColumnSpan() {
		return model.getColumnCount();
	}
	
	@Override
	public String getLabel(boolean expanded) {
		PathGroupValue v = (PathGroupValue) timingPath;
		
		if (expanded) {
			// Expanding writes the current child count into the value before toString renders it,
			// so the expanded label reflects the children at that moment.
			v.setCount(getChildrenCount());
			
			return v.toString();
		}
		
		return v.getName();
	}
}
