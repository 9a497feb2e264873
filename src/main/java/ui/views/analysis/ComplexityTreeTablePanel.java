package ui.views.analysis;

import com.jidesoft.grid.SortableTable;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.table.TableCellRenderer;

import ui.data.CellInstance;
import ui.data.NetlistTreeView;
import ui.data.SelectableObject;
import ui.data.reports.protobuf.RDA;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.ProjectDesignWindow;
import ui.resources.Strings2;
import ui.e.icon.Icons;

/**
 * Tree table of complexity rows built from the report's complexity characteristics. Columns whose
 * values are all "0" or empty are hidden.
 */
@SuppressWarnings("unchecked")
class ComplexityTreeTablePanel extends BaseAnalysisPanel {

	private boolean hasSavedInstances = false;

	private ResourceToggleButton percentageToggle;

	private ColumnModel columnModel;

	private Class[] columnClasses;

	public ComplexityTreeTablePanel(ProjectDesignWindow designWindow, RdaReportModel model, String name){
		super(designWindow, model, name, Strings2.RDAComplexityTreeTablePanel_DESIGN_ANALYSIS_INST_TREE_TABLE);

		// A non-empty footer means the report saved instances, and that turns the notes on.
		String footer = model.getReportFooter(name);
		if ( footer != null && (!footer.isEmpty() ) ){
			hasSavedInstances = true;
		}
		// columnClasses is only assigned in collectNodes, so it is handed to the model after the
		// reload.
		reloadModel();
		((ReportTableModel)treeModel).applyColumnClasses(columnClasses);
	}

	@Override
	protected boolean showsNotes(){
		return hasSavedInstances;
	}

	// adds the 'Show Percentage' toggle to the tool bar.
	@Override
	protected void configureButtons(ToolBarPanel toolBar){
		percentageToggle = new ResourceToggleButton("Show Percentage", Strings2.RDAComplexityTreeTablePanel_SHOW_PERCENTAGE); //$NON-NLS-1$
		percentageToggle.setAction(new ShowPercentageAction());
		percentageToggle.setIcon(Icons.PERCENT.getIcon());
		toolBar.addButton(percentageToggle);
	}

	private class ShowPercentageAction extends AbstractAction {
		@Override
		public void actionPerformed( ActionEvent e ) {
			// The percent mode lives in the report model, and the repaint makes the renderers pick
			// it up.
			boolean selected = percentageToggle.isSelected();
			helper.setShowPercent(selected);
			table.repaint();
		}
	}

	@Override
	public void afterBuild(){
		if (percentageToggle != null){
			// Syncs the toggle with the percent state kept in the report model.
			percentageToggle.setSelected(helper.isShowPercent());
		}
		super.afterBuild();
	}

	@Override
	protected SortableTable createTable() {
		table = new FilterableTreeTable(getResource()){
			@Override
			public String getToolTipText(MouseEvent e){
				int mouseCol = columnAtPoint(e.getPoint());
				Object valueAt = getValueAt(rowAtPoint(e.getPoint()), mouseCol);
				// Over an instance row the tooltip shows its site region and master cell name.
				// Anything else falls back to the default tooltip.
				if ( valueAt != null && valueAt instanceof ComplexityRowBase ) {

					SelectableObject obj = ((ComplexityRowBase) valueAt).getNode();
					if ( obj instanceof CellInstance ) {
						CellInstance instance = (CellInstance) obj;
						return instance.getSiteRegion(source.getProjectState()) + " (" + instance.getMasterCell().getName() + ")";
					}
				}

				return super.getToolTipText(e);
			}

			// the tree renderer for the first column, the numeric renderer for columns that are not String columns
			@Override
			public TableCellRenderer createColumnRenderer(int column){
				if ( column == 0 ) {
					TableCellRenderer renderer = ComplexityTreeTablePanel.this.new NetlistCellRenderer(ComplexityTreeTablePanel.this);
					return renderer;
				}
				else if ( columnClasses != null && columnClasses.length > column && columnClasses[column] != String.class){
					TableCellRenderer renderer = ComplexityTreeTablePanel.this.new NumericCellRenderer(ComplexityTreeTablePanel.this);
					return renderer;
				}
				return super.createColumnRenderer(column);
			}
		};
		return table;
	}

