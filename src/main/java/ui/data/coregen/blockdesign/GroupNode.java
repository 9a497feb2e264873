package ui.data.coregen.blockdesign;

import javax.swing.JComponent;

import ui.data.SelectableObject;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;

/**
 * A row of the master/slave tree that belongs to a memory range: a folder, shown as a selectable
 * full-width header, or an address segment, shown as an editable row.
 */
public class GroupNode extends TreeRow implements EditableRow {
	private final SelectableObject value;
	private final MemoryRangeModel rangeModel;

	public GroupNode(SelectableObject value, ExpandableTableModel model, MemoryRangeModel rangeModel) {
		super(model);
		this.value = value;
		this.rangeModel = rangeModel;
	}

	/**
	 * The range this row belongs to; null for rows outside any range.
	 */
	public MemoryRangeModel getRangeModel() {
		return rangeModel;
	}

	@Override
	public boolean isSelectable() {
		return value instanceof FolderNode;
	}

	@Override
	public SelectableObject getValue2() {
		return value;
	}

	@Override
	public boolean isEditable() {
		return value instanceof SegmentEntry;
	}

	@Override
	public boolean isFullSpan() {
		return isSelectable();
	}

	@Override
	public String getLabel(boolean editing) {
		return value.getName();
	}

	@Override
	public JComponent getComponent(int columnIndex) {
		// Folders supply no editor component.
		return isEditable() ? ((SegmentEntry) value).getComponent(columnIndex) : null;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public Object getRawValue(int columnIndex) {
		// Folder rows return the row itself for every column, segment rows their cell text.
		if (columnIndex < 0) {
			return null;
		}
		return isSelectable() ? this : ((SegmentEntry) value).getText(columnIndex);
	}

	@Override
	public boolean isCellEditable(int column) {
		return true;
	}
}
