/*
 * Shows cell instances as an expandable tree table, each nested under its hierarchy parent, with
 * name, cell and pin count columns. onChangeEvent adds the given cell instances. For each one,
 * addInstanceNode first adds any missing ancestors so that a parent row exists before its child is
 * attached. Alongside the tree, a flat list keeps the instances passed to onChangeEvent in arrival
 * order for getDefaultCount and getItem2. The hierarchy set by onChangeEvent is used both to find
 * parents and to decide whether the editing menu items are offered.
 */
package ui.dlg.instterm2;

import com.jidesoft.grid.AbstractExpandable;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import ui.data.CellInstance;
import ui.data.SelectableObject;
import ui.data.ahier.Hierarchy;
import ui.data.ahier.HierarchyNode;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.menu.InstanceContextMenu;
import ui.resources.PAResource2;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;

/**
 * Shows cell instances as a tree, each instance below its hierarchy parent.
 */

public class InstanceTreeTablePanel extends ScrollableTreePanel {

	/**
	 * Holds only instances given to onChangeEvent; ancestors added just to give a child a parent
	 * row are not in it. The list grows across calls until onCleanup.
	 */
	private ArrayList<SelectableObject> rows;
	private transient Hierarchy hierarchy;

	public InstanceTreeTablePanel(ProjectDesignWindow pdw, boolean delegating) {
		super(pdw, delegating, PAResource2.InstanceTreeTablePanel_INSTANCE_TREE_TABLE);
		createModel();
		JTableUtils.installAutoResize(table3);

		// The netlist API serves as the hierarchy until onChangeEvent replaces it.
		hierarchy = getData().getNetlistApi();
		rows = new ArrayList<SelectableObject>();
	}

	private void createModel() {
		// The tree starts empty; onChangeEvent adds rows later.
		ArrayList list = new ArrayList();
		setTreeModel(new InstanceTreeTableModel(list));
	}
	
	@SuppressWarnings("unused")
	private int countDescendants(InstanceTreeNode node) {
		int count = node.getChildrenCount();
		for (int i = 0; i < count; i++) {
			Object child = node.getChildAt(i);
			if (child != null)
				count += countDescendants((InstanceTreeNode)child);
		}
		return count;
	}

	@Override
	protected SortableTable createTable() {
		table3 = new FilterableTreeTable(getResource()){

			@Override
			public TableCellRenderer createColumnRenderer(int col) {
				switch(col){
				case 0:
					return new SelectableTablePanel.BaseCellRenderer(InstanceTreeTablePanel.this) {
						// Only the first column draws the object icon.
						protected boolean isIconColumn(int col) {
							return col == 0;
						}
					};
				default:
					return new SelectableTablePanel.BaseCellRenderer(InstanceTreeTablePanel.this);
				}
				
			}

		};
		
		return table3;
	}

	public void onCleanup() {
		treeModel.clear();
		if (rows.size() > 0) {
			rows.clear();
		}
	}

	public void reloadRows() {
		super.reloadRows();
	}

	protected void populateMenu(JPopupMenu menu) {
		InstanceContextMenu menus = new InstanceContextMenu(source, hierarchy, getAllObjects());
		menu.add(menus.propertiesItem());
		// Unplace and swap need a writable hierarchy and project data; the connectivity item needs
		// only the data.
		if (!hierarchy.isReadOnly() && getData() != null) {
			menu.add(menus.unplaceItem());
			menu.add(menus.swapLocationsItem());
		}
		menu.addSeparator();
		menus.populateMenu2(menu);
		menu.addSeparator();
		menu.add(menus.deleteCellsItem());
		menu.add(menus.lockLutInputPinsItem());
		menu.add(menus.reassignLutInputPinsItem());
		menu.add(menus.schematicItem());
		if (getData() != null) {
			menu.add(menus.showConnectivityItem());
		}
		menus.populateMenu(menu);
	}

