/*
 * Builds the wide column layout: after the base tree column and kind 5, it appends a fixed
 * sequence of column kinds and inserts kind 20 only when the extended flag is set.
 */
package ui.views.timing.pathtree;

import java.util.List;

public class ExtendedTableModel extends TimingTreeTableModel {
	public ExtendedTableModel(List<PathRow> rows, String label) {
		super(rows, label);
	}
	
	public ExtendedTableModel(List<PathRow> rows, String label, boolean extended) {
		super(rows, label, extended);
	}
	
	@Override
	protected void configureColumns() {
		super.configureColumns();
		
		columnConfig.addColumn(13);
		
		// The base constructor assigns extended before calling configureColumns, and the
		// two-argument constructor passes true, so kind 20 is present unless false is passed
		// explicitly.
		if(extended)
			columnConfig.addColumn(20);
		
		columnConfig.addColumn(14);
		columnConfig.addColumn(6);
		columnConfig.addColumn(7);
		columnConfig.addColumn(8);
		columnConfig.addColumn(9);
		columnConfig.addColumn(10);
		columnConfig.addColumn(11);
		columnConfig.addColumn(12);
		columnConfig.addColumn(19);
		columnConfig.addColumn(15);
		columnConfig.addColumn(16);
		columnConfig.addColumn(18);
		columnConfig.addColumn(4);
		columnConfig.addColumn(24);
	}
}
