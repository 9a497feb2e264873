/*
 * Table row for one WVTree node. Building a node takes its expanded state from the message and
 * recursively builds its whole subtree, adding it to the model, so constructing the top-level rows
 * fills the entire tree. Cell values are wrapped in ColumnValue, and getValue2 turns the row into
 * a data object bound to the owning table's SimulationExecutive.
 */
package ui.views.simulation.objects;

import java.util.List;

import ui.data.SelectableObject;
import ui.data.simulation.SimulationObject;
import ui.data.simulation.SimulationScope;
import ui.utils.table.TreeRow;
import ui.views.simulation2.SimulationExecutive;
import ui.views.waveform.executive.protobuf.WVTree;

/**
 * Scope tree node
 *
 */
public class ScopeTreeNode extends TreeRow
{
	public WVTree.WVTreeNode treeNode;

	/**
	 * Constructor
	 *
	 * @param model    TableModel
	 * @param treeNode Tree node
	 */
	public ScopeTreeNode(ScopeTreeModel model, final WVTree.WVTreeNode treeNode) {
		super(model);
		this.treeNode = treeNode;
		setExpanded(this.treeNode.getIsExpanded());
		loadChildren();
	}

	/**
	 * Load children
	 */
	private void loadChildren() {
		ScopeTreeModel treeModel;
		List<WVTree.WVTreeNode> children;

		// The model is cast to ScopeTreeModel, so a node must be built with that model. Each child
		// is added under this row and then loads its own children in its constructor.
		treeModel = (ScopeTreeModel) model;
		children  = treeNode.getNodesList();
		for (WVTree.WVTreeNode childTreeNode : children) {
			treeModel.addRow(this, new ScopeTreeNode(treeModel, childTreeNode));
		}

		// An expandable node whose list has no children gets a single PlaceholderNode child, so
		// the row still has something under it.
		if (children.size() == 0 && treeNode.getIsExpandable())  {
			treeModel.addRow(this, new PlaceholderNode());
		}
	}

	protected SimulationTreeTable getOwner4() {
		return ((ScopeTreeModel) model).getOwner();
	}

	protected SimulationExecutive getContext() {
		return getOwner4().getController();
	}

	public int getActiveFlag() {
		// Nodes without an active flag report 0.
		if (treeNode.hasActiveflag()) {
			return treeNode.getActiveflag();
		}
		return 0;
	}

	@Override
	public String getLabel(boolean multiLine) {
		return "";
	}

	@Override
	public Object getRawValue(int column) {
		// Returns null when the node carries no column values; otherwise it wraps the text at the
		// given column in a ColumnValue.
		return treeNode.getColumnValuesCount() == 0 ? null : new ColumnValue(treeNode.getColumnValues(column));
	}

	@Override
	public SelectableObject getValue2() {
		SimulationExecutive context;

		context = getContext();
		// Once the executive is disposed, no data object is created.
		if (context.disposed) {
			return null;
		}
		// A SimulationScope is built when the table's model is the scope package's ScopeTreeModel;
		// any other model gets a SimulationObject.
		return getTreeTableModel() instanceof ui.views.simulation.scope.ScopeTreeModel
			? new SimulationScope(context, treeNode)
			: new SimulationObject(context, treeNode);
	}

	@Override
	public String toString() {
		// Falls back to the class name of the node's inner node when there are no column values.
		return treeNode.getColumnValuesCount() == 0 ? treeNode.getNode().getClass().getName() : treeNode.getColumnValues(0);
	}

	/**
	 * Column value
	 *
	 */
	public class ColumnValue implements Comparable
	{
		private String text;

		/**
		 * Constructor
		 * @param text text
		 */
		private ColumnValue(String text) {
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}

		@Override
		public int compareTo(final Object obj) {
			return compareColumn((ColumnValue) obj);
		}

		/**
		 * Compare column
		 *
		 * @param column Column
		 */
		public int compareColumn(ColumnValue column) {
			return 0;
		}

	}

	/**
	 * Tree node placeholder
	 *
	 */
	public class PlaceholderNode extends TreeRow
	{
		/**
		 * Constructor
		 */
		public PlaceholderNode() {
		}

		@Override
		public String getLabel(boolean multiLine) {
			return "";
		}

		@Override
		public Object getRawValue(int column) {
			return "";
		}
	}
}
