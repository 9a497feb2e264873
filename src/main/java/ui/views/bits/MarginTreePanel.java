/*
 * Tree-table panel that shows a MarginTableModel for an owning AbstractMarginPanel, with every
 * node expanded, sorting off and columns fitted. reset discards the old model and builds a new one
 * from the owner's current data. It then shows an overlay message when no rows came out and feeds
 * the row count back to the owner's enabled flag. The owner also supplies the status text, the
 * running state that shows the search field, and the view used to export the table.
 */
package ui.views.bits;

import com.jidesoft.grid.ColumnDraggableSupport;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;

import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import ui.data.SelectableObject;
import ui.dlg.selectable.AbstractTreeTablePanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.hints.OverlayPanel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.swing.ComponentUtils;

public class MarginTreePanel extends AbstractTreeTablePanel implements ColumnDraggableSupport {

	protected MarginTableModel tableModel;
	protected AbstractMarginPanel owner;
	protected boolean multiRank;
	protected OverlayPanel overlay;

	public MarginTreePanel(AbstractMarginPanel owner) {
		this(owner, true);
	}

	public MarginTreePanel(AbstractMarginPanel owner, boolean multiRank) {
		super(null, PAResource2.MemSelectableTreeTablePanel_TREE_TABLE);
		this.multiRank = multiRank;
		this.owner = owner;
		// owner and multiRank are set first because createModel, run from initTable, reads both.
		initTable();
	}

	protected void createModel() {
		tableModel = new MarginTableModel(new ArrayList<MarginTableNode>(), owner, multiRank);
	}

	private void initTable() {
		createModel();
		setTreeModel(tableModel);
		table3.expandAll();

		table3.setSortable(false);
		table3.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		JTableUtils.fitAllColumnWidths(table3);
		overlay = new OverlayPanel(scrollPane, false);
		// The scroll pane sits inside an overlay so reset can cover an empty table with a message.
		add(overlay);
	}

	public void reset() {
		onCleanup();

		// create model
		createModel();
		setTreeModel(tableModel);

		// expand all
		expandAll();
		JTableUtils.fitAllColumnWidths(table3);

		table3.getTableHeader().repaint();

		// An empty table, e.g. when the owner has no valid rows, shows the status text over the
		// grid instead.
		if (tableModel.getRowCount() > 0) {
			overlay.setOverlayVisible(false);
		} else {
			updateOverlayText();
			overlay.setOverlayVisible(true);
		}

		setSearchShown(owner.isRunning());
		// The owner's controls are enabled only when at least one row exists.
		owner.setEnabledFlag(tableModel.getRowCount() > 0);
	}

	private void updateOverlayText() {
		String msg = owner.getStatusText();
		// Null or empty status text falls back to a fixed message.
		if (!StringUtils2.isNotEmpty(msg)) {
			msg = "Cannot read calibration pattern margin data";
		}
		overlay.showMessage(msg);
	}

	@Override
	protected SortableTable createTable() {
		table3 = new FilterableTreeTable(getResource()) {
			@Override
			public TableCellRenderer createColumnRenderer(int columnIndex) {
				return new SelectableTablePanel.BaseCellRenderer(MarginTreePanel.this);
			}

			@Override
			public void onPropertyChange(PropertyChangeEvent e) {
				QuickTableFilterField filterField = getQuickFilterField();
				assert (filterField != null && filterField.getTextField() != null);
				String text = filterField.getTextField().getText();
				if (StringUtils2.isNotEmpty(text)) {
					expandAll();
				}
			}
		};
		return table3;
	}

	@Override
	protected void onRowPressed(MouseEvent e) {
		// Every row press opens a menu with one item that exports the whole table to a
		// spreadsheet.
		JPopupMenu menu = new ResourcePopupMenu();
		menu.add(new ResourceMenuItem(JTableUtils.createExportAction(owner.getDesignWindow().getView(), (SortableTable) table3),
				PAResource2.MemSelectableTreeTablePanel_EXPORT_TO_SPREADSHEET));
		ComponentUtils.showPopupAtEvent(menu, e);
	}

	@Override
	public SelectableObject getObjectAt(int rowIndex) {
		return null;
	}

	public boolean isColumnDraggable(int columnIndex) {
		// disable dragging on name column
		return columnIndex != 0;
	}

	@Override
	protected void populateMenu(JPopupMenu menu) {

	}

	@Override
	public Icon getIcon3(SelectableObject object) {
		return null;
	}

	@Override
	public void cleanup() {
		super.cleanup();
		onCleanup();
		// owner is cleared last; reset, and anything else that calls the owner, must not follow
		// cleanup.
		this.owner = null;
	}
}
