/*
 * Shows place metric characteristics as a table with one row per tile window, keeping either the
 * vertical windows or the horizontal ones. buildRows reads the helper's column names and
 * characteristics, derives each column's class, registers a congestion style per tile with the
 * helper and adds NA-only columns to leafColumnNames. createModel must run buildRows before
 * initColumns, because initColumns reads the columnClasses array that buildRows fills. The
 * top-cell columns are then grouped under a nested header, and each cell's renderer and editor are
 * chosen from its column's name and class.
 */
package ui.views.analysis;

import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnGroup;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.data.CellInstance;
import ui.data.SelectableObject;
import ui.data.device.tile.Tile;
import ui.data.reports.protobuf.RDA;
import ui.dlg.selectable.SelectableTablePanel;
import ui.menu.HighlightMenuBuilder;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.views.FloorplanView;

/**
 * Table of place metric characteristics, one row per tile window, limited to
 * either the vertical or the horizontal direction.
 */
public class GroupedTable extends DesignAnalysisTable {
	/**
	 * When true, only rows whose direction is Vertical are kept; when false, only Horizontal ones
	 * (case ignored).
	 */
	private boolean vertical;
	private ColumnModel columnInfos;
	private Class[] columnClasses;
	/**
	 * Model indices of the top-cell columns, found by initColumns; -1 means not found.
	 */
	private int cellNameIndex = -1;
	private int topCell2Index = -1;
	private int topCell3Index = -1;

	public GroupedTable(FloorplanView fpView, RdaReportModel helper,
			String hint, boolean vertical) {
		super(fpView, helper, hint);

		this.vertical = vertical;
	}

	@Override
	protected void createModel() {
		// Fetched only for the bounds checks on the top-cell indices below.
		List placeMetricColumnNames = null;

		if (helper != null)
			placeMetricColumnNames = helper.getPlaceMetricColumnNames();

		// Rows are built first because this fills columnClasses, which initColumns reads on the
		// next line.
		tableModel = new MaximumTableModel(buildRows());

		initColumns();

		tableModel.setColumnDefs(columnInfos);

		setModel(tableModel);

		table.setNestedTableHeader(true);
		NestedTableHeader header = (NestedTableHeader) table.getTableHeader();

		if (helper != null) {
			TableColumn toplevel = JTableUtils.getTableColumnByIndex(table, cellNameIndex);
			TableColumn topCell2 = null;
			TableColumn topCell3 = null;

			// Top Cell 2 and 3 join the group only when their index is positive and below the
			// column count. If the group ends up holding only the first top-cell column, the
			// nested header is switched off instead.
			TableColumnGroup topCells = new TableColumnGroup("Cell Names");

			topCells.add(toplevel);

			if (placeMetricColumnNames != null
					&& placeMetricColumnNames.size() > topCell2Index
					&& topCell2Index > 0) {
				topCell2 = JTableUtils.getTableColumnByIndex(table, topCell2Index);
				topCells.add(topCell2);
			}

			if (placeMetricColumnNames != null
					&& placeMetricColumnNames.size() > topCell3Index
					&& topCell3Index > 0) {
				topCell3 = JTableUtils.getTableColumnByIndex(table, topCell3Index);
				topCells.add(topCell3);
			}

			if (topCells.getChildCount() > 1) {
				header.addColumnGroup(topCells);
			} else
				table.setNestedTableHeader(false);
		}
	}

	@Override
	protected FilterableTable2 initTable2() {
		table = new FilterableTable2(tableModel, getResource()) {

			@Override
			public TableCellRenderer getCellRenderer(int row, int column) {
				TableCellRenderer r;
				// The view column is mapped to its model index, so the choice follows the column
				// after columns are reordered.
				int modCol = getColumnModel().getColumn(column).getModelIndex();
				Class colClass = columnClasses[modCol];
				String colName = tableModel.getColumnName(modCol);

				// Checks run in order. Top-cell columns come first, with the link renderer used
				// when the cell holds a LinkValue. Next the congestion column is drawn as a color
				// value, then model column 0 as the tile label, and finally String or numeric by
				// the class derived in buildRows.
				if (colName.contains(ResultsTableModel.topCellLabel)) {
					Object val = tableModel.getValueAt(row, modCol);
					if (val instanceof LinkValue) {
						r = new SelectLeafCellsEditor();
					} else {
						r = new SelectableTablePanel.BaseCellRenderer(GroupedTable.this);
					}
				} else {
					if (colName.equals(ResultsTableModel.congestionInWindowLabel)) {
						r = new ColorValueRenderer(GroupedTable.this, false);
					} else {
						if (modCol == 0)
							r = new TileLabelRenderer(GroupedTable.this);
						else {
							if (colClass == String.class)
								r = new SelectableTablePanel.BaseCellRenderer(GroupedTable.this);
							else
								r = new NumericCellRenderer(GroupedTable.this);
						}
					}

				}

				return r;
			}

			@Override
			public TableCellEditor getCellEditor(int row, int column) {
				TableCellEditor e = null;

				String colName = tableModel.getColumnName(getColumnModel().getColumn(column).getModelIndex());

				// Top-cell columns edit through SelectLeafCellsEditor, the same class that renders
				// their LinkValue cells; other columns use the default column editor.
				if (colName.contains(ResultsTableModel.topCellLabel)) {
					e = new SelectLeafCellsEditor();
				} else
					e = super.createColumnEditor(column);

				return e;
			}

		};

		table.setSortable(true);
		table.setDefaultRenderer(String.class, new SelectableTablePanel.BaseCellRenderer(this));
		setTransferHandler(createTransferHandler());

		return (FilterableTable2) table;
	}

