/*
 * Shows instance terminals in an expandable tree table, with each pin grouped under its cell
 * instance and that instance's ancestors. onChangeEvent takes a hierarchy and a pin iterator,
 * skips internal terminals, and calls addNode for each pin. addNode first makes sure the rows for
 * the parent instances exist, then attaches the pin row beneath its instance. A flat rows list
 * keeps the accepted pins in arrival order for getDefaultCount and getItem2. PinTreeNode supplies
 * cell values, and PinTreeModel defines five fixed string columns.
 */
package ui.dlg.instterm2;

import com.jidesoft.grid.AbstractExpandable;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPopupMenu;

import ui.data.CellInstance;
import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.ahier.AHInstTerm;
import ui.data.ahier.Hierarchy;
import ui.data.ahier.HierarchyNode;
import ui.data.ahier.Net;
import ui.data.ahier.Terminal;
import ui.data.device.bel.BelPin;
import ui.data.netlist.InstTerm;
import ui.dlg.base.ScrollableTreePanel;
import ui.resources.PAResource2;
import ui.menu.HighlightMenuBuilder;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.JTableUtils;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;

public class InstTermTreePanel extends ScrollableTreePanel {

	/**
	 * Session used for BEL pin lookup and for cell names outside the hierarchy.
	 */
	private transient FloorplanSession design;
	/**
	 * Set by onChangeEvent; the Cell and Net columns use it without null checks, so it must be set
	 * before rows render.
	 */
	private transient Hierarchy pinTermMap;
	/**
	 * Holds only accepted pins, never instance rows, so its size can differ from the number of
	 * tree rows.
	 */
	private ArrayList<SelectableObject> rows;
	
	/**
	 * The tree model is installed before auto-resize is applied to table3.
	 */
	public InstTermTreePanel(ProjectDesignWindow parent, boolean isViewer) {
		super(parent, isViewer, PAResource2.InstTermTreeTablePanel_INSTTERM_PINS_TREE_TABLE);
		String tableTitle = "InstTerm Pins Tree Table";
		createModel();
		JTableUtils.installAutoResize(table3);
		design = getData();
		this.rows = new ArrayList<SelectableObject>(100);
	}
	
	private void createModel() {
		List<PinTreeNode> list = new ArrayList<PinTreeNode>();
		setTreeModel(new PinTreeModel(list));
	}

	/**
	 * A pin counts 1. An instance adds up its children recursively, skipping null children; any
	 * other object counts 0. For example, an instance with two pins and a sub-instance holding one
	 * pin gives 3.
	 */
	private int countPins(PinTreeNode inst) {
		int count = 0;
		if (inst.isInstTerm()) count++;
		else if (inst.isInstance()) {
			int numChild = inst.getChildrenCount();
			for (int i=0; i<numChild; i++) {
				Object child = inst.getChildAt(i);
				if (child == null) continue;
				count += countPins((PinTreeNode) child);
			}
		}
		return count;
	}
    
    @Override
    protected SortableTable createTable() {
		PinTreeTable table = new PinTreeTable(this, getResource());
		this.table3 = table;
		return table;
    }

    @Override
    public void onCleanup() {
        treeModel.clear();
        if (rows.size() > 0) rows.clear();        
    }
    
	@Override
	public void reloadRows() {
		super.reloadRows();
	}

	@Override
	protected void populateMenu(JPopupMenu popup) {
		HighlightMenuBuilder builder = new HighlightMenuBuilder(source, getAllObjects());
		popup.add(builder.propertiesItem());
		popup.addSeparator();
		popup.add(builder.schematicItem());
		popup.addSeparator();
		builder.addSelectionMenus(popup);
		if (design != null) {
			popup.addSeparator();
			popup.add(builder.showConnectivityItem());
		}
		popup.add(builder.connectPinsPortsItem());
		popup.add(builder.unconnectPinsPortsItem());
		popup.add(builder.swapPinsItem());
		popup.add(builder.movePinItem());
		popup.add(builder.addNetItem());
		popup.add(builder.unrouteItem());
	}

	@Override
	public void onChangeEvent(Hierarchy pinTermMap, Iterator iter) {
		this.pinTermMap = pinTermMap;
		AbstractExpandable rootNode = (AbstractExpandable) treeModel.getRoot();
		// Adjusting is set around the whole batch and cleared after the loop.
		rootNode.setAdjusting(true);
    	while(iter.hasNext()) {
    		SelectableObject term = (SelectableObject) iter.next();
			if (((AHInstTerm) term).getDirection() == Terminal.Direction.INTERNAL) continue;
    		addNode(term);
    		rows.add(term);
    	}
		rootNode.setAdjusting(false);
		JTableUtils.installAutoResize(table3);
	}

