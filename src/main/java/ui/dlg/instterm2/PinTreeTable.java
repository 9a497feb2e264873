/*
 * Tree table for InstTermTreePanel that draws the tree column with its own renderer.
 */
package ui.dlg.instterm2;

import javax.swing.table.TableCellRenderer;

import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.resource.Resource2;
import ui.utils.table.FilterableTreeTable;

class PinTreeTable extends FilterableTreeTable {
	
	final InstTermTreePanel panel;
	
	PinTreeTable(InstTermTreePanel panel, Resource2 resource){
		super(resource);
		this.panel = panel;
	}
	
	@Override
	public TableCellRenderer createColumnRenderer(int columnIndex) {
		// Column 0 gets the tree renderer; all other columns use the panel's base cell renderer.
		switch (columnIndex) {
		case 0:
			return new TreeBaseCellRenderer(this, panel);
		default:
			return new SelectableTablePanel.BaseCellRenderer(panel);
		}
	}
}
