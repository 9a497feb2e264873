/*
 * Tree table that chooses a renderer and an editor for each cell and builds the tooltips. Column 1
 * of byte-group rows gets a new GroupChooserDialog wrapped in GroupChooserCellEditor, while the
 * other columns use the label renderer. Tooltips show a row's DRC message or the name of its bound
 * group.
 */
package ui.dlg.ioBanks;

import com.jidesoft.grid.Row;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeTableCellRenderer;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.data.signal.SignalGroup;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.text.TextFormatter;
import ui.utils.table.FilterableTreeTable;

class PlannerTable extends FilterableTreeTable {

	final NibblePlannerDialog dialog;

	PlannerTable(final NibblePlannerDialog dialog, Resource2 res) {
		super(res);
		this.dialog = dialog;
	}
	
	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		// The view column is mapped through the column model and any model wrappers, so case 1
		// means the actual second column wherever it is displayed.
		int columnIndex = TableModelWrapperUtils.getActualColumnAt(dialog.table3.getModel(), dialog.table3.convertColumnIndexToModel(column), dialog.rowModel);

		Row rowItem = dialog.table3.getRowAt(row);
		TableCellRenderer renderer = new SelectableTablePanel.BaseCellRenderer(dialog);
		switch (columnIndex) {
		// Bank rows in column 1 keep the plain BaseCellRenderer.
		case 1:
			if (rowItem instanceof NibbleItem) {
				String key = "Signal Group Chooser Panel";
				// A new chooser panel is built on every call, bound to this row.
				NibblePlannerDialog.GroupChooserDialog panel = dialog.new GroupChooserDialog(dialog, (NibbleItem) rowItem, PAResource2.NibbleGroupsTreeTablePanel_SIGNAL_GROUP_CHOOSER_PANEL);
				renderer = dialog.new GroupChooserCellEditor(panel);
			}
			break;
		default:
			renderer = new PlannerLabelRenderer(this, dialog);
		}
		// The expandable column wraps whatever was chosen in a tree renderer, so that column also
		// draws the tree structure.
		if (column == getExpandableColumnViewIndex()) {
			TreeTableCellRenderer treeRenderer = (TreeTableCellRenderer) createCellRenderer();
			treeRenderer.setActualCellRenderer(renderer);
			renderer = treeRenderer;
		}
		return renderer;
	}

	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		int columnIndex = TableModelWrapperUtils.getActualColumnAt(dialog.table3.getModel(), dialog.table3.convertColumnIndexToModel(column), dialog.rowModel);

		Row rowItem = dialog.table3.getRowAt(row);
		TableCellEditor editor = null;
		switch (columnIndex) {
		case 1:
			if (rowItem instanceof NibbleItem) {
				String key = "Signal Group Chooser Panel";
				NibblePlannerDialog.GroupChooserDialog panel = dialog.new GroupChooserDialog(dialog, (NibbleItem) rowItem, PAResource2.NibbleGroupsTreeTablePanel_SIGNAL_GROUP_CHOOSER_PANEL);
				editor = dialog.new GroupChooserCellEditor(panel);
				return editor;
			}
		}
		// Every cell other than column 1 of a byte-group row uses the default editor for its
		// actual column.
		return super.createColumnEditor(columnIndex);
	}

	@Override
	public String getToolTipText(MouseEvent e) {
		Point point = e.getPoint();
		int displayedColumnAt = columnAtPoint(point);
		String result = null;
		int actualColumn = dialog.table3.getColumnModel().getColumn(displayedColumnAt).getModelIndex();
		int modelRow = rowAtPoint(point);
		Row row = dialog.table3.getRowAt(modelRow);
		if (row instanceof NibbleItem) {
			result = ((NibbleItem) row).getMessage();
			// Messages are cut to 100 characters before formatting.
			if (StringUtils2.isNotEmpty(result)) {
				result = TextFormatter.format(StringUtils2.truncate(result, 100));
			}
			
			// Column 1 and disabled rows show the message or, failing that, the group name. Other
			// columns of enabled rows fall through to the default tooltip even when a message
			// exists.
			if (actualColumn == 1 || !((NibbleItem) row).isEnabled()) {
				if (StringUtils2.isNotEmpty(result)) {
					return result;
				}

				SignalGroup group = ((NibbleItem) row).getSignalGroup();
				if (group != null) {
					result = group.getName();
					return result;
				}
			}
	   }
		return super.getToolTipText(e);
	}

}
