/*
 * A tree row wrapping one TimingItem that answers cell requests by column kind; PathNode overrides
 * the group methods, and TimingTreeTableModel reads isGroup and getColumnSpan to decide cell
 * spans.
 */
package ui.views.timing.pathtree;

import ui.data.SelectableObject;
import ui.data.timing.TimingItem;
import ui.utils.table.TreeRow;

public class PathRow extends TreeRow {
	protected TimingItem timingPath;
	
	public PathRow(TimingItem timingPath, TimingTreeTableModel model) {
		super(model);
		
		setTimingPath(timingPath);
	}
	
	public TimingItem getTimingPath() {
		return timingPath;
	}
	
	public void setTimingPath(TimingItem timingItem) {
		this.timingPath = timingItem;
	}
	
	public boolean isFailing() {
		TimingItem timingItem = getTimingPath();
		
		return timingItem != null && timingItem.isFailing();
	}
	
	public boolean isGroup() {
		return false;
	}
	
	public int getColumnSpan() {
		// getCellSpanAt reads the span only when isGroup is true, so for plain rows this -1 is
		// never used as a width.
		return -1;
	}
	
	@Override
	public SelectableObject getValue2() {
		return timingPath;
	}
	
	@Override
	public Object getValueAt(int col) {
		Object o = getRawValue(col);
		
		// A null cell in a column whose class is String becomes an empty string; columns of other
		// classes keep null.
		return o != null ? o : getTreeTableModel() != null && getTreeTableModel().getColumnClass(col).equals(String.class) ? "" : null;
	}
	
	@Override
	public Object getRawValue(int col) {
		TimingTreeTableModel m = (TimingTreeTableModel) model;
		int colType = m.getColumnKind(col);
		
		// Kind 1 is the tree column: its cell holds the row itself, which lets the tree renderer
		// cast the value back to the row.
		if (colType == 1) {
			return this;
		}
		
		// Group rows span the full width and show no cell values
		return isFullSpan() ? null 
				: colType == 15 || colType == 16 ? getTimingPath().getColumnValue(colType, false) : getTimingPath().getValue(colType);
	}

	@Override
	public String getLabel(boolean isExpanded) {
		return timingPath == null ? null : timingPath.toString();
	}
}
