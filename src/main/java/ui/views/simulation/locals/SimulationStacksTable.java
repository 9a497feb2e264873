/*
 * Shows the simulation's call stacks as a two-column table of rows rebuilt from the executive's
 * call-stack message. reset() replaces the table model and refills its rows, keeping column widths
 * across the swap. A selection change in StackTable sends the selected node id to the executive,
 * and the renderer bolds the row whose id equals the executive's current scope. Column widths go
 * both ways through the executive's call-stack preferences: applyColumnPreferences reads them at
 * construction and saveColumnWidths writes them on cleanup. Clicks and the context menu use a menu
 * the executive builds for its current scope.
 */
package ui.views.simulation.locals;

import com.jidesoft.grid.DefaultTableColumnWidthKeeper;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableColumnWidthKeeper;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.simulation.SimulationCallStack;
import ui.data.simulation.executive.protobuf.RSDHierarchy;
import ui.data.simulation.executive.protobuf.RSDHierarchy.RSDCallStackMessage;
import ui.data.simulation.executive.protobuf.RSDHierarchy.RSDScopeNode;
import ui.data.simulation.executive.protobuf.RSDPrefs;
import ui.dlg.base.TreeBackedPanel;
import ui.e.icon.Icons;
import ui.menu.ResourcePopupMenu;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.utils.table.TableRow;
import ui.views.simulation.SimulationTab;
import ui.views.simulation2.SimulationExecutive;
import ui.views.simulation.mapping.SimulatorUtils;
import ui.views.waveform.executive.protobuf.WVMenu.WVMenuMessage;

public class SimulationStacksTable extends TreeBackedPanel {

	private static final String TABLE_COLUMN_KEY = "SIM_STACK_TABLE_COL";
	private static final int NAME_COLUMN = 0;
	private static final int PROCESS_TYPE_COLUMN = 1;
	private static final int COLUMN_COUNT = 2;

	private SimulationExecutive model;
	protected Map<Integer, String> columnNames = new HashMap<>();

	/**
	 * Column names are filled before any model is installed because StackTableModel.getColumnName
	 * reads the columnNames map; applyColumnPreferences runs last so the columns it resizes or
	 * hides already exist.
	 */
	protected SimulationStacksTable(SimulationTab window, SimulationExecutive model) {
		super(window, true, Strings2.SimulationStacksPanel_SIMULATION_STACKS_TABLE);
		String tableName = "Simulation stacks table";
		this.model = model;
		this.selectionState = new SelectionModel2();
		
		initColumnNames();
		setModel(new StackTableModel(model));
		
		reset();
		setFixedColumns(new int[] {NAME_COLUMN});
		
		applyColumnPreferences();
	}

	/**
	 * Widths are captured before setModel because installing a new model can rebuild the table's
	 * columns; the keeper is cleared and set again on the table before the saved widths are
	 * restored onto the new columns.
	 */
	public void reset() {
		 StackTable table = (StackTable) getTable2();
		 
		 // Preserve and restore the column widths across the model change
		 TableColumnWidthKeeper widthKeeper = table.getTableColumnWidthKeeper();
 		 Object columnWidths = widthKeeper.saveTableColumnWidth(table);
		 
		 setModel(new StackTableModel(model));
		 // setModel alone leaves the new StackTableModel empty; this call reaches it through any
		 // wrapper models and fills its rows from the executive's message.
		 table.reset();
		 setExportEnabled(false);
		 
		 table.setTableColumnWidthKeeper(null);
		 table.setTableColumnWidthKeeper(widthKeeper);
		 widthKeeper.restoreTableColumnWidth(table, columnWidths);
	}

	/**
	 * Each header falls back to its default on its own when the message is null or lacks that
	 * field, so a message carrying only a name column still gets "Process Type". The names are
	 * read only here, at construction.
	 */
	protected void initColumnNames() {
		String nameColumn = "Name";
		String processTypeColumn = "Process Type";
		RSDHierarchy.RSDCallStackMessage message = model.getCallStacksMessage();
		if (message != null) {
			if (message.hasNameColumn()) {
				nameColumn = message.getNameColumn();
			}
			if (message.hasProcessTypeColumn()) {
				processTypeColumn = message.getProcessTypeColumn();
			}
		}
		columnNames.put(NAME_COLUMN, nameColumn);
		columnNames.put(PROCESS_TYPE_COLUMN, processTypeColumn);
	}
	
