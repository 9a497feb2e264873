/*
 * Shows window-complexity results from the report model as a table with one row per window, where
 * each row carries a CongestionWindow built from the window's tiles and an optional node.
 * createModel calls buildRows first because buildRows fills columnClasses, which buildColumnInfo
 * and configureRenderers read afterwards. Cell values are kept as raw and percentage pairs, and
 * the percentage toggle flips a flag on the shared helper that every ComplexityRow reads when its
 * cells are drawn. The context menu acts on the congestion regions that were selected when it
 * opened.
 */
package ui.views.analysis;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.common.XmlNode;
import ui.data.device.CongestionWindow;
import ui.data.device.tile.Tile;
import ui.data.reports.protobuf.RDA;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.CommandId;
import ui.menu.HighlightMenuBuilder;
import ui.menu.ResourceMenuItem;
import ui.resources.Strings2;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.FloorplanView;
import ui.e.icon.Icons;

public class WindowComplexityPanel extends DesignAnalysisTable {

	private ColumnModel columnInfos;
	/**
	 * Value class for each column, decided in buildRows and replaced each time the rows are
	 * rebuilt.
	 */
	private Class [] columnClasses;
	private ResourceToggleButton percentToggle;
	
	public WindowComplexityPanel(FloorplanView view, RdaReportModel rptModel, String name) {
		super(view, rptModel, name);
	}
	@Override
	protected void createModel() {
		// buildRows must run before buildColumnInfo and configureRenderers because it allocates
		// and fills columnClasses.
		tableModel = new RowTableModel(buildRows());
		buildColumnInfo();
		tableModel.setColumnDefs(columnInfos);
		setModel(tableModel);
		configureRenderers();
	}
	
   /**
    * Configures renderer for selectable objects
    */
   protected void configureRenderers(){
      TableColumnModel columnModel = table2.getColumnModel();
      int columnCount = table2.getColumnCount();
      
      // Column 0 holds the window object and gets a renderer that draws its icon.
      columnModel.getColumn(0).setCellRenderer(new ComplexityCellRenderer(this));
      
      // String columns keep the default renderer. Every other column, including one whose class is
      // still null, gets NumericCellRenderer.
      for (int i=1; i<columnCount; i++){
         if (columnClasses[i] == String.class){
         }
         else{
            columnModel.getColumn(i).setCellRenderer(new DesignAnalysisTable.NumericCellRenderer(this));
         }
      }
   }
	
