/*
 * Builds a dashboard gadget that shows a table of report metrics. It has one row per selected
 * report present in the data source, a "Report" column, and one column per selected metric. update
 * rebuilds the panel through loadTable, which resolves the filtered steps with DashboardUtils,
 * sorts the entries by experiment and builds a fresh model. When the settings are collapsed,
 * metric columns with no non-zero number are hidden, and if no metric column remains visible an
 * unavailable panel is shown instead. loadTable and fillRows also refill the superclass's
 * selectedNames and selectedEntries.
 */
package ui.views.dashboard;

import com.jidesoft.grid.ColumnDraggableSupport;
import com.jidesoft.grid.RolloverTableUtils;
import com.jidesoft.grid.TableColumnChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.data.summary.ReportEntry;
import ui.data.summary.ReportMap;
import ui.data.summary.ResourceUsage;
import ui.dlg.base.SpreadsheetExportDialog;
import ui.e.icon.Icons;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.PAResource3;
import ui.utils.StringUtils2;
import ui.utils.collections.ColumnIndexSet;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.hints.OverlayPanel;
import ui.utils.table.FilterableTable2;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.views.summary.DashboardView;
import ui.resources.help.Descriptions;

public class ProjectDashboardPanel extends AbstractReportPanel {
	private JScrollPane scrollPane;
	private FilterableTable2 table;
	private ReportTableModel tableModel;
	private ColumnIndexSet hiddenColumns = new ColumnIndexSet();

