/*
 * Shows a hierarchical connectivity-utilization report as a sortable tree table in which each
 * report row becomes a group row with its child rows nested beneath it. The constructor builds the
 * columns from the report header, installs the cell renderers and loads every row into the tree
 * model. The last header value of each row is not shown as a column; it becomes a name string
 * ending in a percent sign and sets an over-threshold flag. A toolbar toggle switches a shared
 * display-options object between number and percent mode, and the rows, the sort comparator and a
 * secondary model all read that mode. Pressing on selected rows passes the items they carry to the
 * project data for selection.
 */
package ui.views.utilization;

import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.FilterableTableHeaderCellDecorator;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumnModel;

import ui.data.reports.CellIterator;
import ui.data.reports.ChildIterator;
import ui.data.reports.Report2;
import ui.data.reports.ReportHeader;
import ui.data.reports.ReportTable;
import ui.data.reports.RowIterator;
import ui.data.reports.RowNode;
import ui.data.reports.StringIterator;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.collections.ColumnIndexSet;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.propertyeditor.TableCells;
import ui.e.icon.Icons;

public class ConnectivityUtilizationPanel extends ScrollableTreePanel {

	private static final String TABLE_NAME = "slr_connectivity_utilization_table";

	private PercentageAwareModel secondaryModel;
	private final ProjectDesignWindow parentView;
	/**
	 * Package-visible because the sort comparator reads its percent mode through the table's
	 * owner. The same object is handed to every row, so one setPercentMode call switches the whole
	 * tree.
	 */
	ui.data.reports.Report2 displayOptions;
	private ColumnModel columnDefinitions;
	private JideSplitPane splitPane;
	private ReportTable report;
	protected ToolBarPanel toolbar;
	private ResourceToggleButton percentToggle;
	private ResourceToggleButton unusedToggle;
	/**
	 * Index of the last header value, set by buildColumns. The row builders read the percent
	 * figure from this position, so buildColumns must run before any rows are loaded.
	 */
	private int percentColumn;
	private String sectionName;

	public ConnectivityUtilizationPanel(ProjectDesignWindow parentFrame, PercentageAwareModel secondaryModel, ReportTable report,
			Report2 displayOptions, String sectionName) {
		super(parentFrame, true, null);
		this.parentView = parentFrame;
		this.displayOptions = displayOptions;
		this.secondaryModel = secondaryModel;
		this.report = report;
		this.sectionName = sectionName;
		// table3 already exists when the superclass constructor returns, because createTable is
		// the override that assigns it. Single-interval selection keeps onPressed to one
		// contiguous block of rows.
		table3.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		table3.setShowsRootHandles(true);
		renameComponents(sectionName);
		setupData();
	}

	protected void initComponents() {
		this.expandAll();
		initLayout();
		splitPane = createSplitPane();
		if (splitPane != null) {
			this.add(splitPane, BorderLayout.CENTER);
		}

		createToolbar();
		// Caps only the height. For example, a preferred height of 400 with a scaled cap of 150
		// makes the panel ask for 150 and keep its preferred width.
		int height = Math.min(getPreferredSize().height, ComponentUtils.scaleFloat(150));
		setPreferredSize(new Dimension(getPreferredSize().width, height));
	}

	/*
	 * Clears the panel and gives it a border layout, so the split pane built next takes its
	 * centre alone.
	 */
	private void initLayout() {
		removeAll();
		setLayout(new BorderLayout());
	}

	private void setupData() {
		populate();
	}

	private void populate() {
		// The renderers are attached to the columns of the model that createModel installs, so
		// they are set after it. createModel also fixes percentColumn, which loadRows needs.
		createModel();
		setupFirstColumnRenderer();
		applyCellRenderers();

		// All rows are added while the model is flagged as adjusting, and the flag is cleared once
		// the load is done.
		treeModel.setAdjusting(true);
		loadRows();
		treeModel.setAdjusting(false);
	}

	private JideSplitPane createSplitPane() {
		JideSplitPane splitPane = new ProportionalSplitPane(SwingConstants.HORIZONTAL);
		((JideBoxLayout) splitPane.getLayout()).setResetWhenInvalidate(true);

		ScrollPane pane = new ui.utils.swing.wrap.ScrollPane(this.table3);
		// After wrapping, the table's parent takes the table's background, so space not covered by
		// rows matches the table.
		this.table3.getParent().setBackground(this.table3.getBackground());
		// The vary constraint lets the scroll pane take the space left over in the split pane.
		splitPane.add(pane, "vary");

		return splitPane;
	}

