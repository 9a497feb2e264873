/*
 * Lists routing nodes in a sortable table, with an optional delay column, for the assign-routing
 * dialogs. Callers pass an iterator of nodes and, when delays are wanted, a map from node to
 * physical spec. The panel stores the map and hands the iterator to the inner model, which
 * rebuilds the node list and fires a whole-table change; the panel then reloads its rows. Net-gap
 * nodes are drawn as one row spanning every column, showing the node name with the net-gap icon;
 * the model's cell spans and both renderers work together to do this. The node list is a field of
 * the outer panel, but the model fills it and the renderers read it.
 */
package ui.views.assignrouting;

import com.jidesoft.grid.AbstractSpanTableModel;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.data.SelectableObject;
import ui.data.device.node.Node2;
import ui.data.physdb.PhysSpec;
import ui.dlg.base.SimpleIteratorDialog;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.resource.Resource2;
import ui.menu.HighlightMenuBuilder;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;
import ui.e.icon.Icons;

public class NodeTablePanel extends SimpleIteratorDialog {

	/**
	 * extraColumn must be assigned before the model is built, because the model's column count
	 * field reads it while the model is constructed; column 0, the icon column, is then both fixed
	 * and hidden.
	 */
	public NodeTablePanel(FloorplanView view, boolean extraColumn, Resource2 resource) {
		super(view, true, resource);
		this.extraColumn = extraColumn;
		this.tableModel = new NodeTableModel();
		setModel(tableModel);
		int[] fixed = {0};
		setFixedColumns(fixed);
		setHiddenColumns(fixed);
	}

	@Override
	protected FilterableTable2 initTable2() {
		table2 = new FilterableTable2(getResource()) {
			@Override
			public String getColumnSettingsKey() {
				return "FED_ASSIGN_ROUTING_NODE_TABLE_PANEL_COLUMNS";
			}

			@Override
			public TableCellRenderer createColumnRenderer(int column) {
				switch (column) {
					case NodeTableModel.ICON_COLUMN:
						return new NodeIconRenderer(NodeTablePanel.this);
					case NodeTableModel.NAME_COLUMN:
						return new NodeNameRenderer(NodeTablePanel.this);
					default:
						return super.createColumnRenderer(column);
				}
			}
		};
		return table2;
	}

	@Override
	protected void populateMenu(JPopupMenu menu) {
		HighlightMenuBuilder builder = new HighlightMenuBuilder(source, getAllObjects());
		menu.add(builder.propertiesItem());
		menu.addSeparator();
		builder.addSelectionMenus(menu);
	}



	/**
	 * table model
	 */
	private class NodeTableModel extends AbstractSpanTableModel {
		private static final int ICON_COLUMN = 0;
		private static final int NAME_COLUMN = 1;
		private static final int BASE_TILE_COLUMN = 2;
		private static final int DELAY_COLUMN = 3;

		private NodeTableModel() {
			nodes = new ArrayList<>();
		}

		/**
		 * Three columns without the extra column and four with it, so DELAY_COLUMN exists only
		 * when extraColumn is true, and only then is the delay map read.
		 */
		private final int columnCount = extraColumn ? 4 : 3;

		@Override
		public int getRowCount() {
			return nodes.size();
		}

		@Override
		public String getColumnName(int column) {
			switch (column) {
				case ICON_COLUMN:
					return "Icon";
				case NAME_COLUMN:
					return "Name";
				case BASE_TILE_COLUMN:
					return "Base Tile";
				case DELAY_COLUMN:
					return "Delay (ps)";
				default:
					return " ";
			}
		}

		@Override
		public Class getColumnClass(int column) {
			switch (column) {
				case ICON_COLUMN:
					return Icon.class;
				case DELAY_COLUMN:
					return Integer.class;
				default:
					return String.class;
			}
		}

		@Override
		public int getColumnCount() {
			return columnCount;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			// With an empty list every cell returns null instead of indexing into the list, which
			// covers a view that still asks for a row after the list was cleared.
			if (nodes.isEmpty()) {
				return null;
			}
			Node2 node = nodes.get(rowIndex);
			Object value = null;
			switch (columnIndex) {
				case ICON_COLUMN:
					// Only net-gap rows carry an icon; every other row leaves the cell empty.
					value = node.isNetGap() ? Icons.NET_GAP.getIcon() : null;
					break;
				case NAME_COLUMN:
					value = node.getName();
					break;
				case BASE_TILE_COLUMN:
					value = node.getBaseTile();
					break;
				case DELAY_COLUMN:
					// Precondition: every listed node must have an entry in the map given to
					// setNodes, because the spec it maps to supplies the delay.
					value = netDelays.get(node).getDelay();
					break;
			}
			return value;
		}

