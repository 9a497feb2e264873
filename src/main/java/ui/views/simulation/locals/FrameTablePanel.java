package ui.views.simulation.locals;

import com.jidesoft.grid.DefaultTableColumnWidthKeeper;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableColumnWidthKeeper;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.simulation.SimulationStackFrame;
import ui.data.simulation.executive.protobuf.RSDHierarchy;
import ui.data.simulation.executive.protobuf.RSDHierarchy.RSDStackFrameMessage;
import ui.data.simulation.executive.protobuf.RSDHierarchy.RSDStackFrameNode;
import ui.data.simulation.executive.protobuf.RSDPrefs.RSDScopePrefs;
import ui.dlg.base.TreeBackedPanel;
import ui.e.icon.Icons;
import ui.menu.ResourceMenuItem;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.check.FileUtils3;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.utils.table.TableRow;
import ui.views.FileOpener;
import ui.views.editor.CodeView;
import ui.views.simulation.SimulationTab;
import ui.views.simulation2.SimulationExecutive;
import ui.views.simulation.mapping.SimulatorUtils;

/**
 * Table of the simulation's stack frames. Selecting a row makes that frame current and shows its
 * source line in a code view.
 */
public class FrameTablePanel extends TreeBackedPanel {
	
	// Table column preference keys
	
	private static final String frameTableColumnKey = "SIM_FRAME_TABLE_COL";
	
	
	// Column keys
	
	private static final int INDEX_COLUMN = 0;
	private static final int NAME_COLUMN = 1;
	private static final int FILE_NAME_COLUMN = 2;
	private static final int COLUMN_COUNT = 3;



	private SimulationExecutive simulationModel;
	
	// Model data

	protected Map<Integer, String> columnNames = new HashMap<Integer, String>(); // Maps column index to column name


	/**
	 *  Creates the top-level frame panel
	 */
	protected FrameTablePanel(SimulationTab owner, SimulationExecutive simulationModel) {
		
		super(owner, true, Strings2.SimulationFramesPanel_SIMULATION_FRAME_TABLE);
	
		// The selection state must exist before reset(), which selects the current row and reads
		// the lead object.
		this.selectionState = new  SelectionModel2() ;
		this.simulationModel = simulationModel;

		// Column names must be filled before reset() builds the model, because getColumnName reads
		// them from this map.
		initColumnNames();
		
		reset();
		
		setExportEnabled(false);
		// Index and name columns stay fixed. Only the file-name column can be hidden, through a
		// stored width of -1.
		setFixedColumns(new int[] {INDEX_COLUMN, NAME_COLUMN});
		applyColumnVisibility();
		
	}
	
	/**
	 * Rebuilds the model from the latest stack frames message, keeps the user's column widths,
	 * then reselects the current frame.
	 */
	public void reset() {
		
		FrameTable table = (FrameTable)getTable();
		
		// Remember the column widths
		TableColumnWidthKeeper tableColumnWidthKeeper = table.getTableColumnWidthKeeper();
		// Widths are captured before setModel, because a new model makes Swing recreate the table
		// columns and their widths are lost.
		Object widthKey = tableColumnWidthKeeper.saveTableColumnWidth(table);
		
		// Reset the model
		setModel(new FrameTableModel());
		table.reset();
		
		// Restore columns widths
		table.setTableColumnWidthKeeper(null);
		// The keeper is detached and attached again before the restore. Keep the restore last so
		// it works on the columns of the new model.
		table.setTableColumnWidthKeeper(tableColumnWidthKeeper);
		tableColumnWidthKeeper.restoreTableColumnWidth(table, widthKey);

		// Select the row of the current stack frame
		selectCurrentRow();
		updateSourceView();
		
	}


	protected void initColumnNames() {
		
		// The message may be null. Each header then falls back to its default: "Index", "Name",
		// "File Name".
		RSDHierarchy.RSDStackFrameMessage m = simulationModel.getStackFramesMessage();

		// Extract the index column name
		String indexColumn;
		if (m != null && m.hasFrameIndexColumn())
			indexColumn = m.getFrameIndexColumn();
		else
			indexColumn = "Index";
		columnNames.put(INDEX_COLUMN, indexColumn);

		// Extract the name
		String nameColumn;
		if (m != null && m.hasNameColumn())
			nameColumn = m.getNameColumn();
		else 
			nameColumn = "Name";
		columnNames.put(NAME_COLUMN, nameColumn);

		// Extract the file name
		String fileNameColumn;
		if (m != null && m.hasFileNameColumn())
			fileNameColumn = m.getFileNameColumn();
		else 
			fileNameColumn = "File Name";
		columnNames.put(FILE_NAME_COLUMN, fileNameColumn);

	}
	