	protected ArrayList<RowData> buildRows() {
		ArrayList<RowData> rows = new ArrayList<RowData>();

		if (helper != null) {
			List<String> placeMetricColumnNames = helper
					.getPlaceMetricColumnNames();

			// Column 0 holds the window name and stays String, because the loop below starts at
			// index 1. The other entries start null and are set there.
			columnClasses = new Class[placeMetricColumnNames.size()];
			columnClasses[0] = String.class;
			// Marks columns where some kept row holds a non-empty value that is neither a float
			// nor a percentage.
			boolean[] nonNumeric = new boolean[placeMetricColumnNames.size()];

			List<RDA.PB_RDAPlaceMetricCharacteristics> cs = helper
					.getPlaceMetricCharacteristics();
			HashMap<String, Boolean> hideMap = new HashMap<String, Boolean>();

			for (int r = 0; r < cs.size(); r++) {
				// Create a row based on the characteristics of the tile.
				List<String> rowData = new ArrayList<String>();
				RDA.PB_RDAPlaceMetricCharacteristics characteristics = cs.get(r);

				// With vertical true, the first test requires Vertical and the second passes. With
				// vertical false, the first passes and the second requires Horizontal. Rows with
				// any other direction are dropped.
				if (!vertical
						|| characteristics.getDirection().equalsIgnoreCase(
								"Vertical")) {
					if (vertical
							|| characteristics.getDirection().equalsIgnoreCase(
									"Horizontal")) {

						// The first column holds the window name.
						rowData.add(characteristics.getWindowName());

						String perc = "";
						HashMap<Integer, LinkValue> ltm = new HashMap<Integer, LinkValue>();

						// Fetch each metric value.
						for (int ci = 1; ci < placeMetricColumnNames.size(); ci++) {
							String str;

							str = helper.findPropertyValue(
									placeMetricColumnNames.get(ci),
									characteristics.getPropertyValuesMapList());

							if (placeMetricColumnNames.get(ci).equals(
									ResultsTableModel.congestionInWindowLabel)) {
								// Keeps the congestion text without its percent sign for the
								// tile's ColumnStyle; for example, 45% becomes 45.
								perc = str.replace("%", "");
							}

							if (placeMetricColumnNames.get(ci).contains(
									ResultsTableModel.topCellLabel)) {
								int total = characteristics
										.getInstanceDataCount();
								LinkValue struct = new LinkValue();

								struct.setLabel(str);

								// The rank is the last word of the column name. Top Cell 2 gives
								// 2, so instance data at index 1 is used when the tile has at
								// least 2 instances, and a zero instance pointer leaves the link
								// without a source.
								int lt = placeMetricColumnNames.get(ci)
										.lastIndexOf(" ");
								String tstr = placeMetricColumnNames
										.get(ci)
										.substring(
												lt,
												placeMetricColumnNames.get(
														ci).length()).trim();
								// If the last word is not a number, the LinkValue keeps only its
								// label.
								try {
									int top2num = Integer.parseInt(tstr);

									if (total >= top2num) {
										// Get the data for hyperlinks to
										// instances.
										RDA.PB_RDAInstanceData iData = characteristics
												.getInstanceData(top2num - 1);

										if (iData.getInstPtr() != 0) {
											struct.setSource(new CellInstance(
													iData.getInstPtr()));
										}
									}
								} catch (NumberFormatException nfe) {

								}

								ltm.put(ci, struct);
							}

							// A column is Float when some kept row holds a float or a percentage
							// and no kept row another non-empty value.
							if (columnClasses[ci] == null)
								columnClasses[ci] = String.class;

							// Empty or null values leave the class unchanged. Example: 12.5
							// parses, and 45% fails to parse but contains a percent sign, so both
							// keep the column Float. A value such as abc sets nonNumeric, after
							// which the column stays String for all later rows.
							if (str != null && !str.isEmpty()) {
								try {
									Float.parseFloat(str);

								} catch (NumberFormatException nfe) {
									if (!str.contains("%"))
										nonNumeric[ci] = true;
								}

								columnClasses[ci] = nonNumeric[ci] ? String.class : Float.class;
							}

							String key = placeMetricColumnNames.get(ci);

							if (hideMap.containsKey(key)) {
								Boolean b = hideMap.get(key);

								// An NA value keeps the current state; any
								// other value means the column is displayed.
								if (str != null && str.equals("NA"))
									hideMap.put(key, b);
								else
									hideMap.put(key, false);
							} else {
								// The first value decides: NA hides the
								// column, anything else displays it.
								if (str != null && str.equals("NA"))
									hideMap.put(key, true);
								else
									hideMap.put(key, false);
							}

							rowData.add(str);
						}

						// The congestion text is bound to the row's tile through the helper.
						Tile t = new Tile(characteristics.getTilePtr());
						ColumnStyle cs1 = new ColumnStyle(perc);
						// The style is registered per tile on each build; its name is the stripped
						// congestion text, or empty when there is no congestion column.
						helper.setEntryStyle(t, cs1);

						// Each row holds its values by column index, plus the LinkValues of its
						// top-cell columns in ltm.
						rows.add(new RowData(tableModel, t, helper, rowData,
								ltm));
					}
				}
			}

			// Columns holding only NA values.
			for (Map.Entry<String, Boolean> e : hideMap.entrySet()) {
				// Only kept rows update hideMap, so rows of the other direction never keep a
				// column visible.
				if (e.getValue())
					leafColumnNames.add(e.getKey());
			}
		}

		return rows;
	}

