/*
 * Dialog listing the diagram's memories in a six-column table: name, kind, used flag, size,
 * formatted base address and SLR. The table model is filled from the diagram model's topologies
 * when it is constructed and refilled through doRemove, and getObjectAt maps a row straight to the
 * item at that index. Building the table also builds the search toolbar, which starts hidden.
 */
package app.tables.view;

import com.jidesoft.grid.SortableTable;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.diagram.model.Memory;
import ui.c.j.e.dialog.ConfigurableDialog;
import ui.core.resources.messages.Messages;
import ui.data.SelectableObject;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.menu.HighlightMenuBuilder;
import ui.utils.StringUtils2;
import ui.utils.table.FilterableTable2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filterbar.ToolBarPanel;

public class MemoryTableView extends ConfigurableDialog {
	private static final int NAME_COLUMN = 0;
	private static final int TYPE_COLUMN = 1;
	private static final int USED_COLUMN = 2;
	private static final int SIZE_COLUMN = 3;
	private static final int BASE_ADDRESS_COLUMN = 4;
	private static final int SLR_COLUMN = 5;
	private static final int COLUMN_COUNT = 6;

	private SystemInfoView owner;
	private MemoryTableModel tableModel;
	private ToolBarPanel toolbar;

	MemoryTableView(SystemInfoView owner) {
		super(Messages.FrankMemoryTableView_MEMORY_TABLE);
		this.owner = owner;
		// Without a diagram model the constructor stops here, leaving tableModel null and no rows
		// loaded.
		if (this.owner.getDiagramModel() == null) {
			return;
		}

		this.tableModel = new MemoryTableModel();
		setModel(this.tableModel);
		// Rows are reloaded only when the owner is not active.
		if (!this.owner.isActive()) {
			reloadRows();
		}
	}

	@Override
	protected FilterableTable2 initTable2() {
		table2 = new FilterableTable2(getResource()) {
			@Override
			public String getLabel() {
				return "FRANK_MEMORY_COL";
			}

			@Override
			public TableCellRenderer createColumnRenderer(final int vcolIndex) {
				// The used column shows a checkmark and the base address uses a monospaced font so
				// its digits line up; every other column uses the base renderer, with an icon only
				// in the name column.
				if (vcolIndex == USED_COLUMN) {
					return new SelectableTablePanel.CheckmarkCellRenderer(MemoryTableView.this);
				}
				if (vcolIndex == BASE_ADDRESS_COLUMN) {
					return new SelectableTablePanel.BaseCellRenderer(MemoryTableView.this) {
						@Override
						public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
																	   boolean hasFocus, int row, int column) {
							super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
							setFont(ComponentUtils.getMonospacedFont());
							return this;
						}
					};
				}
				return new SelectableTablePanel.BaseCellRenderer(MemoryTableView.this) {
					@Override
					protected boolean isIconColumn(int col) {
						return (col == NAME_COLUMN);
					}
				};
			}
		};
		table2.setRowSelectionAllowed(true);
		// The toolbar is created as a side effect of building the table.
		createToolbar();
		return table2;
	}

	public ToolBarPanel getToolbar() {
		return toolbar;
	}

	private void createToolbar() {
		toolbar = new ToolBarPanel("vitis_memory_table", null, source);
		SearchPanel.createSearchAction(toolbar, this, "_vitis_memory_table", false);
		SearchPanel.bindSearchButton(toolbar.getButton("search"), this);

		// Search is turned on, while the toolbar itself is then hidden.
		setSearchShown(true);
		toolbar.refreshAll();
		toolbar.setVisible(false);
	}

	@Override
	public String getName() {
		return "Memory";
	}

	@Override
	public void doRemove(Iterator iterator) {
		// Replaces the whole item list with whatever the iterator yields, then refreshes the
		// table.
		tableModel.setItems(iterator);
	}

	@Override
	public SelectableObject getObjectAt(int row) {
		// Indexes items directly, so row must be a model row in range, or an
		// IndexOutOfBoundsException follows.
		return tableModel.items.get(row);
	}

	@Override
	protected void populateMenu(final JPopupMenu menu) {
		final HighlightMenuBuilder r = new HighlightMenuBuilder(source);
		r.addHighlightMenu(menu, source.getEventBus().getSelection().getSelectedObjects());
		menu.add(r.createUnhighlightSelectionItem());
		menu.add(r.createUnhighlightAllItem());
		menu.addSeparator();
	}

	@Override
	protected SortableTable createTable() {
		return initTable2();
	}

	private class MemoryTableModel extends AbstractTableModel {
		private ArrayList<Memory> items = new ArrayList<>();

        MemoryTableModel() {
            setItems(owner.getDiagramModel().getTopologies().iterator());
        }

		/**
		 * Each element must be a Memory; anything else fails with ClassCastException partway
		 * through, after items has already been cleared.
		 */
		public void setItems(Iterator iter) {
			items.clear();
			while (iter.hasNext()) {
				SelectableObject item = (SelectableObject) iter.next();
				items.add((Memory) item);
			}
			fireTableDataChanged();
		}

		@Override
		public int getRowCount() {
			return items.size();
		}

		@Override
		public int getColumnCount() {
			return COLUMN_COUNT;
		}

		@Override
		public String getColumnName(int column) {
			switch (column) {
				case NAME_COLUMN:
					return "Name";
				case TYPE_COLUMN:
					return "Type";
				case USED_COLUMN:
					return "Used";
				case SIZE_COLUMN:
					return "Size (kB)";
				case BASE_ADDRESS_COLUMN:
					return "Base Address";
				case SLR_COLUMN:
					return "SLR";
			}
			// Unknown columns fall back to AbstractTableModel's letter names (A, B, C and so on).
			return super.getColumnName(column);
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			Memory item = items.get(rowIndex);
			switch (columnIndex) {
				case NAME_COLUMN:
					return item.getName();
				case TYPE_COLUMN:
					return item.getKind();
				case USED_COLUMN:
					return item.isUsed();
				case SIZE_COLUMN:
					return item.getSizeKB();
				case BASE_ADDRESS_COLUMN:
					// The base address is shown as text from StringUtils2.formatAddress rather
					// than as a number.
					return StringUtils2.formatAddress(item.getBaseAddress());
				case SLR_COLUMN:
					return item.getSlr();
				default:
					return "<Error>";
			}
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			switch (columnIndex) {
				case NAME_COLUMN:
				case TYPE_COLUMN:
				case SIZE_COLUMN:
				case BASE_ADDRESS_COLUMN:
				case SLR_COLUMN:
					return String.class;
				case USED_COLUMN:
					// Only the used column reports Boolean; every other index, known or not,
					// reports String.
					return Boolean.class;
			}
			return String.class;
		}
	}
}
