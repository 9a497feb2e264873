/*
 * Shows MIO pin settings as two tree tables side by side: a narrow left table that keeps only
 * column 0 as row labels, and a main table whose columns 1 to 55 hold the pin cells, with a strip
 * of two bank combo boxes above it. The constructor reads group and parameter elements from an XML
 * file and adds one row per group and per child. It then builds spanGrid, a grid of rowCount rows
 * by 56 columns that records which cells merge, and the tables read it for cell bounds, hit
 * testing, painting, rendering and editing. Both tables share one display model and one row
 * height, and the left scroll pane borrows the main one's vertical scroll model, so their rows
 * stay level; the bank strip borrows the horizontal model the same way. Rows must be counted
 * before spanGrid is sized, and the panels built in init7 must exist before buildBankPanels adds
 * to them.
 */
package ui.data.coregen.clockconfig;

import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.plaf.basic.BasicTreeTableUI;
import com.jidesoft.swing.JideSplitPane;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGPGuiParam;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.ProductEnvironment;
import ui.data.coregen.editors.ParamComboBox;
import ui.data.coregen.editors.ParamListener;
import ui.data.coregen.editors.Cell;
import ui.dlg.selectable.AbstractTreeTablePanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.frmwork.str.STRLog;
import ui.resources.PAResource2;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TablePreferenceSupport;
import ui.utils.table.TreeRow;
import ui.utils.i.i.table.CellState;

public class MioTablePanel extends AbstractTreeTablePanel implements ActionListener, ParamListener {

	/**
	 * Scaled pixel sizes: columns 1 to 54 use cellWidth, column 55 uses lastColumnWidth and the
	 * left table's column 0 uses headerWidth; updateSizes adds all three to get the bank strip
	 * width.
	 */
	final int lastColumnWidth = ComponentUtils.scaleFloat(55);
	final int cellWidth = ComponentUtils.scaleFloat(25);
	final int headerWidth = ComponentUtils.scaleFloat(180);

	/**
	 * When false, installSelection swaps in a fresh SelectionModel2 before the base class installs
	 * selection.
	 */
	protected boolean persistent;
	protected HACGCJModel model;

	protected ArrayList<StateListener> listeners = new ArrayList<StateListener>();

	/**
	 * Counts every row populateRows adds, one per group plus one per child, and gives spanGrid its
	 * row count, so it must be complete before buildSpanGrid runs.
	 */
	int rowCount;
	/**
	 * Span data shared by both tables, their renderers and their editors. For a cell where
	 * isSelected is false, getValues gives the row and column offsets to its anchor cell; for an
	 * anchor it gives the number of rows and columns it covers, as getCellRect reads it.
	 */
	ClockTableData spanGrid;

	TextPanel bank0Panel;
	TextPanel bank1Panel;
	RecordableLabel titleLabel;
	TextPanel contentPanel;

	/**
	 * if we're in flat and not sortable, or tree and sortable, then expand so
	 * that nodes not yet displayed get included in the table
	 */
	private boolean flatView;

	/**
	 * Top-level elements read from the XML file; populateRows and buildSpanGrid both walk them and
	 * their children in the same order.
	 */
	private Vector<ParamElement> groups;

	/**
	 * Left table that keeps only column 0 after resetBankColumns, so it serves as row labels for
	 * table3.
	 */
	FilterableTreeTable bankTable;
	/**
	 * Has no scroll bars of its own; init7 gives its vertical scroll bar the model of scrollPane,
	 * so it follows the main table.
	 */
	ScrollPane bankScroll;
	TextPanel rightPanel;
	TextPanel leftPanel;

	public MioTablePanel(HACGCJModel model, boolean persistent) {
		super(null,PAResource2.MIOTablePagePanel_MIO_TABLE);
		String title = "MIO Table";
		selectionState = new SelectionModel2();
		
		flatView = false;
		this.model = model;
		this.persistent = persistent;
		model.addListener(this);

		// The parser runs synchronously, and its nodes become groups before any row is added.
		String filePath = ProductEnvironment.getInstance().getRdiDataDir("PS") +"/PS/7series/data/zynqconfig/guidata/MIOData.xml";
		ParamXmlParser xmlFile = new ParamXmlParser(this.model, filePath);
		xmlFile.run();
		groups = xmlFile.getNodes();

		rowCount = 0;

		// Needs rightPanel, leftPanel and scrollPane to exist already: buildBankPanels adds to the
		// first two and shares the third's horizontal scroll model.
		contentPanel = (TextPanel) buildBankPanels();

		installSelection();
		// Both tables get the same display model here, which keeps the left labels in line with
		// the main table's rows.
		createModel();

		// Rows come first because populateRows sets rowCount, which sizes spanGrid. The renderers
		// come last because they hold spanGrid.
		refreshRows4();
		buildSpanGrid();
		reloadRows();
		configureTables();

		resetBankColumns();

		applyCellRenderers();
	}