    /**
     * Uses the executive's current scope, not the id of the clicked row, to build the menu;
     * nothing happens when there is no lead object, no menu, or no enabled "Go To Source Code"
     * item.
     */
    protected void goToSourceCode() {
    	SimulationCallStack stack = (SimulationCallStack) super.getLeadObject();
        if (stack != null) {
        	long scopeID = model.getCurrentScope();
        	WVMenuMessage wvMenu = model.getCallStackMenu(scopeID);
        	ResourcePopupMenu menu = model.viewHandler.buildMenu(wvMenu, Arrays.asList(scopeID));
        	if (menu != null) {
	        	JMenuItem item= menu.findMenuItem("Go To Source Code"); 
	        	if ((item != null) && item.isEnabled()) {
	        		item.doClick();
	        	}
        	}
        }
    }
	@Override
	protected void onMouseClicked(MouseEvent e) {
		goToSourceCode();
	}
	
	
	@Override
	protected void populateMenu(JPopupMenu menu) {
		SimulationCallStack leadObject = getLeadObject() instanceof SimulationCallStack? (SimulationCallStack)getLeadObject() : null;
		SimulationCallStack selectObject = getSelectionState().getSelectedObject() instanceof SimulationCallStack? (SimulationCallStack)getSelectionState().getSelectedObject() : null;

		
		if (leadObject != null) {
			long leadScope = model.getCurrentScope();
			WVMenuMessage wvMenu = model.getCallStackMenu(leadScope);
			ResourcePopupMenu menuOut = model.viewHandler.buildMenu(wvMenu,Arrays.asList(leadScope));
			if (menuOut != null) {
				for (JMenuItem item : menuOut.getMenuItems()) {
					menu.add(item);
				}				
			}
		}
	}
	
	/**
	 * Does nothing: rows change only when reset() rebuilds them from the executive.
	 */
	@Override
	protected void doRemove(Iterator<?> iterator) {		
	}


	@Override
	public void cleanup() {
		saveColumnWidths();
		super.cleanup();
	}

	/**
	 * Each column is looked up by its current header name. A name column that isn't found is
	 * stored as 0 and a process-type column as -1, which applyColumnPreferences reads as "leave as
	 * is" and "hide". Example: name column 180 wide, process-type column not found, stores (180,
	 * -1).
	 */
	public void saveColumnWidths() {
		TableColumn nameColumn = JTableUtils.getColumnByName(table2, table2.getModel().getColumnName(NAME_COLUMN));
		int nameColWidth = nameColumn != null ? nameColumn.getWidth() : 0;
		TableColumn processTypeColumn = JTableUtils.getColumnByName(table2, table2.getModel().getColumnName(PROCESS_TYPE_COLUMN));
		int processTypeColWidth = processTypeColumn != null ? processTypeColumn.getWidth() : -1;
		model.setCallStackPrefsWidths(nameColWidth, processTypeColWidth);
	}

	/**
	 * Does nothing when the executive's current call stack has no row, and skips selecting a row
	 * that is already selected.
	 */
	public void selectCurrentStack() {
		StackTable table = (StackTable) table2;
		long id = model.getCurrentCallStack();		
		int row = table.indexOfNodeId(id);
		if (row == -1) {
			return;
		}
		if (row != table.getSelectedRow()) {
			table.selectRow(row);
		}
	}
	/**
	 * The index goes straight to the model's row list, and a new SimulationCallStack is built on
	 * each call from that row's node, with the same fields as StackRow.createItem.
	 */
	@Override
	public SelectableObject getObjectAt(int index) {
		RSDScopeNode rsdnode = ((StackTable)table2).nodeAt(index);
		String qualifier = rsdnode.getDesignUnit();
		String block_type = rsdnode.getBlockType();
		String fullName = rsdnode.getNode().getFullName();
		String fileName = rsdnode.getNode().getFileName();
		int line_num = rsdnode.getNode().getLineNumber();
		Icons icon = SimulatorUtils.findSimulatorEntry(rsdnode.getNode().getIcon());
		SimulationCallStack leadCallStack = new SimulationCallStack(rsdnode, line_num, fullName, fileName,icon);
		return leadCallStack;
	}

	@Override
	protected FilterableTable2 initTable2() {
		table2 = new StackTable();
		return table2;
	}
	/**
	 * Single-selection and unsortable, and it listens to its own selection model so that
	 * valueChanged runs on every selection change.
	 */
	private class StackTable extends FilterableTable2 {

		public StackTable() {
			super(Strings2.SimulationStacksPanel_SIMULATION_STACK_TABLE);
			String tableName = "Simulation Stack Table";
			setTableColumnWidthKeeper(new DefaultTableColumnWidthKeeper());
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			getSelectionModel().addListSelectionListener(this);
			setSortable(false);
		}
	
