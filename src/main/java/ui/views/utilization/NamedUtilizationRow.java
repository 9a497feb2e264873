/*
 * Utilization row that can carry an explicit display name and a text label. Column 0 returns the
 * name if one is set, otherwise the row object itself. Column 1 returns the label in summary mode,
 * otherwise the amount. getCellText returns the label, or an empty string, for every column.
 */
package ui.views.utilization;

import ui.data.NetlistTreeView;
import ui.utils.table.ExpandableTableModel;

class NamedUtilizationRow extends BaseUtilizationRow {

	String m_name = null;
	
	String label;

	public NamedUtilizationRow(ExpandableTableModel model, NetlistTreeView value, float amount, String label, PercentageAwareModel source) {
		super(model, value, amount, source);
		this.label = label;
	}
	
	public void setName(String name) {
		m_name = name;
	}

	@Override
	public String getName() {
		return m_name; // can be null
	}
	
	@Override
	public Object getRawValue(int column) {
		switch (column) {
    		case 0:
    			return m_name == null? this : m_name;
    		case 1: 
    			if (source.isSummary()) {
    				return label;
    			}
        		// The amount is returned as a float only when its fractional part exceeds 0.001.
        		// For example, 2.5 stays 2.5 while 3.0004 becomes 3. A negative amount such as
        		// -2.5 gives -0.5 here and so shows as -2.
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