		@Override
		public boolean isCellSpanOn() {
			return true;
		}

		@Override
		public CellSpan getCellSpanAt(int rowIndex, int columnIndex) {
			CellSpan cellSpan = null;
			// A net-gap row gets one span from the icon column across all columns; for example,
			// row 5 in a three-column table spans (5, 0, 1, 3). Other rows return null and render
			// cell by cell.
			if (!nodes.isEmpty() && nodes.get(rowIndex).isNetGap()) {
				cellSpan = new CellSpan(rowIndex, ICON_COLUMN, 1, getColumnCount());
			}
			return cellSpan;
		}

		public SelectableObject getNodeAt(int rowIndex) {
			return nodes.isEmpty() ? null : nodes.get(rowIndex);
		}

		/**
		 * Replaces the list rather than appending to it: the list is cleared first, each element
		 * is cast to Node2, and one whole-table event follows.
		 */
		public void setNodes(Iterator iterator) {
			nodes.clear();
			while (iterator.hasNext()) {
				Node2 node = (Node2) iterator.next();
				nodes.add(node);
			}
			fireTableChanged(new TableModelEvent(this));
		}
	}


	private class NodeIconRenderer extends SelectableTablePanel.BaseCellRenderer {
		private final Icon icon = Icons.NET_GAP.getIcon();

		private NodeIconRenderer(SelectableTablePanel panel) {
			super(panel);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// The view row is mapped back to the model row, so the shared node list is indexed
			// correctly after sorting or filtering.
			int modelRow = TableModelWrapperUtils.getActualRowAt(table.getModel(), row);
			if (!nodes.isEmpty() && nodes.get(modelRow).isNetGap()) {
				if (c instanceof JLabel) {
					((JLabel) c).setHorizontalAlignment(SwingConstants.CENTER);
				}
				// For net-gap rows the cell shows the node name with the net-gap icon, centered,
				// to match the span the model gives that row; other rows keep the base renderer's
				// output.
				setText(nodes.get(modelRow).getName());
				setIcon(icon);
			}
			return this;
		}
	}

	private class NodeNameRenderer extends SelectableTablePanel.BaseCellRenderer {
		private final Icon icon = Icons.NET_GAP.getIcon();

		private NodeNameRenderer(SelectableTablePanel panel) {
			super(panel);
		}

		@Override
		protected boolean isIconColumn(int column) {
			// The name column is treated as this renderer's icon column.
			return column == NodeTableModel.NAME_COLUMN;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			int modelRow = TableModelWrapperUtils.getActualRowAt(table.getModel(), row);
			if (!nodes.isEmpty() && nodes.get(modelRow).isNetGap()) {
				if (c instanceof JLabel) {
					((JLabel) c).setHorizontalAlignment(SwingConstants.CENTER);
				}
				setText(nodes.get(modelRow).getName());
				setIcon(icon);
			}
			return this;
		}
	}

	@Override
	public void onCleanup() {
		super.onCleanup();
		// The node list is cleared only after the base cleanup has run.
		nodes.clear();
	}

	private final NodeTableModel tableModel;
	private final boolean extraColumn;
	private ArrayList<Node2> nodes;
	private HashMap<Node2, PhysSpec> netDelays;

	@Override
	public String getName() {
		return "Nodes";
	}

	public void setNodes(Iterator iterator, HashMap<Node2, PhysSpec> netDelays) {
		// The delay map is stored before the rows are replaced, so delay cells read during the
		// reload see the new map.
		this.netDelays = netDelays;
		doRemove(iterator);
		reloadRows();
	}

	@Override
	public void doRemove(Iterator nets) {
		// Replaces the whole node list with the iterator's nodes; no rows are removed one by one.
		tableModel.setNodes(nets);
	}


	@Override
	public SelectableObject getObjectAt(int rowIndex) {
		// Returns null when the panel holds no nodes.
		return tableModel.getNodeAt(rowIndex);
	}

	public void hideIconColumn() {
		// Collapses the column at column-model index 0 by setting its preferred width to zero.
		TableColumn column = getTable2().getColumnModel().getColumn(NodeTableModel.ICON_COLUMN);
		if (column != null) {
			column.setPreferredWidth(0);
		}
	}

	@Override
	protected SortableTable createTable() {
		return initTable2();
	}

}