		@Override
		public TableCellRenderer createColumnRenderer(int column) {
			return new StackCellRenderer(SimulationStacksTable.this);
		}

		@Override
		public void valueChanged(ListSelectionEvent e) {
			// Adjusting events are skipped so only the settled selection is handled. Example:
			// executive current stack 42, row ids [42, 57], user picks row 1, so scopeID 57
			// differs from 42 and setCurrentCallStack(57) is called. currentSelectedRow is
			// computed before that call, so the panel selection is cleared only when the old
			// current stack had no row.
			if(!e.getValueIsAdjusting()) {		
					// The current stack is sent to the executive only when a row is selected and the id
					// really changes.
					// nodeIdAt returns 0 for an index outside the rows.
					long currentSelectedStackID = model.getCurrentCallStack();
					int currentSelectedRow = indexOfNodeId(currentSelectedStackID);				
					int selectedRow = getSelectedRow();
					long scopeID = nodeIdAt(selectedRow);
					if(selectedRow != -1 && currentSelectedStackID != scopeID) {
						model.setCurrentCallStack(scopeID);
					}
					if(currentSelectedRow == -1){					
						getSelectionState().clearSelection(this);
					}
				}
			}
		@Override
		public String getLabel() {
			return TABLE_COLUMN_KEY;
		}
		
		public void reset() {
			StackTableModel model = (StackTableModel) TableModelWrapperUtils.getActualTableModel(getModel());
			assert (model != null);
            model.reset();
	    }

		/**
		 * Each helper unwraps the wrapper models to reach StackTableModel; with no model they
		 * return -1 or null. StackTableModel.nodeIdAt itself returns 0 for a bad index, so callers
		 * can see either value.
		 */
		public int indexOfNodeId(long nodeId) {
			StackTableModel model = (StackTableModel) TableModelWrapperUtils.getActualTableModel(getModel());
			if (model == null) {
				return -1;
			}
			return model.indexOfNodeId(nodeId);
		}

		public long nodeIdAt(int selected) {
			StackTableModel model = (StackTableModel) TableModelWrapperUtils.getActualTableModel(getModel());
			if (model == null) {
				return -1;
			}
			return model.nodeIdAt(selected);
		}

		/**
		 * An index outside the rows makes the underlying ArrayList.get throw rather than return
		 * null.
		 */
		public RSDScopeNode nodeAt(int row) {
			StackTableModel model = (StackTableModel) TableModelWrapperUtils.getActualTableModel(getModel());
			if (model == null) {
				return null;
			}
			return model.nodeAt(row);
		}



		public void cleanup() {

		}
	}

	/**
	 * createColumnRenderer returns a new instance of this renderer for each column.
	 */
	private class StackCellRenderer extends StyledLabelRenderer {
		