	// Adds the node together with all of its missing ancestors
	private void addNode(SelectableObject term) {
		// Pins whose hierarchy node is not a CellInstance get no tree row, although onChangeEvent
		// still adds them to rows.
		if (term.getObjectType() == ObjectType.INST_TERM) {
			HierarchyNode hierNode = ((AHInstTerm) term).getHierNode();
			if (!(hierNode instanceof CellInstance)) return;
			CellInstance instance = (CellInstance) hierNode;
			// Recursion makes the parent instance row exist before the pin is attached; if it
			// still cannot be found, the pin is skipped.
			addNode(instance);
			TreeRow parent = getRowFor(instance);
			if (parent == null) return;
			TreeRow child = getRowFor(term);
			if (child != null) return;
			child = wrapNode(term);
			addRowAfter(parent, child, true);
		}
		else if (term.getObjectType() == ObjectType.INSTANCE) {
			// An instance with no parent in pinTermMap becomes a top-level row, added only once.
			// Otherwise its parent chain is added first, and the new wrapper is thrown away if a
			// row already exists.
			HierarchyNode parentInstance = ((CellInstance) term).getParent(pinTermMap);
			PinTreeNode child = wrapNode(term);
			if (parentInstance == null) {
				TreeRow parent = getRowFor(term);
				if (parent != null) return;
				addRowAfter(null, child, true);
				return;
			}
			addNode(parentInstance);
			TreeRow parent = getRowFor(parentInstance);
			if (parent == null) return;
			TreeRow childNode2 = getRowFor(term);
			if (childNode2 != null) return;
			addRowAfter(parent, child, true);
		}
	}
	
	/**
	 * Unwraps the sorting and filtering wrappers on table3's model to reach the PinTreeModel that
	 * creates rows.
	 */
	private PinTreeNode wrapNode(Object node) {
		PinTreeModel model = (PinTreeModel) TableModelWrapperUtils.getActualTableModel(table3.getModel());
		return model.wrapNode(node);
	}

	@Override
	public int getDefaultCount() {
		return rows.size();
	}

	@Override
	public SelectableObject getItem2(int row) {
		return rows.get(row);
	}

	/**
	 * A tree row that wraps either a cell instance or an instance terminal.
	 */
	class PinTreeNode extends TreeRow {
		private SelectableObject node;

		public PinTreeNode(SelectableObject node, PinTreeModel model) {
			super(model);
			this.node = node;
		}

		@Override
		public SelectableObject getValue2() {
			return node;
		}

		@Override
		public Object getRawValue(int columnIndex) {
			if (getValue2().getObjectType() == ObjectType.INSTANCE) {
				if (columnIndex == PinTreeModel.COL_NAME) return this;
				return null;
			}
			else if (getValue2().getObjectType() != ObjectType.INST_TERM) return null;
	    	AHInstTerm pin = (AHInstTerm) getValue2();
	    	InstTerm term = pin instanceof InstTerm ? (InstTerm) pin : null;
	    	if (columnIndex == PinTreeModel.COL_NAME) return this;
	    	if (columnIndex == PinTreeModel.COL_DIR) return pin.getDirectionName();
	    	else if (columnIndex == PinTreeModel.COL_BEL_PIN) {
	    		if (term == null) return "";
	    		BelPin belPin = term.findBelPin(design.getPlaceApi());
	    		return belPin != null ? belPin.getName() : "";
	    	}
	    	else if (columnIndex == PinTreeModel.COL_CELL) {
				HierarchyNode node = pin.getHierNode();
				// Relies on pinTermMap having been set by onChangeEvent before rows are
				// rendered.
				if (node instanceof CellInstance) return pinTermMap.pathName(node);
				return design.getHierName(node);
	    	}
	    	else if (columnIndex == PinTreeModel.COL_NET) {
	    		// Uses the terminal's own net when it is an InstTerm; otherwise the hierarchy
	    		// looks it up.
	    		Net net = term != null ? term.getNet() : pinTermMap.netOf(pin);
	    		if (net == null) return "";
	    		return pinTermMap.pathName(net);
	    	}
	    	return null;
		}

		@Override
		public String getLabel(boolean compute) {
			return node.getName();
		}

		public boolean isInstance() {
			return getValue2().getObjectType() == ObjectType.INSTANCE;
		}
		
		public boolean isInstTerm() {
			return getValue2().getObjectType() == ObjectType.INST_TERM;
		}
	}

	/**
	 * Column ids equal column positions because initColumns adds them in id order.
	 */
	private class PinTreeModel extends ExpandableTableModel {
		private ColumnModel columnModel;

		public PinTreeModel(List<PinTreeNode> list) {
			super(list);
			initColumns();
		}

		private void initColumns() {
			columnModel = new ColumnModel();
			columnModel.addColumn(new ColumnInfo(COL_NAME, String.class, "Name"));
	    	columnModel.addColumn(new ColumnInfo(COL_DIR, String.class, "Dir"));
	    	columnModel.addColumn(new ColumnInfo(COL_BEL_PIN, String.class, "BEL Pin"));
	    	columnModel.addColumn(new ColumnInfo(COL_CELL, String.class, "Cell"));
	    	columnModel.addColumn(new ColumnInfo(COL_NET, String.class, "Net"));
		}

		@Override
		public int getColumnCount() {
			return columnModel.getColumnCount();
		}

		@Override
		public String getColumnName(int columnIndex) {
			return columnModel.getColumnName(columnIndex);
		}

		@Override
		public Class getColumnClass(int columnIndex) {
			return columnModel.getColumnClass(columnIndex);
		}

		public PinTreeNode wrapNode(Object node) {
			return new PinTreeNode((SelectableObject) node, this);
		}

		public static final int COL_NAME = 0;
	    private static final int COL_DIR = 1;
	    private static final int COL_BEL_PIN = 2;
	    private static final int COL_CELL = 3;
	    private static final int COL_NET = 4;
	}
}
