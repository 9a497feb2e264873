/*
 * Tree-table row for a named group with an integer count and a list of items. The first name is
 * wrapped as the row's selectable value, which getLabel displays. Column 1 shows the value label
 * when the report source is single-valued; every other case reads names by column index. cleanup
 * drops the report, the node and the names, so it should be the last call made on the row.
 */
package ui.views.utilization;

import java.util.ArrayList;

import ui.data.SelectableObject;
import ui.data.reports.Report2;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;

public class UtilizationGroupRow extends TreeRow {
	
	protected Report2 reportSource;
	
	protected int value;
	
	protected SelectableObject node;

	protected ArrayList<String> names;
	
	protected String valueLabel;
	
	protected boolean selected;

	protected boolean overThreshold;
	
	public UtilizationGroupRow(ExpandableTableModel model, int count, ArrayList<String> names, String value, ArrayList<String> items, Report2 repSource) {
		super(model);

		this.reportSource = repSource;
		
		this.value = count;
		this.names = names;
		this.valueLabel = value;
		this.items = items;

		selected = false;
		
		// The names list must hold at least one entry, otherwise this throws
		// IndexOutOfBoundsException.
		this.node = new SlrConnectivitySelectable(this.names.get(0));
		
	}

	ArrayList<String> items;
	
	/**
	 * Returns the value
	 */
	@Override
	public SelectableObject getValue2() {
		return node;
	}
	
	public ArrayList<String> getItems(){
		return items;
	}
	
	@Override
	public String getLabel(boolean select) {
		return node == null? "" : getValue2().toString();
	}
	
	public void setSelected(boolean select){
		this.selected = select;
	}
	
	/** Marks a row whose percentage is 100 or more. */
	public void setOverThreshold(boolean state) {
		this.overThreshold = state;
	}

	public int getValue(){
		return value;
	}
	

	@Override
	public void cleanup() {
		
		reportSource = null;
		node = null;
		names.clear();
		
		super.cleanup();
	}

	/**
	 * Apart from column 1 in single-value mode, the cell is names.get(column), so names needs an
	 * entry for every column that is displayed.
	 */
	@Override
	public Object getRawValue(int column) {
    	if (column == 1) { 
    		if (reportSource.isSingleValue()) return valueLabel;
        	if (column < names.size()) {
        		return names.get(column);
        	}
    	}
    	return names.get(column);
    }

}