	/*
	 * Installs the percent cell renderer on every column except the first one.
	 */
	private void applyCellRenderers() {

		TableColumnModel tcm = this.table3.getColumnModel();
		int size = this.table3.getColumnCount();

		// Starts at 1 because column 0, the connectivity name, gets a text renderer in
		// setupFirstColumnRenderer. Each column receives its own renderer instance.
		for (int column = 1; column < size; column++) {

			tcm.getColumn(column).setCellRenderer(new PercentCellRenderer(this));
		}
	}

	@Override
	protected SortableTable createTable() {
		table3 = new ConnectivityTable(this, this.getResource());
		AutoFilterTableHeader header = new AutoFilterTableHeader(this.table3.getColumnModel()) {
			@Override
			public void customizeRendererComponent(Component rendererComponent, int viewRowIndex, int columnIndex,
					Rectangle cellRect) {

				// Centres the header text before the base decorator runs; the cast assumes the
				// header renderer is a JLabel.
				JLabel label = (JLabel) rendererComponent;
				label.setHorizontalAlignment(SwingConstants.CENTER);
				label.setText(label.getText());
				super.customizeRendererComponent(rendererComponent, viewRowIndex, columnIndex, cellRect);
			}
		};
		// The auto-filter controls are off and the decorator draws no vertical line, so the header
		// looks like a plain native header.
		header.setAutoFilterEnabled(false);
		header.setUseNativeHeaderRenderer(true);
		((FilterableTableHeaderCellDecorator) header.getFilterableTableHeaderCellDecorator())
				.setShowVerticalLine(false);
		this.table3.setTableHeader(header);

		return table3;
	}

	private void createModel() {
		ArrayList rootNodes = new ArrayList<>();
		ReportTableModel model = new ReportTableModel(rootNodes);
		this.treeModel = model;
		model.setColumnDefs(buildColumns());
		setModel4(this.treeModel);
	}

	private void createToolbar() {

		toolbar = new ToolBarPanel(ViewType2.UTILIZATION_SLR_CLB_LOGIC_RESULTS, parentView);
		toolbar.setOrientation(SwingConstants.VERTICAL);
		// The collapse and expand buttons share one action instance, which tells them apart by the
		// action command.
		createSearchAction(this, toolbar, this, TABLE_NAME);
		ExpandCollapseAction expander = new ExpandCollapseAction();
		toolbar.addNamedButton("collapse_all", "Collapse All", null, this, expander, TABLE_NAME);
		toolbar.addNamedButton("expand_all", "Expand All", null, this, expander, TABLE_NAME);

		percentToggle = new ResourceToggleButton("Show Percentage", null);
		toolbar.addButton(percentToggle);
		percentToggle.setAction(new PercentToggleAction());
		percentToggle.setIcon(Icons.PERCENT.getIcon());

		refresh();
	}

	public void refresh() {
		toolbar.refreshAll();
	}

	public String getSectionName() {
		return sectionName;
	}

	@Override
	protected void populateMenu(JPopupMenu menu) {
	}

	private void setupFirstColumnRenderer() {
		this.table3.getColumnModel().getColumn(0).setCellRenderer(new TableCells.TextFieldRenderer());
	}

	@Override
	public void onCleanup() {
		this.treeModel.clear();
	}

	private void loadRows() {
		loadReportRows();
	}

	private ColumnModel buildColumns() {

		columnDefinitions = new ColumnModel();

		ReportHeader header = report.getHeader();
		// the last header column holds the percentage
		this.percentColumn = header.getColumnCount() - 1;
		StringIterator values = header.valueIterator();
		int colCounter = 0;

		// Example: header values Name, A, B, C and Pct give percentColumn 4 and the columns
		// Connectivity (String) and A, B, C (Float). The loop stops at Pct, so the percentage
		// never gets a column. Column 0 is always titled Connectivity, whatever the header says.
		while (values.hasNext()) {
			String headerName = values.nextValue();

			if (colCounter == 0) {
				ColumnInfo col = new ColumnInfo(colCounter, String.class, "Connectivity");
				columnDefinitions.addColumn(col);
			} else {

				if (colCounter >= percentColumn) {
					break;
				}

				ColumnInfo col = new ColumnInfo(colCounter, Float.class, headerName);
				columnDefinitions.addColumn(col);
			}

			colCounter++;
		}

		return columnDefinitions;
	}

	private boolean loadReportRows() {

		boolean proceed = false;
		buildRowTree(report);

		return proceed;
	}