	/**
	 * Builds the left table in a scroll pane with no visible bars, and points table3's quick
	 * filter at treeModel as it stands when this runs.
	 */
	protected SortableTable createBankTable() {
		bankTable = new GroupedTable(getResource());
		
		bankScroll = new ScrollPane(bankTable);
		
		bankScroll.setAutoscrolls(true);
		bankScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		bankScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		table3.getQuickFilterField().setTableModel(treeModel);
		return bankTable;
	}

	public FilterableTreeTable getBankTable() {
		return bankTable;
	}

	/**
	 * Lays out a horizontal split, with leftPanel holding the bank table's scroll pane and
	 * rightPanel the main table's, and gives the left side 15 percent of the width. Sharing the
	 * vertical scroll model means scrolling the main table scrolls the left labels by the same
	 * amount.
	 */
	@Override
	protected void init7(boolean createButtons, boolean createGobar) {
		setLayout(new BorderLayout());

		appearance = ColorScheme.getInstance();
		table = createTable();
		createBankTable();

		// Ends any edit in progress when the table loses focus; editing also starts on plain mouse
		// motion, see processMouseMotionEvent.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		table.setMultiColumnSortable(true);

		JideSplitPane splitPane = new ProportionalSplitPane(JideSplitPane.HORIZONTAL_SPLIT);
		splitPane.setShowGripper(true);
		splitPane.setProportionalLayout(true);

		rightPanel = new TextPanel(new BorderLayout());
		leftPanel = new TextPanel(new BorderLayout());
		scrollPane = new ScrollPane(table);

		scrollPane.setAutoscrolls(true);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		rightPanel.add(scrollPane, BorderLayout.CENTER);

		bankScroll.getVerticalScrollBar().setModel(scrollPane.getVerticalScrollBar().getModel());
		leftPanel.add(bankScroll, BorderLayout.CENTER);

		splitPane.add(leftPanel);
		splitPane.add(rightPanel);

		splitPane.setProportions(new double[] { 0.15 });

		add(splitPane, BorderLayout.CENTER);

		installMouseListeners();
		STRLog.attachListener(this);
	}

	/**
	 * Columns 1 to 55 of table3 and column 0 of bankTable get renderers that read spanGrid, so
	 * this must run after buildSpanGrid. Column 0 of table3 is hidden and is left out.
	 */
	public void applyCellRenderers() {
		for (int i = 1; i < 56; i++)
			JTableUtils.getTableColumnByIndex(table3, i).setCellRenderer(new ClockCellRenderer(this, spanGrid));

		JTableUtils.getTableColumnByIndex(bankTable, 0).setCellRenderer(new ClockCellRenderer(this, spanGrid));
	}

	/**
	 * With persistent false, any existing selection state is replaced by an empty one first.
	 */
	@Override
	protected void installSelection() {
		if (!persistent)
			selectionState = new SelectionModel2();
		super.installSelection();
	}

	@Override
	public Icon getIcon3(SelectableObject obj) {
		return new ImageIcon();
	}

	@Override
	protected void populateMenu(JPopupMenu menu) {
	}

	@Override
	protected void populateExtraMenu(JPopupMenu popup) {
	}

	/**
	 * Adds each group as a row with no parent and its children as rows under it, counting each.
	 * Example: two groups with 3 and 4 children give rowCount 2 + 3 + 4 = 9, with the group rows
	 * at positions 0 and 4 in the order buildSpanGrid walks them.
	 */
	protected void populateRows() {
		for (int i = 0; i < groups.size(); ++i) {
			// add the group row
			ParamNode groupRow = addGroupRow(new SummaryRow(groups.get(i), model), null);
			Vector<ParamElement> child = groups.get(i).getChildren();
			rowCount++;

			for (int j = 0; j < child.size(); ++j) {
				// add the rows of the group's parameters
				addGroupRow(new SummaryRow(child.get(j), model), groupRow);
				rowCount++;
			}
		}
	}

