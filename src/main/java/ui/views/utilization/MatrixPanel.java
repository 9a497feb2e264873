/*
 * Shows a report table as a read-only Swing grid with a search toolbar above it. The constructor
 * copies the report's header row into a column model, and copies each body row plus an optional
 * total row into list-backed rows. It then sets a table model over these rows and builds the
 * toolbar against the same table, which also serves as the filter controller for searches. Once
 * the rows are loaded, every column except the first gets a right-aligning number renderer. init
 * has to run before the renderers are set, because the column count comes from the model that init
 * installs.
 */
package ui.views.utilization;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

import ui.data.reports.ReportTable;
import ui.data.reports.RowIterator;
import ui.data.reports.StringIterator;
import ui.dlg.base.FilterController;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTable2;
import ui.views.ProjectDesignWindow;

public class MatrixPanel extends SearchPanel {
	
	/** connectivity matrix details table **/
	private static final String connectivityTableId = "slr_connectivity_matrix_table";
	
	/** ProjectDesignWindow reference **/
	private final ProjectDesignWindow context;

	private FilterableTable2 matrixTable;
	private AbstractTableModel tableModel;
	private ColumnModel columnModel;
	
	private ReportTable matrixData;
	
	protected ToolBarPanel matrixPanel;

	private String sectionName;

	/**
	 * Creates new instance of <code>MatrixPanel</code> class.
	 * 
	 * @param context
	 *            the design window to whom this panel is relevant
	 * @param matrixData
	 *            the report table shown in the panel table
	 * @param sectionName
	 *            the section name of the panel
	 */
	public MatrixPanel(ProjectDesignWindow context, ReportTable matrixData, String sectionName) {
		super((Resource2) null);
		
		setLayout(new BorderLayout());
		
		// set window context
		this.context = context;
		
		this.matrixData = matrixData;
		
		this.sectionName = sectionName;
		
		matrixTable = new FilterableTable2((Resource2) null);
		// Users can select only one contiguous block of rows at a time.
		matrixTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		init();
		createMatrixPanel();
		
		ScrollPane scrollPane = new ScrollPane(matrixTable);
		add(matrixPanel, BorderLayout.NORTH);
		add(scrollPane, BorderLayout.CENTER);
		
		matrixTable.reloadRows();
		// The renderers are attached after the model is set, because the column count is read from
		// that model.
		TableColumnModel tcm = matrixTable.getColumnModel();
		final int columnCount = matrixTable.getColumnCount();
		// The loop starts at 1, so the first column keeps the table's default renderer. For
		// example, with a four-cell header, columns 1 to 3 are right-aligned.
		for (int i = 1; i < columnCount; i++) {
			tcm.getColumn(i).setCellRenderer(new RightAlignedRenderer());
		}
		
	}
	
	/**
	 * Return the dialog's recipe\section name.
	 */
	public String getSectionName() {
		return sectionName;
	}
	
	/**
	 * Makes one String column per header cell, in header order, and stores the result in the
	 * columnModel field. init uses that field and ignores the return value. An empty first header
	 * is shown as "SLR".
	 */
	private ColumnModel buildColumns() {
		columnModel = new ColumnModel();
		StringIterator headerRow = matrixData.getHeaderRow().cellIterator();
		int i = 0;
		while (headerRow.hasNext()) {
			String header = headerRow.nextValue();
			if (i == 0) {
				columnModel.addColumn(new ColumnInfo(i, String.class, StringUtils2.isNotEmpty(header) ? header : "SLR"));
			} else if (i > 0) {
				columnModel.addColumn(new ColumnInfo(i, String.class, header));
			}
			i++;
		}
		return columnModel;
	}
	
    /**
     * Constructs main panel.
     * 
     */
    private void createMatrixPanel() {
    	
        // set main panel = place for filter bar and matrix details table
        matrixPanel = new ToolBarPanel("slr_matrix", null, context);
        matrixPanel.setOrientation(SwingConstants.VERTICAL);
        createSearchAction(this, matrixPanel, this, connectivityTableId);
    }
	
