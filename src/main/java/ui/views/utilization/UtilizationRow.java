/*
 * Utilization row for either a cell instance with a float amount or a netlist cluster with an
 * integer count. It keeps its own reference to the model for the summary check. Column 0 returns
 * the row itself and column 1 returns the label or the amount; other columns return null.
 * getCellText returns the label, or an empty string, for every column.
 */
package ui.views.utilization;

import ui.data.CellInstance;
import ui.data.netlist.NetlistCell;
import ui.utils.table.ExpandableTableModel;

class UtilizationRow extends BaseUtilizationRow {

	PercentageAwareModel source;

	String label;
	
	public UtilizationRow(ExpandableTableModel model, CellInstance value, float amount, String label, PercentageAwareModel source) {
		super(model, value, amount, source);
		this.source = source;
		this.label = label;
	}

	public UtilizationRow(ExpandableTableModel model, NetlistCell value, int amount, String label, PercentageAwareModel source) {
		super(model, value, amount, source);
		this.source = source;
		this.label = label;
	}

    @Override
    public Object getRawValue(int column) {
		switch (column) {
		case 0: return this;
		case 1: 
			if (source.isSummary()) {
				return label;
			}
    		// In non-summary mode the amount is a float only when its fractional part is above
    		// 0.001. For example, 4.25 stays 4.25 while 4.0005 becomes 4.
    		if (amount - (int)amount > 0.001) return amount;
    		return (int)amount;
		}
    	return null;
    }

	@Override
	public String getCellText(int column) {
		return label != null? label : "";
	}

	
}