	private ParamNode addGroupRow(SummaryRow summaryRow, ParamNode parentRow) {
		ParamNode paramRow = new ParamNode(summaryRow, treeModel, spanGrid);
		addRowAfter(parentRow, paramRow);
		return paramRow;
	}

	private ParamNode addLeafRow(MioFolder modelRow, ParamNode parentRow) {
		ParamNode row = new ParamNode(modelRow, treeModel);
		addRowAfter(parentRow, row);
		return row;
	}

	// builds the cell spanning grid for all groups and their parameters
	private JTable buildSpanGrid() {

		// Walks groups and children in exactly the order populateRows added them, so rowIndex k
		// here is the kth row added; the 56 columns match columns 0 to 55.
		spanGrid = new DelayGrid(rowCount, 56);

		int rowIndex = 0;
		for (int i = 0; i < groups.size(); i++) {
			//adds spanning to groups
			ParamElement currentElement = groups.get(i);
			addSpans(currentElement, rowIndex);
			//increments the group
			rowIndex++;

			Vector<ParamElement> child = currentElement.getChildren();
			// loop for every parameter in a group
			for (int j = 0; j < child.size(); j++) {
				//adds the spanning to params
				addSpans(child.get(j), rowIndex);
				//increments the param
				rowIndex++;
			}
		}
		return table3;
	}

	/**
	 * For each pin control of the element, maps its pin indices to columns with shiftColumns and
	 * passes the old pin positions and the new columns to moveValues. It then records runs of
	 * enabled bits on this row with addRunSpans; a null element is skipped.
	 */
	private void addSpans(ParamElement param, int rowIndex) {
		if (param != null) {
			//indexes are shifted to get the right format
			Vector params = param.getParams();
			for (int i = 0; i < params.size(); i++) {
				int[] pinIndices = ((MioPinControl) params.get(i)).getPinIndices();
				int[] convertedIndices = shiftColumns(pinIndices);
				int[] oldPositionPins = ((MioPinControl) params.get(i)).getPinIndex();
				spanGrid.moveValues(oldPositionPins, convertedIndices);
			}

			addRunSpans(param, rowIndex);
		}
	}

	/**
	 * shifts the pin indexes to get the right format
	 */
	// index 54 goes to the last column, 55 to column 0, every other index one column to the right
	private int[] shiftColumns(int[] indices) {
		// Example: pin indices {0, 53, 54, 55} become columns {1, 54, 55, 0}, so index 55 lands in
		// column 0, which reloadRows hides in table3.
		int[] cols = new int[indices.length];
		for (int j = 0; j < cols.length; j++) {
			if (indices[j] == 54)
				cols[j] = 55;
			else if (indices[j] == 55)
				cols[j] = 0;
			else
				cols[j] = indices[j] + 1;
		}

		return cols;
	}

	// helper method to add cell spans, one for each run of consecutive enabled bits
	private void addRunSpans(ParamElement param, int rowIndex) {
		// Scans bits 0 to 54, where bit b belongs to column b + 1. Each maximal run of enabled
		// bits leads to one moveValues call for this row, with a column list covering exactly the
		// run's columns.
		if (param != null) {
			int prevIndex = -1;
			int runStart = -1;
			for (int bit = 0; bit < 55; bit++) {
				if (param.isBitEnabled(bit)) {
					int indexValue = bit + 1;
					// Moves bit to the first disabled bit after the run, or stops at 55. The outer
					// loop's increment then steps past that disabled bit, which cannot start a
					// run.
					while (bit < 55) {
						bit++;
						if (!param.isBitEnabled(bit))
							break;
					}
					int indexNext = bit;
					// Example: bits 3, 4 and 5 enabled and bit 6 disabled give indexValue 4 and
					// indexNext 6, so the columns passed are {4, 5, 6}, one per enabled bit.
					int[] tempArray = new int[indexNext - indexValue + 1];
					int newArraysize = 0;
					while (indexValue <= indexNext) {
						tempArray[newArraysize] = indexValue;
						++indexValue;
						++newArraysize;
					}
					int[] temp = new int[] { rowIndex };
					spanGrid.moveValues(temp, tempArray);
				}
			}
		}
	}