	/**
	 * Each report row becomes a MatrixRow whose value list is filled after the row is created.
	 * Because the row keeps a reference to that list, values added later are still seen. The total
	 * row is appended last, so it appears at the bottom of the grid.
	 */
	private void init() {
		buildColumns();
		ArrayList<MatrixRow> matrixRows = new ArrayList<MatrixRow>();
		tableModel = new MatrixTableModel(columnModel, matrixRows);
		RowIterator rowIterator = matrixData.rowIterator();
		while (rowIterator.hasNext()) {
			StringIterator cellIterator = rowIterator.nextRow().getCells().cellIterator();
			ArrayList<Object> rows = new ArrayList<Object>();
			MatrixRow matrixRow = new MatrixRow(rows);
			while (cellIterator.hasNext()) {
				Object cell = cellIterator.nextValue();
				rows.add(cell);
			}
			matrixRows.add(matrixRow);
		}
		
		// The total row is optional: it is skipped when the row is null or when its iterator is
		// null.
		if (matrixData.getTotalRow() != null) {
			StringIterator totalIterator = matrixData.getTotalRow().cellIterator();
			if (totalIterator != null) {
				ArrayList<Object> rows = new ArrayList<Object>();
				MatrixRow matrixRow = new MatrixRow(rows);
				while (totalIterator.hasNext()) {
					Object cell = totalIterator.nextValue();
					rows.add(cell);
				}
				matrixRows.add(matrixRow);
			}
		}
		
		matrixTable.setModel(tableModel);
		// Tells the table that every row has changed so it rebuilds its view.
		tableModel.fireTableDataChanged();
	}
	
	@Override
	public FilterController getFilterController() {
		return matrixTable;
	}
	
	/**
	 * Column names and classes come from the ColumnModel and cell values come from the MatrixRow
	 * list. No cell is editable, because isCellEditable keeps AbstractTableModel's default of
	 * false.
	 */
	private class MatrixTableModel extends AbstractTableModel {

		private ColumnModel columns;
		
		private ArrayList<MatrixRow> rows;

		public MatrixTableModel(ColumnModel columns, ArrayList<MatrixRow> rows) {
			this.columns = columns;
			this.rows = rows;
		}
		
		@Override
		public String getColumnName(int column) {
			return columns.getColumnName(column);
		}

		@Override
		public Class<?> getColumnClass(int column) {
			return columns.getColumnClass(column);
		}

		public int getRowCount() {
			return rows.size();
		}

		public int getColumnCount() {
			return columns.getColumnCount();
		}

		/**
		 * A row index out of range makes ArrayList throw. An out-of-range column is handled by
		 * MatrixRow instead.
		 */
		public Object getValueAt(int row, int column) {
			MatrixRow matrixRow = rows.get(row);
			return matrixRow.getCellValue(column);
		}
	}
	
	private class MatrixRow {

		private ArrayList<Object> values;
		
		public MatrixRow(ArrayList<Object> values) {
			this.values = values;
		}
		
		/**
		 * Returns null instead of throwing for a negative column or one past the end, so a row
		 * shorter than the header shows empty trailing cells.
		 */
		public Object getCellValue(int column) {
			if (values != null && column >= 0 && column < values.size()) {
				return values.get(column);
			}
			return null;
		}
		
	}
	
	/**
	 * Keeps NumberCellRenderer2's output and only forces right alignment when the component it
	 * returns is a JLabel.
	 */
	private class RightAlignedRenderer extends NumberCellRenderer2 {

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			Component tableCellRendererComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if (tableCellRendererComponent instanceof JLabel) {
				((JLabel)tableCellRendererComponent).setHorizontalAlignment(JLabel.RIGHT);
			}
			return tableCellRendererComponent;
		}
	}

}