	public void onChangeEvent(Hierarchy newHier, Iterator it) {
		hierarchy = newHier;
		AbstractExpandable root = (AbstractExpandable) treeModel.getRoot();
		// The root is marked adjusting while the batch of nodes is added and unmarked afterwards;
		// objects that are not cell instances are skipped.
		root.setAdjusting(true);
		while (it.hasNext()) {
			SelectableObject si = (SelectableObject) it.next();
			if (si instanceof CellInstance) {
				addInstanceNode(si);
				rows.add(si);
			}
		}
		root.setAdjusting(false);

		// Column widths are fitted again once the new rows are in.
		JTableUtils.installAutoResize(table3);
	}

	private InstanceTreeNode findNode(Object o) {
		TableModel m = table3.getModel();
		// The table's model may be wrapped by other models, so the inner tree model is unwrapped
		// first. Each call builds a new node for the object; no existing node is looked up.
		InstanceTreeTableModel treeModel = (InstanceTreeTableModel) TableModelWrapperUtils.getActualTableModel(m);
		return treeModel.createNode(o);
	}

	public int getDefaultCount() {
		return rows.size();
	}

	public SelectableObject getItem2(int index) {
		return rows.get(index);
	}

	private void addInstanceNode(SelectableObject obj) {
		// The parent comes from the current hierarchy; on the recursive call that parent is cast
		// to CellInstance.
		HierarchyNode parent = ((CellInstance) obj).getParent(hierarchy);
		InstanceTreeNode node = findNode(obj);
		// Top-level instances go in at the root unless a row for them already exists.
		if (parent == null) {
			if (getRowFor(obj) == null) {
				addRowAfter(null, node, true);
			}
		} else {
			// Recursion adds the missing ancestor chain from the top down. Adding a/b/c puts a at
			// the root, then b under a, then c under b; a later sibling of c finds a and b present
			// and adds only itself.
			addInstanceNode(parent); // make sure parent has been added
										// already
			TreeRow parentRow = getRowFor(parent);
			// After the recursion the parent row has to exist; if it does not, the insert stops
			// with an exception.
			if (parentRow == null)
				throw new IllegalStateException("InstanceTreeTablePanel was expecting an existing parent"); //$NON-NLS-1$
			if (getRowFor(obj) == null) {
				addRowAfter(parentRow, node, true);
			}
		}
	}

	static class InstanceTreeNode extends TreeRow {

		private SelectableObject instance;

		private InstanceTreeNode(SelectableObject obj, ExpandableTableModel m) {
			super(m);
			instance = obj;
		}

		public SelectableObject getValue2() {
			return instance;
		}

		public String getLabel(boolean shorten) {
			return instance.getName();
		}

		/**
		 * Column 0 returns the node itself for the renderer to label; columns 1 and 2 read the
		 * cell name and pin count, and any other column gives null.
		 */
		public Object getRawValue(int col) {
			if (col == 0)
				return this;
			if (col == 1)
				return ((CellInstance) instance).getCellName();
			if (col == 2)
				return ((CellInstance) instance).getPinCount();
			return null;
		}
	}

	private static class InstanceTreeTableModel extends ExpandableTableModel {

		private ColumnModel columns;
		private static final int COL_NAME = 0;
		private static final int COL_CELL = 1;
		private static final int COL_CELL_PIN_COUNT = 2;

		public InstanceTreeTableModel(List<InstanceTreeNode> l) {
			super(l);
			initColumns();
		}

		private void initColumns() {
			columns = new ColumnModel();
			columns.addColumn(new ColumnInfo(COL_NAME, String.class, "Name"));
			columns.addColumn(new ColumnInfo(COL_CELL, String.class, "Cell"));
			columns.addColumn(new ColumnInfo(COL_CELL_PIN_COUNT, String.class, "Cell Pin Count"));
		}
		
		public InstanceTreeNode createNode(Object o) {
			return new InstanceTreeNode((SelectableObject) o, this);
		}

		public int getColumnCount() {
			return columns.getColumnCount();
		}

		public String getColumnName(int col) {
			return columns.getColumnName(col);
		}

		public Class getColumnClass(int col) {
			return columns.getColumnClass(col);
		}

	}

}