	public ProjectDashboardPanel(DashboardView view, String title, ReportMap dataSource, GadgetSettings statistics) {
		super(view, title, dataSource, statistics);
		String tableName = "Project Dashboard Table";
		// Column 0 gets the icon renderer and every metric column the value renderer; a new
		// renderer is created on each call.
		this.table = new FilterableTable2(PAResource3.ProjectDashboardTablePanel_PROJECT_DASHBOARD_TABLE) {
			@Override
			public TableCellRenderer getCellRenderer(int row, int column) {
				if(column > 0) {
					return new ValueCellRenderer();
				}
				return new IconCellRenderer();
			}
		};
		// The popup check runs on both press and release because Swing platforms differ in which
		// event reports isPopupTrigger.
		MouseAdapter ml = new MouseAdapter() {

			@Override
			public void mouseMoved(MouseEvent e) {

			}

			@Override
			public void mousePressed(MouseEvent e) {
				if(SwingUtilities.isRightMouseButton(e) && e.isPopupTrigger()) {
					ComponentUtils.showPopupAtEvent(createPopupMenu(), e);
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if(SwingUtilities.isRightMouseButton(e) && e.isPopupTrigger()) {
					ComponentUtils.showPopupAtEvent(createPopupMenu(), e);
				}
			}

		};
		table.addMouseListener(ml);
		table.addMouseMotionListener(ml);
		RolloverTableUtils.install(table);
		update();
	}

	private JPopupMenu createPopupMenu() {
		JPopupMenu menu = new ResourcePopupMenu();
		Descriptions.nextTooltip = "Export the current table to a spreadsheet";

		ResourceMenuItem item;
		item = new ResourceMenuItem("Export to Spreadsheet...", PAResource3.ProjectDashboardTablePanel_EXPORT_TO_SPREADSHEET);
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				new SpreadsheetExportDialog(getProjectView().getWindow(), table).showCentered();
			}
		});
		menu.add(item);
		return menu;
	}

	@Override
	protected void update() {
		// The table is shown only when there are more metric columns (the column count minus the
		// Report column) than hidden ones. Example: Report + 3 metrics with 3 hidden gives 3 > 3,
		// which is false, so the unavailable panel is shown.
		removeAll();
		loadTable();
		if(table.getModel().getColumnCount() - 1 > hiddenColumns.size()) {
			this.scrollPane = new JScrollPane(table);
			scrollPane.setAutoscrolls(true);
			scrollPane.setBorder(null);
			scrollPane.addMouseWheelListener(new ScrollWheelForwarder(scrollPane));
			// The table, the header and 30 pixels of slack give a preferred height that fits every
			// row.
			int height = table.getPreferredSize().height + table.getTableHeader().getPreferredSize().height + 30;
			add(scrollPane, BorderLayout.CENTER);
			setPreferredSize(new Dimension(scrollPane.getPreferredSize().width, height));
			table.packColumns();
		} else {
			JPanel panel = createUnavailablePanel();
			panel.setOpaque(true);
			panel.setBackground(ReportDashboard.backgroundColor());
			ScrollPane sp = new ScrollPane(new OverlayPanel(panel));
			sp.setBorder(new PaddingBorder(1, 0, 0, 0));
			sp.setBackground(ReportDashboard.backgroundColor());
			sp.addMouseWheelListener(new ScrollWheelForwarder(sp));
			add(sp, BorderLayout.CENTER);
			setPreferredSize(ComponentUtils.scaledCopy(new Dimension(300, 60)));
		}
	}

	private void loadTable() {
		List<String> filteredSteps = this.statistics.getFilteredStepNames();
		List<GadgetSettings.ReportKey> filteredKeys = DashboardUtils.resolveReports(this.getProjectSettings(), filteredSteps);
		List<ReportEntry> filteredItems = DashboardUtils.filterExisting(dataSource.getReports(), filteredKeys);
		// With no matching entries the method returns before replacing the model, so update tests
		// the table's current model and hiddenColumns.
		if(filteredItems.size() == 0) {
			return;
		}
		Collections.sort(filteredItems, ReportEntry.comparatorByExperiment());
		ArrayList<String> columnNames = new ArrayList<>();
		columnNames.add("Report");
		for(String selectedColumn : statistics.getSelectedColumns()) {
			columnNames.add(selectedColumn);
		}
		ArrayList<Object> columnCategories = new ArrayList<>();
		if(statistics.getStepFilter().getScope().equals(ReportDashboard.RunType.IMPL)) {
			columnCategories.add("Implementation");
		} else {
			columnCategories.add("Synthesis");
		}
		ArrayList<ReportRow> rowData = new ArrayList<>();
		fillRows(filteredItems, rowData);
		tableModel = new ReportTableModel(columnNames, rowData);
		table.setModel(tableModel);
		// selectedNames is rebuilt so that it lists only the metric columns that stay visible.
		selectedNames.clear();
		hiddenColumns = new ColumnIndexSet();
		for(int col = 1; col < tableModel.getColumnCount(); col++) {
			// a column counts as unused when no row holds a non-zero number
			boolean zeroColumn = true;
			for(int row = 0; row < tableModel.getRowCount(); row++) {
				Object value = tableModel.getValueAt(row, col);
				// A column whose values are all zero or "NA" counts as unused, e.g. [0, "NA",
				// 0.0]; it is hidden only when collapsed is set.
				if(StringUtils2.isNumber(value) && !value.equals("NA")) {
					if(Double.valueOf(value.toString()) != 0) {
						zeroColumn = false;
						break;
					}
				}
			}
			if(zeroColumn && statistics.isCollapsed()) {
				hiddenColumns.addIndex(col);
			} else {
				selectedNames.add(tableModel.getColumnName(col));
			}
			if(statistics.isCollapsed()) {
				TableColumnChooser.hideColumns(table, hiddenColumns.toArray());
			}
		}
	}

	/**
	 * Each row starts with "experiment, label". Metrics are looked up by column name,
	 * ResourceUsage values are replaced by their percent, and a missing metrics object leaves
	 * "NA". selectedEntries is refilled in the same order as the rows.
	 */
	private void fillRows(List<ReportEntry> filteredItems, ArrayList<ReportRow> rowData) {
		selectedEntries.clear();
		for(ReportEntry item : filteredItems) {
			String name = new String(item.getExperimentName() + ", " + item.toReportKey().getReportLabel());
			ArrayList<Object> values = new ArrayList<>();
			values.add(name);
			selectedEntries.add(item.toReportKey());
			for(String selectedColumn : statistics.getSelectedColumns()) {
				Object val = "NA";
				if(item.getMetrics() != null) {
					if(item.getMetrics().getValues() != null) {
						val = item.getMetrics().getValues().get(selectedColumn);
						if(val instanceof ResourceUsage) {
							val = ((ResourceUsage)val).getPercent();
						}
					}
				}
				values.add(val);
			}
			rowData.add(new ReportRow(values));
		}

	}

	/**
	 * Column 0 is typed String and the rest Double. Columns are not draggable, so the Report
	 * column stays first.
	 */
	private class ReportTableModel extends AbstractTableModel implements ColumnDraggableSupport {
		private ArrayList<String> columnNames;
		private ArrayList<ReportRow> rows;

		public ReportTableModel(ArrayList<String> columnNames, ArrayList<ReportRow> rows) {
			super();
			this.columnNames = columnNames;
			this.rows = rows;
		}

		public int getRowCount() {
			return rows.size();
		}

		public int getColumnCount() {
			return columnNames.size();
		}

		@Override
		public String getColumnName(int column) {
			if(columnNames != null && column >= 0 && column < columnNames.size()) {
				return columnNames.get(column);
			}
			return "";
		}

		@Override
		public Class<?> getColumnClass(int column) {
			return column == 0 ? String.class : Double.class;
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			Object value = rows.get(rowIndex).getValueAt(columnIndex);
			return value;
		}

		public boolean isColumnDraggable(int column) {
			return false;
		}
	}

	private class ReportRow {
		ArrayList<Object> values;

		ReportRow(ArrayList<Object> values) {
			this.values = values;
		}

		/**
		 * An index out of range gives "" instead of throwing.
		 */
		public Object getValueAt(int column) {
			if(values != null && column >= 0 && column < values.size()) {
				return values.get(column);
			}
			return "";
		}

		public Icons getStatus() {
			return Icons.REPORT_GENERATED;
		}
	}

	class ValueCellRenderer extends NumberCellRenderer2 {
		public ValueCellRenderer() {
			super();
		}

		@Override
		public Component getTableCellRendererComponent(JTable targetTable, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			super.getTableCellRendererComponent(targetTable, value, isSelected, hasFocus, row, column);
			this.setHorizontalAlignment(SwingUtilities.RIGHT);
			customizeStyledLabel(targetTable, value, isSelected, hasFocus, row, column);
			return this;
		}

		@Override
		protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			super.customizeStyledLabel(table, value, isSelected, hasFocus, row, column);
			try {
				String text = String.format("%.3f", value);
				double valueDouble = Double.valueOf(value.toString());
				if(column > 0 && valueDouble > 0 && valueDouble < 1.0E-3) {
					text = "<0.001";
				} else if(valueDouble == 0) {
					text = "0";
				}
				if(statistics.getReportType2().isSameAs(ReportDashboard.ReportType.UTILIZATION)) {
					text += "%";
					if(valueDouble > 100.0) {
						setForeground(Color.RED);
					}
				} else {
					if(valueDouble < 0) {
						setForeground(Color.RED);
					}
				}
				setText(text);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Renders the report-name column with the generated-report icon added to it.
	 */
	public class IconCellRenderer extends NumberCellRenderer2 {

		@Override
		public Component getTableCellRendererComponent(JTable targetTable, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			super.getTableCellRendererComponent(targetTable, value, isSelected, hasFocus, row, column);
			setIcon(Icons.REPORT_GENERATED.getIcon());
			return this;
		}
	}

}