	protected ArrayList<ComplexityRow> buildRows() {
		
		ArrayList<ComplexityRow> rows = new ArrayList<ComplexityRow>();
		
		// The same name list drives both the cell lookup and the column classes, so its order
		// defines the column order.
		List<String> columnNames = helper.getWindowComplexityColumnNames();
		columnClasses = new Class[columnNames.size()];
		// Marks columns where some row holds a non-empty value that is neither a float nor a percentage.
		boolean[] nonNumeric = new boolean[columnNames.size()];
		
		List<RDA.PB_RDAWindowComplexityCharacteristics> windowComplexityRows = helper.getWindowComplexityCharacteristics();
		
		// For each column, the value stays true while every value seen so far is "0" or empty; any
		// other value, including null, sets it to false for good.
		HashMap<String, Boolean> columnToMaxMap = new HashMap<>();
		
		for (int i = 0; i < windowComplexityRows.size(); i++) {
			
			List<String[]> valueParts = new ArrayList<>();
			RDA.PB_RDAWindowComplexityCharacteristics winCompRow = windowComplexityRows.get(i);
			
			String windowName = "";
			
			for (int j = 0; j < columnNames.size(); j++) {
				String columnName = columnNames.get(j);
				
				// findValueParts returns this column's raw value first and its percentage second.
				String[] pair = helper.findValueParts(columnName, winCompRow.getPropertyValuesMapList());
				if (j ==0){
					// The first column's raw value names the window.
					windowName = pair[0];
				}
				// A column is Float when some row holds a number and no row another non-empty
				// value. With no rows, every entry stays null.
				if (columnClasses[j] == null){
					columnClasses[j] = String.class;
				}
				// Traced over the rows of one column: "3" then "4.5" leaves Float; "3" then "abc"
				// marks the column non-numeric, so it is String from then on; "40%" fails to parse
				// but is not marked, so "3" then "40%" stays Float.
				if (pair[0]!= null && !pair[0].isEmpty()){
					try{
						float cellVal = Float.parseFloat(pair[0]);
					}catch (NumberFormatException e)
					{
						if (!pair[0].contains("%")){
							nonNumeric[j] = true;
						}
					}
					columnClasses[j] = nonNumeric[j] ? String.class : Float.class;
					
				}
				String columnKey = columnNames.get(j);
				if (columnToMaxMap.containsKey(columnKey)){
					Boolean check = false;
					check = columnToMaxMap.get(columnKey);
					// The previous flag is kept only for "0" or empty values, so a column holding
					// "0", "", "0" stays true, while "0", "2" turns false.
					if (pair[0] != null && (pair[0].equals("0") || pair[0].isEmpty())){
						
						columnToMaxMap.put(columnKey, check);
					}else{
						columnToMaxMap.put(columnKey, false);
					}				} 
				else {
					if (pair[0] != null && (pair[0].equals("0") || pair[0].isEmpty())){
						columnToMaxMap.put(columnKey, true); //assume the column has zeros for all values
					}else{
						columnToMaxMap.put(columnKey, false);
					}
				}
				
				valueParts.add(pair);
			}
			
			CongestionWindow dataPoint = new CongestionWindow(windowName);

			// Only the first two tile pointers set the first and second tiles; any further ones
			// are only recorded in the arrays.
			int[] tileRows = new int[winCompRow.getTilePtrsCount()];
			int[] tileCols = new int[winCompRow.getTilePtrsCount()];
			for (int j = 0; j < winCompRow.getTilePtrsCount(); j++) {
				Tile tile = new Tile(winCompRow.getTilePtrs(j));
				tileRows[j] =tile.getRowIndex(); 
				tileCols[j] =tile.getColumnIndex();
				if (j == 0){ 
					dataPoint.setFirstTile(tile);
				}
				if (j ==1){
					dataPoint.setSecondTile(tile);
				}
			}
			
			// add all tiles between first and second tiles to the representative rectangle
			if (tileRows.length == 2){
			   // Rows and columns are sorted separately, so the two tiles may be any pair of
			   // opposite corners; for example, row 5 column 2 and row 3 column 4 span rows 3 to 5
			   // and columns 2 to 4, which is nine tiles.
			   Arrays.sort(tileRows);
			   Arrays.sort(tileCols);
			   
			   for (int j = tileRows[0]; j <= tileRows[1]; j ++){
			      for (int k = tileCols[0]; k<=tileCols[1]; k++){
			         // getTile takes the column index first and the row index second; tiles
			         // already in the window are not added twice.
			         Tile tile = view.getDevice().getTile(k, j);
			         if (!dataPoint.getTiles().contains(tile)){
			            dataPoint.addTile(tile);
			         }
			      }
			   }
			}


			if (winCompRow.hasWindowHxmelement()){
				long nodeId = winCompRow.getWindowHxmelement();
				// A node id of 0 counts as absent even when the field is set.
				if (nodeId != 0){
					dataPoint.addNode(new XmlNode(nodeId, dataPoint));
				}
			}
			
			// Each row gets the shared helper, so the percentage toggle affects all rows at once.
			ComplexityRow compRow = new ComplexityRow(tableModel, dataPoint,helper,valueParts);
			rows.add(compRow);
		}
		
		return rows;
	}