	/**
	 * Columns 1 to 54 get cellWidth and column 55 gets lastColumnWidth. Column 0 is collapsed to
	 * zero width because bankTable shows it instead. The row height matches the one
	 * resetBankColumns sets on bankTable, which keeps the two tables' rows level.
	 */
	@Override
	public void reloadRows() {
		for (int i = 1; i < 55; i++) {
			setColumnWidth(i, cellWidth);
		}
		// hide the first column
		TableColumn tableColumn = getColumn4(0);
		tableColumn.setMinWidth(0);
		tableColumn.setMaxWidth(0);
		tableColumn.setWidth(0);
		tableColumn.setPreferredWidth(0);

		setColumnWidth(55, lastColumnWidth);
		table3.setRowHeight(ComponentUtils.scaleFloat(30));
	}

	/**
	 * Removes columns 1 to 55 from bankTable's column model, leaving column 0 at headerWidth;
	 * columns already gone are skipped. Only view columns go, since the data model is shared with
	 * table3.
	 */
	public void resetBankColumns() {
		for (int i = 1; i < 56; i++) {
			TableColumn tableColumn = JTableUtils.getTableColumnByIndex(bankTable, i);
			if (tableColumn != null) {
				bankTable.removeColumn(tableColumn);
			}
		}
		JTableUtils.getTableColumnByIndex(bankTable, 0).setPreferredWidth(headerWidth);
		bankTable.setRowHeight(ComponentUtils.scaleFloat(30));
	}

	/**
	 * Creates the main table. Each time it is resized, bank0Panel is set back to sixteen cell
	 * widths and the bank strip is laid out again.
	 */
	@Override
	protected SortableTable createTable() {
		table3 = new GroupedTable(getResource());

		table3.addComponentListener(new ComponentListener() {

			@Override
			public void componentResized(ComponentEvent e) {
				bank0Panel.setSize(new Dimension(cellWidth * 16, ComponentUtils.scaleFloat(25)));
				bank0Panel.setPreferredSize(new Dimension(cellWidth * 16, ComponentUtils.scaleFloat(25)));
				contentPanel.updateUI();
			}

			@Override
			public void componentMoved(ComponentEvent e) {
			}

			@Override
			public void componentShown(ComponentEvent e) {
			}

			@Override
			public void componentHidden(ComponentEvent e) {
			}
		});

		return table3;
	}

	/**
	 * Starts from an empty HeaderColumnModel. Both tables then show the quick filter's display
	 * model built on it, so they list the same rows in the same order.
	 */
	private void createModel() {
		ArrayList list = new ArrayList();
		treeModel = new HeaderColumnModel(list);
		setModel4(treeModel);
		bankTable.setModel(table3.getQuickFilterField().getDisplayTableModel());
		table3.setModel(table3.getQuickFilterField().getDisplayTableModel());
	}

	/**
	 * Fills the tree model while the preference helper is flagged as restoring, then clears the
	 * flag. Each call adds to rowCount again.
	 */
	protected void refreshRows4() {
		TablePreferenceSupport helper = table3.getTableHelper();
		if (helper != null)
			helper.setRestoring(true);
		populateRows();
		onRefreshComplete();
		if (helper != null)
			helper.setRestoring(false);
		if (table3 instanceof CellState && table3.isEditable3())
			table3.isVisible2();
	}

	/**
	 * Turns sorting off on both tables. It installs the MIO header and CellGridUi on table3,
	 * blocks user resizing of every column, hides the tree handles and lines, and finally sizes
	 * the bank strip.
	 */
	public void configureTables() {
		if (table3 != null) {
			table3.setSortingEnabled(false);
			((GroupedTable) table3).setup(model, groups);
			for (int i = 0; i < table3.getColumnCount(); i++) {
				table3.getColumnModel().getColumn(i).setResizable(false);
			}
			table3.setUI(new CellGridUi());
			table3.setShowsRootHandles(false);
			table3.setShowTreeLines(false);

		}
		if (bankTable != null) {
			bankTable.setSortingEnabled(false);
		}
		updateSizes();
	}

	/**
	 * Expands the tree first when mode equals flatView, then clears and refills the rows; root
	 * handles are shown only when the view is not flat.
	 */
	public void setTreeMode(boolean mode) {
		if (mode && flatView || !mode && !flatView) {
			/*
			 * tricky: expand before you refresh, so that all the nodes will be
			 * expanded
			 */
			expandTreeModel();
		}
		table3.setShowsRootHandles(!flatView);
		onCleanup();
		refreshRows4();
	}

	/**
	 * Does nothing on an empty model. Otherwise it saves which nodes are expanded before clearing
	 * the rows and the row map.
	 */
	@Override
	public void onCleanup() {
		if (treeModel.getRowCount() > 0) {
			// very tricky: remember expansion state before we clear
			treeModel.pushExpandedState();
			treeModel.clear();
			clearRowMap();
		}
	}
	