	@Override
	protected void addToolBarItems(ToolBarPanel toolBar) {
		addMetricsAction(toolBar);
		toolBar.addMarkButton();
	}

	protected void initColumns() {
		columnInfos = new ColumnModel();

		// Without a helper there are no columns, and the top-cell indices stay -1.
		List<String> cols = helper != null ? helper.getPlaceMetricColumnNames()
				: new ArrayList<String>();
		int count = cols.size();

		for (int i = 0; i < count; i++) {
			String col = cols.get(i);

			// Top Cell 1 is matched through the shared label constant, while Top Cell 2 and 3 are
			// matched by literal text.
			if (col.equals(ResultsTableModel.topCell1Label))
				cellNameIndex = i;
			if (col.equals("Top Cell 2"))
				topCell2Index = i;
			if (col.equals("Top Cell 3"))
				topCell3Index = i;

			// Column i takes the class that buildRows derived for it.
			columnInfos.addColumn(new ColumnInfo(i, columnClasses[i], col));
		}
	}

	@Override
	protected void populateMenu(JPopupMenu menu) {
		HighlightMenuBuilder mb = new HighlightMenuBuilder(view);
		JMenuItem item = mb.propertiesItem();

		menu.add(item);
		menu.addSeparator();

		mb.addSelectionMenus(menu);
	}

	@Override
	protected void doRemove(Iterator<? extends Object> it) {

	}

	@Override
	public void cleanup() {
		super.cleanup();
	}

	/**
	 * Renders tile labels with their icon and without the "Tile: " prefix.
	 */
	protected class TileLabelRenderer extends SelectableTablePanel.BaseCellRenderer {
		public TileLabelRenderer(SelectableTablePanel panel) {
			super(panel);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean selected, boolean hasFocus, int row,
				int col) {
			super.getTableCellRendererComponent(table, value, selected,
					hasFocus, row, col);
			// Only selectable values get an icon from the panel's source; other values keep what
			// the base renderer set.
			if (value instanceof SelectableObject) {
				SelectableObject t = (SelectableObject) value;
				Icon icon = GroupedTable.this.source.getIcon(t, true);

				setIcon(icon);
			}

			return this;
		}

		@Override
		protected void customizeStyledLabel(JTable table, Object value,
				boolean selected, boolean hasFocus, int row, int col) {
			super.customizeStyledLabel(table, value, selected, hasFocus, row,
					col);
            // For example, Tile: W1 becomes W1.
            setText(getText().replace("Tile: ", ""));

			ComponentUtils.addGrayParenStyle(this);
		}
	}

	/**
	 * Presentation details bound to a tile: a label, a color and a selection
	 * flag.
	 */
	protected static class ColumnStyle {
		/**
		 * In buildRows this is the congestion text without its percent sign.
		 */
		private String name;
		private Color color;
		private boolean selected;

		protected ColumnStyle(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Color getColor() {
			return color;
		}

		public void setColor(Color color) {
			this.color = color;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}

	@Override
	protected List getRowObjects() {
		// Each call rebuilds the rows from the helper. It also recomputes columnClasses, registers
		// the tile styles again and adds the NA-only column names to leafColumnNames again.
		return buildRows();
	}

	@Override
	protected SortableTable createTable() {
		return super.createTable();
	}
}
