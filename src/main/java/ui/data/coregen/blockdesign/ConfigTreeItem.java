/*
 * Adapts either a ConfigNode or a FolderNode to a tree-table row. Folder rows are selectable, span
 * the full width and return themselves as the raw value. Node rows are editable and pass
 * components, text and enabled state through to the node. Each constructor sets only one of the
 * two, and only folder rows get a key.
 */
package ui.data.coregen.blockdesign;

import javax.swing.JComponent;

import ui.data.SelectableObject;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;

public class ConfigTreeItem  extends TreeRow  implements EditableRow {

	protected ConfigNode node;
	protected FolderNode folder;
	private String key;

	public ConfigTreeItem(ConfigNode node, ExpandableTableModel model) {
		super(model);
		this.node = node;
	}

	public ConfigTreeItem(FolderNode folder, ExpandableTableModel model) {
		super(model);
		this.folder = folder;
		key=null;
	}



	public ConfigTreeItem(FolderNode folder, ExpandableTableModel model,String key) {
		super(model);
		this.folder = folder;
		this.key = key;
	}
	
	public String getKey() {
		return key;
	}

	@Override
	public boolean isSelectable() {
		return folder!=null;
	}

	@Override
	public SelectableObject getValue2() {
		return (isSelectable() ? folder : node);
	}

	@Override
	public boolean isEditable() {
		return node!=null;
	}

	@Override
	public boolean isFullSpan() {
		return isSelectable();
	}

	@Override
	public String getLabel(boolean editing) {
		return (isSelectable()? folder.getName(): node.getName());
	}

	@Override
	public JComponent getComponent(int columnIndex) {
		return (isEditable() ? node.getComponent(columnIndex) : null);
	}

	@Override
	public boolean isEnabled() {
		return (isEditable() ? node.isEnabled() : true);
	}

	@Override
	public Object getRawValue(int columnIndex) {
		// Negative columns give null. Folder rows return the row itself, and node rows return the
		// node's text for that column.
		return (columnIndex >= 0 ? (isSelectable() ? this
				: node.getText(columnIndex)) : null);
	}

	@Override
	public boolean isCellEditable(int column) {
		return true;
	}

	
	
}