	private void buildRowTree(ReportTable report) {
		RowIterator rows = report.rowIterator();
		ArrayList rootNodes = new ArrayList<>();

		// A null iterator means no rows, and addRows then receives an empty list.
		while (rows != null && rows.hasNext()) {
			boolean isOverThreshold = false;
			ArrayList<String> percentages = new ArrayList<>();
			ArrayList<String> numbers = new ArrayList<>();
			RowNode node = rows.nextRow();
			String name;
			ReportHeader rowHeader = node.getHeader();
			StringIterator values = rowHeader.valueIterator();
			ArrayList<String> headerValues = new ArrayList<>();

			if (values != null) {

				while (values.hasNext()) {
					String headerName = values.nextValue();
					headerValues.add(headerName);
				}

				// Top-level rows keep values 0 through percentColumn inclusive, so their list
				// includes the percentage. Every row header must carry at least percentColumn + 1
				// values, or get throws IndexOutOfBoundsException.
				for (int count = 0; count <= percentColumn; count++) {
					percentages.add(headerValues.get(count));
				}
				// Example with percentColumn 4 and values x, 10, 20, 30, 120: the name becomes
				// 120% and the row is flagged. A value of 99.5 gives 99.5% with no flag, and
				// non-numeric text keeps its text plus % with no flag.
				name = headerValues.get(percentColumn) + "%";
				try {
					if (Double.parseDouble(headerValues.get(percentColumn)) >= 100) {
						isOverThreshold = true;
					}
				} catch (NumberFormatException e) {
					// ignore
				}

				CellIterator cells = rowHeader.cellIterator();
				while (cells != null && cells.hasNext()) {
					numbers.add(cells.nextValue());
				}
			} else {
				name = "N/A";
			}

			UtilizationGroupRow groupRow = new UtilizationGroupRow(this.treeModel, 0, percentages, name, numbers,
					displayOptions);
			groupRow.setOverThreshold(isOverThreshold);
			rootNodes.add(groupRow);
			// Children are walked depth-first, so each subtree is attached before the next
			// top-level row is read. All top-level rows go to the model in one addRows call at the
			// end.
			ChildIterator children = node.childIterator();

			while (children != null && children.hasNext()) {
				RowNode newNode = children.nextRow();
				addChildRows(newNode, groupRow);
			}
		}

		this.treeModel.addRows(rootNodes);
	}

	private void addChildRows(RowNode node, UtilizationGroupRow owningRow) {
		ArrayList<String> percentages = new ArrayList<>();
		ArrayList<String> numbers = new ArrayList<>();
		String name = "";
		boolean isOverThreshold = false;
		ReportHeader rowHeader = node.getHeader();
		RowNode row = node;
		ReportHeader header = row.getHeader();
		StringIterator values = header.valueIterator();
		ArrayList<String> headerValues = new ArrayList<>();
		if (values != null) {

			while (values.hasNext()) {
				String headerName = values.nextValue();
				headerValues.add(headerName);
			}

			// Child rows stop before percentColumn, so unlike top-level rows their percentage list
			// leaves out the percent value itself.
			for (int count = 0; count < percentColumn; count++) {
				percentages.add(headerValues.get(count));
			}

			String headerName = headerValues.get(percentColumn);

			// An empty percent value leaves the name empty, but parsing it then fails and the name
			// becomes N/A. Any non-numeric value also gives N/A here, whereas top-level rows keep
			// the text.
			if (StringUtils2.isNotEmpty(headerName)) {
				name = headerName + "%";
			}

			try {
				// Uses >= 100, so exactly 100 counts as over threshold.
				if (Double.parseDouble(headerName) >= 100) {
					isOverThreshold = true;
				}
			} catch (NumberFormatException e) {
				name = "N/A";
			}

			CellIterator cells = header.cellIterator();
			while (cells != null && cells.hasNext()) {
				numbers.add(cells.nextValue());
			}

		} else {
			name = "N/A";
		}

		UtilizationGroupRow groupRow = new UtilizationGroupRow(this.treeModel, 0, percentages, name, numbers,
				displayOptions);
		groupRow.setOverThreshold(isOverThreshold);
		owningRow.addChild(groupRow);
		ChildIterator children = node.childIterator();

		while (children != null && children.hasNext()) {
			RowNode newNode = children.nextRow();
			addChildRows(newNode, groupRow);
		}
	}

	/*
	 * Right-aligns the values and paints values above 100 in red.
	 */
	private class PercentCellRenderer extends BaseCellRenderer {

