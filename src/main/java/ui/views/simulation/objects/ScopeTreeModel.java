/*
 * Table model that turns a WVTree message into ScopeTreeNode rows. init adds one top-level row per
 * child of the message's root node, and each node then adds its own descendants as it is built.
 * Column count, column names and the title all come from the same message, and setTreeMessage
 * swaps that message for a new one. The owning SimulationTreeTable is kept so that nodes can reach
 * it.
 */
package ui.views.simulation.objects;

import com.jidesoft.grid.ColumnDraggableSupport;

import java.util.ArrayList;
import java.util.List;

import ui.utils.table.ExpandableTableModel;
import ui.views.waveform.executive.protobuf.WVTree;

/**
 * Scope Tree Model
 *
 */
public class ScopeTreeModel extends ExpandableTableModel implements ColumnDraggableSupport
{
	private WVTree.WVTreeMessage treeMessage;
	private SimulationTreeTable owner;

	/**
	 * Constructor
	 */
	public ScopeTreeModel(ArrayList<ScopeTreeNode> rows, SimulationTreeTable owner, WVTree.WVTreeMessage treeMessage) {
		super(rows);
		this.owner = owner;
		this.treeMessage = treeMessage;
	}

	/**
	 * Initialize
	 */
	public void init() {
		// With no message the model stays without rows, and getYOffset then returns 0.
		if (treeMessage == null) return;

		List<WVTree.WVTreeNode> children = treeMessage.getNode().getNodesList();
		ScopeTreeNode objectEntry;

		for (WVTree.WVTreeNode childTreeNode: children) {
			objectEntry = new ScopeTreeNode(this, childTreeNode);
			addRow(objectEntry);
		}
	}

	/**
	 * Set scope tree
	 */
	protected void setTreeMessage(WVTree.WVTreeMessage treeMessage) {
		this.treeMessage = treeMessage;
		// Rows are cleared first because init only appends; without this the new tree would be
		// stacked under the old rows.
		clear();
		init();
	}

	/**
	 * Get expand node offset
	 *
	 * @return optional offset
	 */
	public int getYOffset() {
		return treeMessage == null ? 0 : treeMessage.getYOffset();
	}

	@Override
	public boolean isColumnDraggable(int i) {
		return i != 0; // Don't allow the 'name' column to be re-orderded
	}

	@Override
	public int getColumnCount() {
		return treeMessage.getColumnNameCount();
	}

	@Override
	public String getColumnName(int i) {
		return treeMessage.getColumnName(i);
	}

	@Override
	public Class<?> getColumnClass(int i) {
		return ScopeTreeNode.ColumnValue.class;
	}

	/**
	 * Is cell editable
	 */
	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	/**
	 * Get jTree title
	 */
	public String getTitle() {
		String title = "No Title";
		if (treeMessage.hasTitle()) {
			title = treeMessage.getTitle();
		}
		// Falls back to "No Title" when the message has no title or its title is null.
		return title == null ? "No Title" : title;
	}

	/**
	 * Get owner
	 */
	public SimulationTreeTable getOwner() {
		return owner;
	}
}