	protected void createModel(){
		ArrayList nodes = new ArrayList();

		// The model starts empty; populateRows adds the rows.
		DefaultReportModel defaultTreeModel = new DefaultReportModel(nodes);
		treeModel = defaultTreeModel;

		buildColumns();
		// Every column is declared as String here. The real classes come from columnClasses.
		defaultTreeModel.setColumnInfos(columnModel);

		setModel4(treeModel);
	}

	@Override
	protected void populateRows() {
		ArrayList<PropertyRow> netlistRows = new ArrayList<PropertyRow>();

		LinkedHashMap<String, PropertyRow> nodes = collectNodes();
		Set<String> keyset = nodes.keySet();
		boolean hasNetlist = false;
		// The "(top)" row is stored under "netlist" and becomes the root.
		if (keyset.contains("netlist")) {
			addRowAfter(null, nodes.get("netlist"), true);
			hasNetlist = true;
		}
		ArrayList<String> sortedNodeKeys = new ArrayList<String>();
		sortedNodeKeys.addAll(keyset);

		// remove this netlist node, we already added
		sortedNodeKeys.remove("netlist");

		// nodes without a parent path in the map go to the top level, under the netlist if there is one.
		String pathKey;
		// Keys are '/' paths, and each row goes under its nearest ancestor present in the map. For
		// example, "a/b/c" goes under "a" when "a/b" is absent.
		for (String key : sortedNodeKeys ) {
			pathKey = parentPath(key);
			while (!keyset.contains(pathKey) && !pathKey.isEmpty()) {
				pathKey = parentPath(pathKey);
			}
			if (pathKey.isEmpty()) {
				if ( !hasNetlist ) {
					addRowAfter(null, nodes.get(key), true);
				}
				else {
					addRowAfter(nodes.get("netlist"), nodes.get(key), true);
				}
			}
			else {
				PropertyRow row = nodes.get(key);
				// instances listed by the design data are collected and moved to the top level below
				if ( row.getNode() instanceof CellInstance ) {
					CellInstance inst = (CellInstance) row.getNode();
					if ( topLevelInstances().contains(inst) ) {
						netlistRows.add(row);
					}
				}
				addRowAfter(nodes.get(pathKey), nodes.get(key), true);
			}
		}

		// Top-level instances were first placed under their path parent. Here they are moved to
		// the root, or under the netlist when there is one.
		for (PropertyRow row : netlistRows) {
			removeRow(row);
			if ( !hasNetlist ) {
				addRowAfter(null, row, true);
			}
			else {
				addRowAfter(nodes.get("netlist"), row, true);
			}
		}
	}

	/**
	 * Returns the key up to its last '/', so "a/b/c" gives "a/b". A key without '/' gives "".
	 */
	private String parentPath(String key) {
		// split only on the last path name.
		int index = key.lastIndexOf("/");

		String result = "";
		if (index != -1) {
			result = key.substring(0, index);
		}

		return result;
	}