		public PercentCellRenderer(SelectableTablePanel root) {
			super(root);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {

			Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if (c instanceof JLabel) {
				((JLabel) c).setHorizontalAlignment(SwingConstants.RIGHT);

				// Only ReportNode rows are coloured; other rows keep whatever colours the base
				// renderer set.
				TreeRow rowObj = getRowFor(getObjectAtView(row));

				if (rowObj instanceof ReportNode) {

					// Removing the percent sign lets 120% and 120 both parse as 120.
					String valStr = ((ReportNode) rowObj).getAlternateName(toViewRow(table, column)).replace("%", "");
					try {
						// Only values strictly above 100 turn red, so 100 keeps the default colour
						// here even though row building flags it. Setting null in the other case
						// resets the colour on the reused renderer component.
						if (Double.parseDouble(valStr) > 100) {
							c.setForeground(Color.red);
						} else {
							c.setForeground(null);
						}

					} catch (NumberFormatException e) {
						// ignore
					}
				}
			}
			return c;
		}
	}

	private class BaseCellRenderer extends SelectableTablePanel.BaseCellRenderer {

		public BaseCellRenderer(SelectableTablePanel root) {
			super(root);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {

			Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			return c;
		}

	}

	private class ExpandCollapseAction extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent event) {
			// Any command other than expand_all collapses.
			if ("expand_all".equals(event.getActionCommand()))
				table3.expandAll();
			else
				table3.collapseAll();
		}
	}

	/*
	 * Switches the table between percentage and number values and updates the button caption.
	 */
	private class PercentToggleAction extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {

			boolean percentSelected = percentToggle.isSelected();
			// The display options shared with the rows and the comparator get the same mode as the
			// secondary model, and the repaint makes the renderers fetch the values again.
			displayOptions.setPercentMode(percentSelected);
			secondaryModel.setPercentMode(percentSelected);
			table3.repaint();
			if (percentSelected) {
				percentToggle.setTipCaptionAndResource("Show Percentage", null);
			} else {
				percentToggle.setTipCaptionAndResource("Show Number", null);
			}
		}
	}

	ResourceToggleButton getPercentToggle() {
		return percentToggle;
	}

	private class UnusedColumnsAction extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {

			// Selecting hides the zero columns and changes the caption to Show Unused; deselecting
			// restores every column.
			if (unusedToggle.isSelected()) {

				hideZeroColumns(true);
				unusedToggle.setTipCaptionAndResource("Show Unused", null);

			} else {
				hideZeroColumns(false);
				unusedToggle.setTipCaptionAndResource("Hide Unused", null);
			}
		}
	}

	/**
	 * Hides the columns whose value in the first row is "0" or "0.00%", or shows all columns again.
	 */
	protected void hideZeroColumns(boolean detectZeros) {
		ColumnIndexSet hiddenCols = new ColumnIndexSet();
		// Only the first row is inspected, so a column counts as unused when that row holds
		// exactly the string 0 or 0.00%. Column 0 is never hidden, and the model needs at least
		// one row. Example: first-row values name, 0, 12, 0.00% hide columns 1 and 3.
		for (int count = 1; count < table3.getColumnCount(); count++) {

			if (treeModel.getTypedRow(0).getValueAt(count).equals("0")
					|| treeModel.getTypedRow(0).getValueAt(count).equals("0.00%")) {
				hiddenCols.add(count);
			}
		}
		if (detectZeros)
			TableColumnChooser.hideColumns(table3, hiddenCols.toArray());
		else
			TableColumnChooser.showAllColumns(table3);
	}

	@Override
	public void cleanup() {
		secondaryModel = null;
		super.cleanup();
	}

	private void renameComponents(String section) {
		Resource2 res = table3.getResource();
		if (res == null)
			return;
		// Example: resource name res and section A give res(A), which names both the table and the
		// panel, while the search text field becomes res(A)_SEARCH_FIELD.
		String name = res.getResourceName() + "(" + section + ")";

		table3.setResource(null);
		table3.setName(name);
		setResource(null);
		setName(name);
		QuickFilterField filterField = getFilterField();
		if ((filterField != null) && (filterField.getTextField() != null))
			filterField.getTextField().setName(name + "_SEARCH_FIELD");
	}

	@Override
	protected void onPressed() {
		int[] rows = table3.getSelectedRows();
		ArrayList allNodes = new ArrayList<>();
		for (int i = 0; i < rows.length; i++) {
			// Each view row is mapped through the table's model wrappers to its model index before
			// lookup. The cast holds because every row built here is a UtilizationGroupRow.
			int modelIndex = TableModelWrapperUtils.getActualRowAt(table3.getModel(), rows[i], treeModel);
			Object o = treeModel.getTypedRow(modelIndex);
			UtilizationGroupRow groupRow = (UtilizationGroupRow) o;
			if (groupRow.getItems() != null)
				allNodes.addAll(groupRow.getItems());
		}
		// Selection is passed on only when at least one item was collected; rows whose item list
		// is null add nothing.
		if (allNodes.size() > 0)
			parentView.getProjectDataJ().selectItems(allNodes, this);
	}
}
