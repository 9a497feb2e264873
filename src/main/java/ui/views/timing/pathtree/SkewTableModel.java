/*
 * Adds column kind 3 to the base layout, plus kind 4 when the label contains "SKEW" in any letter
 * case; the label must be non-null here.
 */
package ui.views.timing.pathtree;

import java.util.List;

public class SkewTableModel extends TimingTreeTableModel {

	public SkewTableModel(List<PathRow> rows, String label) {
		super(rows, label);
	}

	@Override
	protected void configureColumns() {
		super.configureColumns();
		
		columnConfig.addColumn(3);
		
		if(label.toUpperCase().contains("SKEW"))
			columnConfig.addColumn(4);
	}
}
