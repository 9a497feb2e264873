/*
 * Extends the base layout of tree column and slack column with column kind 3, titled "Clock Net",
 * followed by kind 7.
 */
package ui.views.timing.pathtree;

import java.util.List;

public class ClockNetTableModel extends TimingTreeTableModel {
	public ClockNetTableModel(List<PathRow> rows, String label) {
		super(rows, label);
	}
	
	@Override
	protected void configureColumns() {
		super.configureColumns();
		
		columnConfig.addNamedColumn(3, "Clock Net");
		columnConfig.addColumn(7);
	}
}