	public void selectCurrentRow() {
		
		// The lookup yields -1 when no row carries this frame index.
		long index = simulationModel.getCurrentStackFrame();		

		// Find the row of the current stack frame
		int selection = ((FrameTable)table2).findRowByFrameIndex(index);
		
		// Select the row in the table if necessary
		if (selection != table2.getSelectedRow())
			table2.selectRow(selection);

		
	}


	@Override
	protected void onSelectionChanged( Iterator<?> selectedObjects ) {
	}
	
	@Override
	protected void installSelection() { 
		
		super.installSelection(); 
		
		// A single click only refreshes the source view. Opening the file is handled in
		// onMouseClicked.
		table2.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent me) { handleMouseClick(me); }
		});
		
	}
	
	protected void handleMouseClick(MouseEvent e) {
		
		updateSourceView();
	
	}

	private void updateSourceView() {
		
		
		// The lead object is null when no row is selected.
		SimulationStackFrame item = (SimulationStackFrame)super.getLeadObject();
		
		// Nothing to show without a selected stack frame
		if (item == null)
			return;
		
		RSDStackFrameNode sfn = item.getNode();

		String fileName = sfn.getFileName();
		int lineNumber = sfn.getLineNumber();

		// Highlight and select the code view
		simulationModel.resetTreeWindows();
		simulationModel.setWindowTitle(fileName);
		simulationModel.setTreeWindowIndex(lineNumber);
		
		// Specify the window and the lines
		Icons icon = null;
		// Frame 0 in the active scope gets no icon and deeper frames get the intermediate icon. In
		// any other scope, frame 0 gets the full hourglass and deeper frames the hollow one. icon
		// is null here, but the constants are static, so reading them through it does not
		// dereference it.
		if (simulationModel.getCurrentScope() == simulationModel.getActiveScope()) {
			if (sfn.getFrameIndex() != 0)
				icon = icon.SIM_CURRENT_STATEMENT_INTERMEDIATE;
		} else {
			if (sfn.getFrameIndex() != 0)
				icon = icon.SIM_HOURGLASS_HOLLOW;
			else
				icon = icon.SIM_HOURGLASS;
		}
		simulationModel.setTreeWindowModel(icon);

		// See if there is a code editor for this file
		CodeView codeView = simulationModel.findViewByName(fileName);
		
		// If the window is not yet loaded
		if (codeView == null)
			openSourceFile();
		else {
			
			codeView.setExecutionLine(lineNumber);
			codeView.setExecutionIcon(icon);

			// Make the code window visible
			if (!( codeView ).isVisible())
				source.getDesignPanel().showDocument( codeView );
			
			// Position the code window
			codeView.gotoLine(lineNumber);
			codeView.repaint();
		
		}


		
	}

	@Override
	public SelectableObject getObjectAt(int row) {
	
		// Get the node at the specified row
		RSDStackFrameNode node = ((FrameTable)table2).getNodeAt(row);
		
		// Rows without a node yield no selectable object.
		if (node == null)
			return null;
		
		long index = node.getFrameIndex();
		String name = node.getName();
		String fileName = node.getFileName();
		int lineNumber = node.getLineNumber();
		
		// Create a simulation stack frame
		return new SimulationStackFrame(node, lineNumber, name, fileName, Icons.DUMMY);
		
	}

	
	@Override
	protected FilterableTable2 initTable2() { 
		
		table2 = new FrameTable();
		
		return table2;
	
	}
	
	/**
	 * Stored width values: 0 means nothing stored, -1 hides the column, and any other value is the
	 * preferred width. Entry i applies to the column at position i. These values are read only
	 * when SIMULATION_CLEAN_DIR is false; the setting defaults to true.
	 */
	private void applyColumnVisibility() {

		// Set anySize to true if at least one stored column width is non-zero
		boolean anySize = false;

		// Apply the stored column widths unless directory cleanup has been requested
		if (!AppEnvironment.getBoolSetting("SIMULATION_CLEAN_DIR", true)) {

			RSDScopePrefs pref = simulationModel.getPrefs().getStackFramePrefs();

			for (int i=0; i<pref.getColumnWidthsCount(); i++) {

				int size = pref.getColumnWidths(i);

				// Mark anySize if the column size is non-zero; -1 hides the column
				if (size != 0) {

					anySize = true;

					TableColumn aColumn = JTableUtils.getColumnAt(table2, i);

					if (size == -1)
						TableColumnChooser.hideColumn(table2, aColumn.getModelIndex());
					else
						aColumn.setPreferredWidth(size);
				}
			}
		}

		// Without stored widths, fall back to the table state if there is one
		if (!anySize && table2.hasTableState())
			table2.getTableState().isVisible2();
		else {

			TableColumnChooser.hideColumns(table2, table2.getHiddenColumns());

			// Fit the table to the window
			JTableUtils.installAutoResize(table2);

		}

	}
	
	
	/**
	 * Stores the column sizes on close
	 */
	public void saveColumnWidths() {
		
		
		// Columns are found by the names held in columnNames. A missing index or name column saves
		// 0, which means "not stored". A missing file column saves -1, which hides it on the next
		// load.
		TableColumn iCol = JTableUtils.getColumnByName(table2, columnNames.get(INDEX_COLUMN));
		int iWidth = (iCol != null) ? iCol.getWidth() : 0;
		
		TableColumn nCol = JTableUtils.getColumnByName(table2, columnNames.get(NAME_COLUMN));
		int nWidth = (nCol != null) ? nCol.getWidth() : 0;
		
		TableColumn fCol = JTableUtils.getColumnByName(table2, columnNames.get(FILE_NAME_COLUMN));
		int fWidth = (fCol != null) ? fCol.getWidth() : -1;
		
		// The width order must match the column positions read in applyColumnVisibility.
		simulationModel.setStackFramePrefsWidths(iWidth, nWidth, fWidth, 0);

	}

	protected void openSourceFile() {

		SimulationStackFrame item = (SimulationStackFrame)super.getLeadObject();
		
		if (item == null)
			return;
		
		RSDStackFrameNode sfn = item.getNode();

		File file = new File(sfn.getFileName());
		int lineNumber = sfn.getLineNumber();
		
		FileOpener.openFile(source.getConsoleFrame(), file, lineNumber);
		
	}

	@Override
	protected void onMouseClicked(MouseEvent e) {

		openSourceFile();
	
	}

	@Override
	protected void populateMenu(JPopupMenu popup) {
		
		
		// Only populate the menu if a stack frame is selected
		SimulationStackFrame item = (this.getLeadObject() instanceof SimulationStackFrame) ? 
						(SimulationStackFrame)this.getLeadObject():
							null;

		if (item != null) {

		// Add Go To Source Menu Item

		ResourceMenuItem gotoFileItem = new ResourceMenuItem("Go to Source Code", Strings2.SimulationFramesPanel_GOTO_SOURCE_CODE);
		gotoFileItem.setToggled(false);
		gotoFileItem.setEnabled(true);
		gotoFileItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) 
			{ openSourceFile(); }
		});

			

			popup.add(gotoFileItem);
		}
		
		
	}

	@Override
	public void cleanup() {

		// Widths are saved before super.cleanup(), while the table and its columns still exist.
		saveColumnWidths();
		super.cleanup();

	}

	@Override
	protected SortableTable createTable() {

		// Delegates to initTable2, so table2 and the created table are the same instance.
		return initTable2();

	}
	
	/** Table model for the frame table
	 *  Accessed through a TableModelWrapper
	 *
	 */
	private class FrameTableModel extends AbstractTableModel {

		private ArrayList<FrameRow> rows = new ArrayList<FrameRow>();

		
		/**
		 *  @return count of the number of frame rows in the model
		 */
		@Override
		public int getRowCount() {
			
			return rows.size();
			
		}

		
		/**
		 *  @return the number of columns in the frame table
		 */
		@Override
		public int getColumnCount() {
			
			return COLUMN_COUNT;
			
		}

		
		/**
		 *  @return the name of the specified column
		 */
		@Override
		public String getColumnName(int colIndex) {
			
			assert colIndex >= 0 && colIndex < COLUMN_COUNT;
			
			// When assertions are disabled, an out-of-range column yields null instead of failing.
			if (colIndex < 0 || colIndex >= COLUMN_COUNT)
				return null;
			
			return columnNames.get(colIndex);
			
		}
		
		
		/**
		 *  @return the value at the specified row and column
		 */
		@Override
		public Object getValueAt(int rowIndex, int colIndex) {
			
			switch (colIndex) {
			case INDEX_COLUMN:
			case NAME_COLUMN:
			case FILE_NAME_COLUMN:
				return rows.get(rowIndex).getCellValue(colIndex);
			default:
				assert colIndex >= 0 && colIndex < COLUMN_COUNT;
				return null;
			}

		}
		
		private RSDStackFrameNode getNodeAt(int row) {
			
			return rows.get(row).getNode();
			
		}

		private int getFrameIndexAt(int row) {

			if (row < 0 || row > getRowCount()) {
				
				return 0;
				
			}
			
			RSDStackFrameNode node = getNodeAt(row);
			
			// Nodes without a frame index report 0.
			if (node == null || !node.hasFrameIndex()) {

				return 0;
				
			}
			
			return node.getFrameIndex();

		}
				
		private int findRowByFrameIndex(long index) {

			// Linear scan. Returns -1 when no node carries the index.
			for (int row=0; row < getRowCount(); row++) {

				RSDStackFrameNode node = getNodeAt(row);

				if (node != null && node.hasFrameIndex() && node.getFrameIndex() == index)
					return node.getFrameIndex();

			}
			// Not found
			return -1;

		}
		
		/**
		 * Unlike initColumnNames, this reads the stack frames message without a null check.
		 */
		private void reset() {
			
			FrameTablePanel.this.attachSelection();

			rows.clear();

			RSDStackFrameMessage m = simulationModel.getStackFramesMessage();

			int n = m.getNodesCount();
			for (int i=0; i<n; i++) {
				
				RSDStackFrameNode node = m.getNodes(i);
				
				rows.add(new FrameRow(node));
				
			}
			
			// A single notification is sent after all rows are added, so the table refreshes once.
			fireTableDataChanged();
			
		}
	}

	
	/** A row of frame information
	 * 
	 *
	 */
	private class FrameRow extends TableRow {
		

		private RSDStackFrameNode node;



		public FrameRow(RSDStackFrameNode node) {
			this.node = node;
		}

		public RSDStackFrameNode getNode() {
			return node;
		}
		
		/**
		 *  Returns the value in the specified column
		 */
		@Override
		public Object getCellValue(int colIndex) {
			
			switch (colIndex) {
			
			case INDEX_COLUMN:
				return node.getFrameIndex();
				
			case NAME_COLUMN:
				return node.getName();
				
			case FILE_NAME_COLUMN:
				// Only the display name is shown here. The tooltip gives the full file name.
				return FileUtils3.getDisplayName(node.getFileName());

			default:
				assert colIndex >= 0 && colIndex < COLUMN_COUNT;
				return null;
			}

		}
		
		/**
		 *  @return the stack frame for this row
		 */

		public SimulationStackFrame toSimulationItem() {
			
			// Unlike getObjectAt, this carries the node's own icon instead of DUMMY.
			return new SimulationStackFrame(node, node.getLineNumber(), node.getName(), node.getFileName(), SimulatorUtils.findSimulatorEntry(node.getIcon()));
			
		}
		
		public Icons getStatus() {
		
			return toSimulationItem().getScope();
			
		}

		@Override
		public String getLabel(boolean ch) {

			return node.getName();
			
		}

	

		@Override
		public SelectableObject getDetail() {
			
			return toSimulationItem();
			
		}


		}
	private class FrameTable extends FilterableTable2 {

		private FrameTable() {
			
			super(Strings2.SimulationFramesPanel_SIMULATION_FRAME_TABLE);
			
			// Get the column width keeper
			setTableColumnWidthKeeper(new DefaultTableColumnWidthKeeper());

			// Configure for single row selections
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			setRowSelectionAllowed(true);
			
			// Configure for row selection listening
			getSelectionModel().addListSelectionListener(this);

		}
		
		@Override
		public TableCellRenderer createColumnRenderer(int col)  {
			
			return new FrameCellRenderer(FrameTablePanel.this); 

		}
		
		
		/**
		 *  Creates tooltips describing the area under the cursor
		 */
		@Override
		public String getToolTipText(MouseEvent event) {
			
			String tooltip = null;
			
			Point p = event.getPoint();
			int row = rowAtPoint(p);
			int col = columnAtPoint(p);
			int modelCol = convertColumnIndexToModel(col);

			// The file-name cell shows the full file name as its tooltip. Other columns use the
			// default tooltip.
			if (modelCol == FILE_NAME_COLUMN) {

				getModel();
				
				// See if there is a filename specified in the cell
				if (getNodeAt(row).hasFileName())
					tooltip = getNodeAt(row).getFileName();

					
			} else 	
				tooltip = super.getToolTipText(event);
			
			return tooltip;
	
		}
		@Override
		public void valueChanged(ListSelectionEvent e) {
			
			// Acts only once the selection has settled. A drag produces many adjusting events.
			if (e.getValueIsAdjusting() == false) {
				
				int i = simulationModel.getCurrentStackFrame();
				int j = getSelectedRow();
				
				if (i != j && j != -1)
					simulationModel.setCurrentStackFrame(j);
				
				// No selected row (-1) leads to a refresh of the filter panel.
				if (j == -1) {

					// Get the FilterPanel for the object table
					FrameTablePanel.this.getFilterPanel().refreshTable(FrameTable.this);

				}

			}

		}
		
		@Override
		public String getColumnSettingsKey() {
			
			return frameTableColumnKey;
			
		}
		
		
		// Methods to access the frame rows through the table model wrapper set by the TableSorter
		
		public void reset() {
			
			
			// TableModelWrapperUtils finds the FrameTableModel beneath the sorter wrappers.
			FrameTableModel model = (FrameTableModel)TableModelWrapperUtils.getActualTableModel(this.getModel());
			assert model != null;
			
			model.reset();
			
			
		}
		
		public int findRowByFrameIndex(long index) {
			

			FrameTableModel model = (FrameTableModel)TableModelWrapperUtils.getActualTableModel(this.getModel());
			assert model != null;
			
			return model.findRowByFrameIndex(index);

			
		}

		
		public long getFrameIndexAt(int row) {

			FrameTableModel model = (FrameTableModel)TableModelWrapperUtils.getActualTableModel(this.getModel());
			assert model != null;
			
			return model.getFrameIndexAt(row);

			
		}

		
		public RSDStackFrameNode getNodeAt(int row) {

			FrameTableModel model = (FrameTableModel)TableModelWrapperUtils.getActualTableModel(this.getModel());
			assert model != null;
			
			return model.getNodeAt(row);

		}

	}
	
	/**
	 *  Customizes table cell rendering
	 */
	 private class FrameCellRenderer extends StyledLabelRenderer {
		  
		/**
		 *  Constructor
		 *  
		 *  @param parent the owning frame table panel
		 */
		private FrameCellRenderer(FrameTablePanel parent) { super(parent); }
		
		/**
		 *  Gets the table cell renderer component for the specified table cell
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int colIndex) {
	        
			// Invoke the parent renderer
			// Set the parent class values
			if (rowIndex < 0 || table2.getRowCount() < rowIndex)
				return this;
			
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, colIndex);
			
			if (((FrameTablePanel.this).table2 instanceof FrameTable)) {
				
				FrameTable table2 = (FrameTable)FrameTablePanel.this.table2;
				
				RSDStackFrameNode node = table2.getNodeAt(rowIndex);
				TableColumn aColumn = JTableUtils.getColumnAt(FrameTablePanel.this.table2, colIndex);
				int modelIndex = aColumn.getModelIndex();
				// Show the frame icon in the name column
				if (modelIndex == NAME_COLUMN && table2.getModel().getValueAt(rowIndex, FILE_NAME_COLUMN) instanceof String)
					setIcon(SimulatorUtils.findSimulatorEntry(node.getIcon()).getIcon());
					
				if (modelIndex ==  FILE_NAME_COLUMN) {
					
					// Appends the line number, so a file cell reads like "main.c (42)".
					String lineString = " (" +String.valueOf(node.getLineNumber()) + ")";
					 customizeStyledLabel(table2, value + lineString, isSelected, hasFocus, rowIndex, colIndex);
				}
				
				// Show the current stack frame in bold
				if (table2.getFrameIndexAt(rowIndex) == simulationModel.getCurrentStackFrame())
						this.setFont(this.getFont().deriveFont(Font.BOLD));
			}

	    		


			
	        
	        return this;
	        
	    }
	    
	  }
	
}
