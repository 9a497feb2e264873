/*
 * Returns the row object for column 0 and otherwise delegates to ComplexityRow.getCellValue with
 * itself as the model; every row must be a ComplexityRow.
 */
package ui.views.analysis;

import java.util.ArrayList;

public class RowTableModel extends ResultsTableModel {
	
	public RowTableModel(ArrayList<ComplexityRow> modelRows) {
		super(modelRows);
	}
	
	@Override
	public Object getValueAt(int rowIndex, int column) {
		TableRow tableRow;
		tableRow = (TableRow) rows.get(rowIndex);

		ComplexityRow compRow = (ComplexityRow)tableRow;

		if (column == 0){
		   return getRowObject(rowIndex);
		}

		Object objVal = compRow.getCellValue(column, this);
		return objVal;
	}
}