		private StackCellRenderer(SimulationStacksTable simulationStacksTable) {
			super(simulationStacksTable);
		}
	
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if(table2 instanceof StackTable) {
				StackTable stackTable = (StackTable)table2;
				int modelCol = JTableUtils.getColumnAt(table2, column).getModelIndex();
				RSDScopeNode node = stackTable.nodeAt(row);			
				// The icon is set only in the name column and only when the node carries an icon.
				if (node.getNode().hasIcon() && modelCol == NAME_COLUMN) {
					Icons icon = SimulatorUtils.findSimulatorEntry(node.getNode().getIcon());
					setIcon(icon.getIcon());
		        }
		        int selectedRow = table2.getSelectedRow();
		        long selectedNodeId = stackTable.nodeIdAt(row);
		        // Bold marks the row whose node id equals the executive's current scope, which is
		        // a separate value from its current call stack.
		        if(selectedNodeId == model.getCurrentScope()) {		        	
		        	setFont(getFont().deriveFont(Font.BOLD));
		        }		        
			}
			return this;
		}
	}

	@Override
	protected SortableTable createTable() {
		return initTable2();
	}

	/**
	 * rows is the model's only data; each cell is delegated to the StackRow at that index.
	 */
	private class StackTableModel extends AbstractTableModel {
		private SimulationExecutive model;
		private ArrayList<StackRow> rows = new ArrayList<>();
		public StackTableModel(SimulationExecutive model) {
			this.model = model;
		}


		private int selectedIndex = -1;
		@Override
		public int getRowCount() {
			return rows.size();
		}

		@Override
		public int getColumnCount() {
			return COLUMN_COUNT;
		}	
		@Override
		public String getColumnName(int column) {
			// Out-of-range columns return null; the assert fails there only when assertions are
			// enabled.
			if (column < 0 || column >= COLUMN_COUNT) {
				assert (column >= 0 && column < COLUMN_COUNT);
				return null;
			}
			return columnNames.get(column);
		}
		
		@Override
		public Object getValueAt(int row, int column) {
			switch(column) {
				case NAME_COLUMN:
				case PROCESS_TYPE_COLUMN:
					return rows.get(row).getCellValue(column);
				default:
					assert (column >= 0 && column < COLUMN_COUNT);
					return null;
			}

		}
		
		private RSDScopeNode nodeAt(int row) {
			return rows.get(row).getNodeRow();
		}
		/**
		 * 0 stands for "no id", both for an index outside the rows and for a node with no inner
		 * node, so indexOfNodeId(0) matches the first such row.
		 */
		private long nodeIdAt(int row) {
			if(row < 0 || row >= getRowCount()) {
				return 0;
			}
			RSDScopeNode node = nodeAt(row);
			if(!node.hasNode()) {
				return 0;
			}			
			return node.getNode().getID();
		}
		/**
		 * A linear scan that returns the first matching row, or -1.
		 */
		private int indexOfNodeId(long nodeId) {
			for (int i = 0; i < getRowCount(); i++) {
				if (nodeId == nodeIdAt(i)) {
					return i;
				}
			}
			return -1;
		}

		/**
		 * Unlike initColumnNames, this reads the message without a null check, so the executive
		 * must already hold a call-stack message. Rows keep the message's node order, and a single
		 * data-changed event is fired after all rows are built.
		 */
		private void reset() {
			attachSelection();			
			rows.clear();
			RSDCallStackMessage stackNodes = model.getCallStacksMessage();
			int numNodes = stackNodes.getNodesCount();
			for(int i = 0; i < numNodes; i++) {
				RSDScopeNode stackNode = stackNodes.getNodes(i);
				rows.add(new StackRow(stackNode));
			}         
            fireTableDataChanged();
		}
	}
	/**
	 * Wraps one scope node: the name column shows the inner node's name and the process-type
	 * column shows the block type.
	 */
	private class StackRow extends TableRow {

		private RSDScopeNode node;

		public StackRow(RSDScopeNode stackNode) {
			super();
			node = stackNode;
		}

		public RSDScopeNode getNodeRow() {
			return node;
		}

		@Override
		public Object getCellValue(int col) {
			switch (col) {
            case NAME_COLUMN :
                return node.getNode().getName();
            case PROCESS_TYPE_COLUMN:
                return node.getBlockType();
            default:
                assert (col >= 0 && col < COLUMN_COUNT);
            }
            return null;
		}
		
		/**
		 * Builds a new SimulationCallStack on each call; getDetail returns it.
		 */
		public SimulationCallStack createItem() {
			long id = node.getNode().getID();			

			SimulationCallStack cs =  new SimulationCallStack(node, node.getNode().getLineNumber(), node.getNode().getFullName(),  node.getNode().getFileName(),
							SimulatorUtils.findSimulatorEntry(node.getNode().getIcon()));
			return cs;
			
		}

		@Override
		public String getLabel(boolean forView) {
			return node.getNode().getName();
		}
		
		@Override
		public SelectableObject getDetail() {
			return createItem();
		}

	}

    /**
     * Preference index i is a view position; it is mapped to the column's model index before
     * hiding. Example: saved widths [200, -1] give the name column a preferred width of 200 and
     * hide the process-type column. Once any nonzero width is applied, the default hidden columns
     * are hidden and auto-resize is installed. With the clean-dir setting on, which is the
     * default, no saved width is applied.
     */
    private void applyColumnPreferences() {
        boolean initColumns = false;

        // saved column widths are skipped while the clean-dir setting is on
        if (!AppEnvironment.getBoolSetting("SIMULATION_CLEAN_DIR", true)) {
        	RSDPrefs.RSDScopePrefs callPrefs = model.getPrefs().getCallStackPrefs();
	        for (int i = 0; i < callPrefs.getColumnWidthsCount(); i++) {
	            int columnWidth = callPrefs.getColumnWidths(i);
	            if (columnWidth != 0) {
	                // a width of -1 hides the column
	                initColumns = true;
	                TableColumn column = JTableUtils.getColumnAt(table2, i);
	                int actualIdx = column.getModelIndex();
	                if (columnWidth == -1) {
	                    TableColumnChooser.hideColumn(table2, actualIdx);
	                }
	                else {
	                    column.setPreferredWidth(columnWidth);
	                }
	            }
	        }
        }

        if (!initColumns && table2.isEditable3()) {
            table2.getTableState().isVisible2();
        } else {
	        TableColumnChooser.hideColumns(table2, table2.getDefaultHiddenColumns());
	        JTableUtils.installAutoResize(table2);
        }
    }

}