	/**
	 * Wraps the header's current default renderer and top-aligns its output; the cast requires
	 * that renderer to return a JLabel.
	 */
	public void installHeaderRenderer(JTable table) {
		final TableCellRenderer defaultRenderer = table.getTableHeader().getDefaultRenderer();

		table.getTableHeader().setDefaultRenderer(new TableCellRenderer() {
			@Override
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus, int row,
					int col) {

				JLabel label = (JLabel) defaultRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

				label.setVerticalAlignment(SwingConstants.TOP);
				return label;
			}

		});
	}
	
	protected void setColumnWidth(int c, int width) {
		TableColumn column = getColumn4(c);
		if (column != null) {
			column.setPreferredWidth(width);
		}
	}

	/**
	 * Only ever raises the preferred width; a narrower width or a missing column leaves it
	 * unchanged.
	 */
	protected void widenColumn(int c, int width) {
		TableColumn column = getColumn4(c);
		if (column != null) {
			if (column.getPreferredWidth() < width) {
				column.setPreferredWidth(width);
			}
		}
	}

	protected TableColumn getColumn4(int columnId) {
		return JTableUtils.getTableColumnByIndex(table3, columnId);
	}

	private void onRefreshComplete() {
	}

	/**
	 *
	 * @return true if we are NOT displaying a tree-table
	 */
	public boolean isFlatView() {
		return flatView;
	}

	/**
	 *
	 * @param sortable
	 *            force the table into a flat view, with no expanders
	 */
	public void setSortable(boolean sortable) {
		// Turning sorting on also marks the view flat, and unsort clears any sort order already
		// applied, whichever way it is set.
		table3.setSortingEnabled(sortable);
		table3.unsort();
		this.flatView = sortable;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}

	public void addListener(StateListener stateListener) {
		listeners.add(stateListener);
	}

	/**
	 * Tree table used for both the left label table and the main grid. It turns off row and cell
	 * selection and makes cell bounds, hit testing and mouse motion follow spanGrid.
	 */
	protected class GroupedTable extends FilterableTreeTable {

		MioHeaderManager headerModel;
		Vector<ParamElement> rowGroups;

		public GroupedTable(Resource2 resource) {
			super(resource);
			setShowHorizontalLines(true);
			setShowVerticalLines(true);
			setCellSelectionEnabled(false);
			setRowSelectionAllowed(false);
		}

		/**
		 * Columns 0 to 55 each get a new ClockCellEditor over spanGrid; any other index gets null.
		 */
		@Override
		public TableCellEditor createColumnEditor(int col) {
			boolean doit = (col >= 0 && col < 56);
			if (doit)
				return new ClockCellEditor(spanGrid);
			else
				return null;
		}

		/**
		 * Replaces the header with a HeaderView driven by a MioHeaderManager over the model and
		 * row groups. Column reordering is off because getCellRect and paintCells treat view
		 * column positions as spanGrid columns.
		 */
		public void setup(HACGCJModel model, Vector<ParamElement> rowGroups) {
			this.rowGroups = rowGroups;
			headerModel = new MioHeaderManager(model, this.rowGroups);
			HeaderView headerView = new HeaderView(getColumnModel(), headerModel);
			headerView.setReorderingAllowed(false);
			headerView.setDefaultRenderer(new ComponentCellRenderer(headerModel));
			setTableHeader(headerView);
		}

		/**
		 * After the base handling, a table left with exactly one row has that row selected.
		 */
		@Override
		public void onPropertyChange(PropertyChangeEvent evt) {
			super.onPropertyChange(evt);
			// if there is ONE row in the table, select it.
			if (table3.getRowCount() == 1) {
				table3.setSelectedRow(table3.getRowAt(0));
			}

		}

		/**
		 * Column 0 and out-of-range cells keep the default bounds. A covered cell is first moved
		 * to its anchor by the offsets from spanGrid, and the anchor's values then give the height
		 * in rows and the width in columns. Example: an anchor at column 4 with values {1, 3} gets
		 * one row's height and the widths of columns 4, 5 and 6 added together, starting after
		 * columns 0 to 3.
		 */
		@Override
		public Rectangle getCellRect(int row, int col, boolean includeSpacing) {

			Rectangle rect = super.getCellRect(row, col, includeSpacing);
			if (row >= 0 && col >= 0 && getRowCount() > row && getColumnCount() > col && col != 0) {
				// spanGrid is indexed by the row number stored in the ParamNode, not by the view
				// row.
				int internalRowIndex = getRowNumber2(row);
				if (!spanGrid.isSelected(internalRowIndex, col)) {
					int tmpCol = col;
					row += spanGrid.getValues(internalRowIndex, tmpCol)[0];
					col += spanGrid.getValues(internalRowIndex, tmpCol)[1];
				}
				int[] spanGridValues = spanGrid.getValues(internalRowIndex, col);

				rect = new Rectangle();
				int cellHeight = rowHeight;
				// Assumes every row has the same height, rowHeight.
				rect.y = row * cellHeight;
				rect.height = spanGridValues[0] * cellHeight;

				int currentColIndex = 0;
				Enumeration<TableColumn> cols = getColumnModel().getColumns();
				// rect.x ends as the total width of the columns before col, and rect.width as
				// col's own width. The enumeration stops at col, so the loop below carries on from
				// the next column.
				while (cols.hasMoreElements()) {
					TableColumn column = cols.nextElement();
					rect.width = column.getWidth();
					if (currentColIndex == col)
						break;
					rect.x += rect.width;
					currentColIndex++;
				}

				for (int i = 0; i < spanGridValues[1] - 1; i++) {
					TableColumn column = cols.nextElement();
					rect.width += column.getWidth();
				}

				// Without spacing, half the intercell spacing is trimmed from each side.
				if (!includeSpacing) {
					Dimension spacing = getIntercellSpacing();
					rect.setBounds(rect.x + spacing.width / 2, rect.y + spacing.height / 2, rect.width - spacing.width, rect.height - spacing.height);
				}

			}
			return rect;
		}

		private int getRowNumber2(int row) {
			Row treeRow = getRowAt(row);
			assert treeRow instanceof ParamNode;
			int internalRowIndex = ((ParamNode) treeRow).getRowNumber();
			return internalRowIndex;
		}

		/**
		 * Maps a point to the anchor cell it falls in as {row, column}, using the same offsets as
		 * getCellRect, and returns {-1, -1} when no row lies under the point. Rows come from
		 * dividing y by rowHeight, so uniform row height is assumed.
		 */
		protected int[] cellAtPoint(Point point) {
			int[] tRCIndex = { -1, -1 };
			int row = point.y / rowHeight;
			if (row >= 0 && getRowCount() > row) {
				int col = getColumnModel().getColumnIndexAtX(point.x);
				int internalRowIndex = getRowNumber2(row);
				if (spanGrid.isSelected(internalRowIndex, col)) {
					tRCIndex[1] = col;
					tRCIndex[0] = row;
					return tRCIndex;
				}

				tRCIndex[1] = col + spanGrid.getValues(internalRowIndex, col)[1];
				tRCIndex[0] = row + spanGrid.getValues(internalRowIndex, col)[0];
				return tRCIndex;
			}
			return tRCIndex;
		}

		/**
		 * Recomputes the bank strip sizes only while a header column is being dragged; other
		 * margin changes do nothing here.
		 */
		@Override
		public void columnMarginChanged(ChangeEvent e) {
			if (getTableHeader().getResizingColumn() != null) {
				updateSizes();
			}
		}

		@Override
		public void columnSelectionChanged(ListSelectionEvent e) {
			repaint();
		}

		/**
		 * Each mouse movement starts editing the anchor cell under the pointer and gives focus to
		 * a GradientButton editor, so editors appear on hover before the normal motion handling
		 * runs.
		 */
		@Override
		protected void processMouseMotionEvent(MouseEvent e) {
			int tmpCol = cellAtPoint(e.getPoint())[1];
			editCellAt(cellAtPoint(e.getPoint())[0], tmpCol);
			Component editorComponent = getEditorComponent();
			if (editorComponent instanceof GradientButton) {
				((GradientButton) editorComponent).grabFocus();
			}
			super.processMouseMotionEvent(e);
		}

	}

	// paints the spanned cells of the table
	class CellGridUi extends BasicTreeTableUI {

		/**
		 * After the standard paint, draws each row whose strip meets the clip again, with the clip
		 * narrowed to the total column width, so merged cells are drawn over the standard ones.
		 * The original clip is restored at the end.
		 */
		@Override
		public void paint(Graphics g, JComponent c) {
			super.paint(g, c);
			Rectangle clip = g.getClipBounds();
			if (clip == null) {
				return;
			}
			Rectangle bounds = new Rectangle(clip);
			int tableWidth = table3.getColumnModel().getTotalColumnWidth();
			bounds.width = Math.min(bounds.width, tableWidth);
			g.setClip(bounds);
			int firstRow = 0;
			int lastRow = table3.getRowCount() - 1;
			Rectangle rowRect = new Rectangle(0, 0, tableWidth, table3.getRowHeight());
			rowRect.y = firstRow * rowRect.height;
			for (int row = firstRow; row <= lastRow; row++) {
				if (rowRect.intersects(bounds)) {
					paintCells(g, row);
				}
				rowRect.y += rowRect.height;
			}
			g.setClip(clip);
		}

		/**
		 * Walks the columns from 1 onward, painting each cell with the content of its anchor cell.
		 * Once a cell has been painted, the first cell outside the clip ends the row, since later
		 * columns lie further right.
		 */
		private void paintCells(Graphics g, int row) {
			Rectangle clip = g.getClipBounds();
			boolean painted = false;
			int columnCount = table3.getColumnCount();
			Row treeRow = table3.getRowAt(row);
			assert treeRow instanceof ParamNode;
			int internalRowIndex = ((ParamNode) treeRow).getRowNumber();
			for (int col = 1; col < columnCount; col++) {
				Rectangle cellRect = table3.getCellRect(row, col, true);
				int cellRow;
				int cellCol;
				if (spanGrid.isSelected(internalRowIndex, col)) {
					cellRow = row;
					cellCol = col;
				} else {
					cellRow = row + spanGrid.getValues(internalRowIndex, col)[0];
					cellCol = col + spanGrid.getValues(internalRowIndex, col)[1];
				}
				if (cellRect.intersects(clip)) {
					painted = true;
					paintCell(g, cellRect, cellRow, cellCol);
				} else if (painted) {
					return;
				}
			}
		}

		/**
		 * Draws the grid border, then either fits the active editor into the cell bounds or paints
		 * the renderer's component there through a new CellRendererPane.
		 */
		protected void paintCell(Graphics g, Rectangle cellRect, int row, int col) {
			Color oldColor = g.getColor();
			g.setColor(table3.getGridColor());
			g.drawRect(cellRect.x, cellRect.y, cellRect.width, cellRect.height);
			g.setColor(oldColor);
			cellRect.setBounds(cellRect.x, cellRect.y, cellRect.width, cellRect.height);
			if (table3.isEditing() && table3.getEditingRow() == row && table3.getEditingColumn() == col) {
				Component editorComponent = table3.getEditorComponent();
				editorComponent.setBounds(cellRect);
				editorComponent.validate();
			} else {
				TableCellRenderer renderer = table3.getCellRenderer(row, col);
				Component component = table3.prepareRenderer(renderer, row, col);
				CellRendererPane rendererPane = new CellRendererPane();
				if (component.getParent() == null) {
					rendererPane.add(component);
				}
				rendererPane.paintComponent(g, component, table3, cellRect.x, cellRect.y, cellRect.width,
						cellRect.height, true);
			}
		}
	}

	/**
	 * Builds the strip above the main table: Bank 0 and Bank 1 labels, each with a combo box bound
	 * to its bank parameter. The strip sits in a scroll pane without bars that uses the main
	 * scroll pane's horizontal model, so it slides with the table columns, and each horizontal
	 * scroll change lays out contentPanel again. It also puts an empty title label, headerWidth
	 * wide, above the left table, and returns the strip that the constructor keeps as
	 * contentPanel.
	 */
	public JComponent buildBankPanels() {
		ResourceComboBox bank0Combo = createBankParam(ClockRegisterIds.BANK0_PARAM);
		ResourceComboBox bank1Combo = createBankParam(ClockRegisterIds.BANK1_PARAM);

		RecordableLabel bank0Label = new RecordableLabel("  Bank 0  ", SwingConstants.LEFT);
		RecordableLabel bank1Label = new RecordableLabel("  Bank 1  ", SwingConstants.LEFT);

		bank0Panel = new TextPanel(new GridBagLayout()) {

			@Override
			protected void paintComponent(Graphics g) {
				// Paints only a one-pixel right border, on a copy of the graphics that is disposed
				// after use.
				Graphics2D g2 = (Graphics2D) g.create();
				g2.setStroke(new BasicStroke(1));
				g2.setPaint(Color.black);
				g2.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight());
				g2.dispose();
			}
		};
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		bank0Panel.add(bank0Label, gbc);
		gbc.weightx = 0.8;
		bank0Panel.add(bank0Combo);

		bank1Panel = new TextPanel(new GridLayout());

		Box box = Box.createHorizontalBox();
		box.add(bank1Label);
		box.add(bank1Combo);
		bank1Panel.add(box, BorderLayout.WEST);

		TextPanel banksPanel = new TextPanel(new GridBagLayout());

		gbc.weightx = 0.0;
		gbc.weightx = 0.0;
		banksPanel.add(bank0Panel, gbc);
		gbc.weightx = 1;
		banksPanel.add(bank1Panel, gbc);

		JScrollPane scrollPane = new JScrollPane(banksPanel);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		scrollPane.getHorizontalScrollBar().setModel(this.scrollPane.getHorizontalScrollBar().getModel());
		this.scrollPane.getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener() {

			@Override
			public void adjustmentValueChanged(AdjustmentEvent e) {
				contentPanel.updateUI();
			}
		});

		rightPanel.add(scrollPane, BorderLayout.NORTH);

		titleLabel = new RecordableLabel("");
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		titleLabel.setPreferredSize(new Dimension(headerWidth, ComponentUtils.scaleFloat(28)));
		titleLabel.setMinimumSize(new Dimension(0, 28));
		titleLabel.setMaximumSize(new Dimension(0, 28));
		Box titleBox = Box.createHorizontalBox();
		titleBox.add(titleLabel);
		leftPanel.add(titleBox, BorderLayout.NORTH);
		return banksPanel;
	}

	/**
	 * Holds bank0Panel at sixteen cell widths and sets contentPanel's preferred width to the full
	 * table width. Example before scaling: 54 * 25 + 180 + 55 = 1585 pixels.
	 */
	private void updateSizes() {
		bank0Panel.setSize(new Dimension(cellWidth * 16, ComponentUtils.scaleFloat(25)));
		bank0Panel.setMinimumSize(new Dimension(cellWidth * 16, ComponentUtils.scaleFloat(25)));
		bank0Panel.setPreferredSize(new Dimension(cellWidth * 16, ComponentUtils.scaleFloat(25)));

		contentPanel.setPreferredSize(new Dimension(cellWidth * 54 + headerWidth + lastColumnWidth, ComponentUtils.scaleFloat(25)));
		contentPanel.updateUI();
	}

	/**
	 * Called by the model this panel registered with in the constructor; it calls updateUI on the
	 * whole panel.
	 */
	@Override
	public void update(HACGCJModel customizerModel) {
		updateUI();
	}

	/**
	 * Looks up the bank parameter by its upper-cased id and binds a ParamComboBox to it, even when
	 * the lookup returns null.
	 */
	private ResourceComboBox createBankParam(String BankNum) {
		HACGCGuiParam guiParam = findGuiParam(BankNum.toUpperCase());
		String label = "MIO Table Parameter";
		return new ParamComboBox(model, guiParam, PAResource2.MIOTablePagePanel_MIO_TABLE_PARAMETER);
	}

	/**
	 * Returns the GUI parameter for key only when it is an HACGCGuiParam, otherwise null.
	 */
	private HACGCGuiParam findGuiParam(String key) {
		HACGPGuiParam param = (HACGPGuiParam) HACGCJModel.HACGPGuiParam_downcast(model.getCustomizer().getIpView().getGuiParam(key, false));
		if (param instanceof HACGCGuiParam) {
			return (HACGCGuiParam) param;
		}
		return null;
	}

	@Override
	public String getValueText() {	
		return null;
	}
	
	/**
	 * Collapses the tree, then acts only on the first ParamRow2 whose label equals name. A name
	 * with no match leaves everything collapsed and unselected.
	 */
	public void selectRowByName(String name) {
		Iterator<Row> iter = treeModel.getRows(true).iterator();
		table3.collapseAll();
		while (iter.hasNext()) {
			Row row = iter.next();
			if (row instanceof ParamRow2) {
				if (((ParamRow2) row).getLabel(true).equals(name)) {
					table3.removeRowTree((TreeRow) row);
					table3.setSelectedRow((TreeRow) row);
					break;
				}
			}
		}
	}

	@Override
	public void updateToolTip(HACGCJModel customizerModel) {
	}
	
	@Override
	public void apply(Cell cell, boolean b1, boolean b2, boolean b3, String valueString, String initialString, String param) {} 

}