	/**
	 * Builds one row per characteristic that has property values. Instances are keyed by site
	 * region and other rows by their first value. A repeated key replaces the earlier row but
	 * keeps its position. This also sets columnClasses and the hidden columnNames.
	 */
	private LinkedHashMap<String, PropertyRow> collectNodes(){
		LinkedHashMap<String, PropertyRow> nodes = new LinkedHashMap<String, PropertyRow>();

		List<RDA.PB_RDAComplexityCharacteristics> characteristics = helper.getInstanceComplexityCharacteristics();
		List<String> columnNames = helper.getComplexityColumnNames();
		columnClasses = new Class[columnNames.size()];
		// Marks columns where some row holds a non-empty value that is not a float.
		boolean[] nonNumeric = new boolean[columnNames.size()];

		HashMap<String, Boolean> removeColumnNames = new HashMap<String, Boolean>();

		String[] values;
		RDA.PB_RDAComplexityCharacteristics current;
		for (int i = 0; i < characteristics.size(); i++) {
			current = characteristics.get(i);
			ArrayList<String[]> rowValues = new ArrayList<String[]>();
			if (current.getPropertyValuesMapList().size() > 0) {
				for (int x=0; x<columnNames.size();x++){
					values = helper.findValueParts(columnNames.get(x), current.getPropertyValuesMapList());
					// dynamically set our column data types
					if (columnClasses[x] == null) {
						columnClasses[x]=String.class;
					}

					if (values[0] != null && !values[0].isEmpty()) {
						try
						{
							Float.parseFloat(values[0]);
							if (!nonNumeric[x]) {
								columnClasses[x]=Float.class;
							}
						}
						catch( NumberFormatException nfe ) {
							// not a number, the column becomes a String column
							nonNumeric[x] = true;
							columnClasses[x]=String.class;
						}
					}

					// track the columns whose values are all zero or empty.
					String key = columnNames.get(x);
					if ( removeColumnNames.containsKey(key) ) {
						Boolean removeCell = removeColumnNames.get(key);
						// A null value counts as a value and keeps the column visible.
						if (values[0] != null && (values[0].equals("0") || values[0].isEmpty())){
							// keep the previous state if no value is here.
							removeColumnNames.put(key, removeCell.booleanValue());
						}
						else {
							// set to false as soon as we see a value at this row
							removeColumnNames.put(key, false);
						}
					}
					else {
						if (values[0] != null && (values[0].equals("0") || values[0].isEmpty())){
							// add true
							removeColumnNames.put(key, true);
						}
						else {
							// add false
							removeColumnNames.put(key, false);
						}
					}
					rowValues.add(values);
				}

				PropertyRow node = null;
				// An instance pointer of 0 means the row has no cell instance.
				if (current.getInstPtr() != 0) {
					CellInstance instance = new CellInstance(current.getInstPtr());
					node = new PropertyRow(treeModel, instance, rowValues, helper);
					String instSearchLabel = instance.getSiteRegion(helper.getDesignData().getNetlist());
					nodes.put(instSearchLabel, node);
				}
				else {
					// without an instance the first value of the row is used as its label
					if ( rowValues.size() > 0 ) {
						String nodeName = rowValues.get(0)[0] != null ? rowValues.get(0)[0] : "";
						if ( nodeName.equals("(top)") ) {
							//we will associate collection node with the netlist
							NetlistTreeView netlist = helper.getDesignData().getNetlist();
							nodes.put("netlist", new PropertyRow(treeModel, netlist, rowValues, helper));
						}
						else {
							nodes.put(nodeName, new PropertyRow(treeModel, null, rowValues, helper));
						}

					}
				}
			}
		}
		Iterator<Map.Entry<String, Boolean>> iterator = removeColumnNames.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Boolean> next = iterator.next();
			// Only columns with "0" or empty values in every row end up hidden.
			if (next.getValue().booleanValue() == true) {
				this.columnNames.add(next.getKey());
			}
		}

		return nodes;
	}

	protected void buildColumns(){
		columnModel = new ColumnModel();

		List<String> columnNames = helper.getComplexityColumnNames();
		int colCount = columnNames.size();
		String name;
		for (int i=0; i<colCount; i++ ) {
			name = columnNames.get(i);
			columnModel.addColumn(new ColumnInfo(i, String.class, name));
		}

	}

	@Override
	public void cleanup(){
		super.cleanup();
	}


	/** The top-level instances, cached after the first call. */
	private java.util.Set<CellInstance> topInstances;

	/**
	 * The instances directly inside the top cell of the design; empty without design data.
	 */
	private java.util.Set<CellInstance> topLevelInstances() {
		if (topInstances == null) {
			topInstances = new java.util.HashSet<>();
			if (helper.getDesignData() != null && helper.getDesignData().getTop() != null
					&& helper.getDesignData().getTop().getCell() != null) {
				ui.data.ahier.InstanceSequence instances = helper.getDesignData().getTop().getCell().getInstances();
				while (instances.hasNext()) {
					CellInstance instance = instances.nextInstance();
					if (instance != null) {
						topInstances.add(instance);
					}
				}
			}
		}
		return topInstances;
	}
}