	@Override
	protected void addToolBarItems(ToolBarPanel buttonPanel) {
		buttonPanel.addCommandToComponent(CommandId.SCHEMATIC, this, "");
		buttonPanel.addMarkButton();
		
		// The toggle's selection state is copied to the helper each time the toggle is clicked.
		percentToggle = new ResourceToggleButton("Show Percentage",
				Strings2.RDAWindowComplexityTablePanel_SHOW_PERCENTAGE);
		percentToggle.setAction(new ShowPercentageAction());
		percentToggle.setIcon(Icons.PERCENT.getIcon());
		buttonPanel.addButton(percentToggle);
	}
	protected void buildColumnInfo()
	{
		columnInfos = new ColumnModel();
		List<String>columnNames = new ArrayList<>();
		// With no helper, the column model stays empty; otherwise each column's class comes from
		// columnClasses, so buildRows must already have run with the same name list.
		if (helper != null){
			columnNames = helper.getWindowComplexityColumnNames();
		}
		
		for (int i = 0; i < columnNames.size(); i++) {
			String colName = columnNames.get(i);
			String description = "Add column info";
			
			ColumnInfo info = null;
			info = new ColumnInfo(i, columnClasses[i], colName, description);
			columnInfos.addColumnInfo(info);
		}
		
	}
	private class ShowPercentageAction extends AbstractAction{
		@Override
		public void actionPerformed(ActionEvent event){
			// Only the flag changes before the repaint; rows reread it when cells are drawn, so
			// the model does not need rebuilding.
			helper.setShowPercent(percentToggle.isSelected());
			table2.repaint();
		}
	}

	@Override
    protected void populateMenu(JPopupMenu menu){
		SelectionModel2 selectionModel = getSelectionState();
		// The selected congestion regions are captured once here, so every menu action uses the
		// selection as it was when the menu opened.
		final ArrayList<SelectableObject> congestionRegions = selectionModel.getObjectsOfTypes(new ObjectType2[] {
				ObjectType.CONGESTION_REGION });
		
		HighlightMenuBuilder highlightMenuBuilder = new HighlightMenuBuilder(view);
		menu.add(highlightMenuBuilder.propertiesItem());
		menu.addSeparator();
		ResourceMenuItem selectTiles = new ResourceMenuItem("Select Tiles", Strings2.RDAWindowComplexityTablePanel_SELECT_TILES);
		selectTiles.setToggled(false);
		
		selectTiles.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				selectTiles(congestionRegions);
			}
		});
		
		ResourceMenuItem selectLeafCells = new ResourceMenuItem("Select Leaf Cells", Strings2.RDAWindowComplexityTablePanel_SELECT_LEAF_CELLS);
		selectLeafCells.setToggled(false);
		selectLeafCells.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				selectLeafCells(congestionRegions);
			}
		});
		
		menu.add(selectTiles);
		menu.add(selectLeafCells);
		menu.addSeparator();
		
		addHighlightMenu(menu, congestionRegions);
		
		ResourceMenuItem unHighlightLeafCells = new ResourceMenuItem("Unhighlight Leaf Cells", Strings2.RDAWindowComplexityTablePanel_UNHIGHLIGHT_LEAF_CELLS);
		unHighlightLeafCells.setToggled(false);
		unHighlightLeafCells.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				unhighlightLeafCells(congestionRegions);
			}
		});
		
		// The unhighlight item's enabled state is set from the same captured regions.
		updateUnhighlightEnabled(unHighlightLeafCells, congestionRegions);
		menu.add(unHighlightLeafCells);
		menu.addSeparator();
		highlightMenuBuilder.addSelectionMenus(menu);
	}
	
	@Override
	protected void doRemove(Iterator<? extends Object> iterator) {

	}
	
	protected class ComplexityCellRenderer extends SelectableTablePanel.BaseCellRenderer{

		public ComplexityCellRenderer(SelectableTablePanel panel)
		{
			super(panel);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			// Values that are SelectableObjects get their icon from source.getIcon; other values
			// keep the base renderer's icon.
			if (value instanceof SelectableObject){
				SelectableObject obj = (SelectableObject) value;
				setIcon(source.getIcon(obj, true));
			}

			return this;
		}
		
		@Override
		protected void customizeStyledLabel(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column)
		{
			super.customizeStyledLabel(table, value, isSelected, hasFocus, row, column);

			ComponentUtils.addGrayParenStyle(this);
		}

	}
	@Override
	protected List getRowObjects()
	{
		// Rebuilds the rows from the report on each call, which also resets columnClasses.
		return buildRows();
	}
	@Override
	public void cleanup() {

		super.cleanup();
	}

}
