/*
 * Holds one table row whose cells come from per-column pairs, with the raw value first and an
 * optional percentage second; the helper's show-percent flag picks which of the two a cell
 * returns.
 */
package ui.views.analysis;

import java.util.List;

import ui.data.SelectableObject;

public class ComplexityRow extends TableRow {
	private List<String []> valueParts;

	public ComplexityRow(ResultsTableModel model, SelectableObject obj,
			RdaReportModel helper, List<String []> valueParts) {
		super(model, obj, helper);
		this.valueParts = valueParts;
		
	}

	/**
	 * Column 0 returns the row itself; other columns convert the chosen text, so {"12","30%"}
	 * yields the converted "30%" when percent display is on and "12" otherwise.
	 */
	public Object getCellValue(int columnIndex, RowTableModel animatedTableModel){
		if (columnIndex == 0){
			return this;
		}

		String[] values = valueParts.get(columnIndex);

		// A missing value gives an empty cell; a missing percentage shows the value.
		if (values[0]== null){
			return null;
		} else if (!helper.isShowPercent() || values.length <=1 || values[1] == null || values[1].isEmpty() ){
			return convertValue(columnIndex, animatedTableModel, values[0]);
			} else {
				return convertValue(columnIndex, animatedTableModel, values[1]);
			}

	}
	
	@Override
	public Object getCellValue(int columnIndex) {
		String[] values = valueParts.get(columnIndex);
		
		if (values[0]== null){
			return null;
		}
		
		if (!helper.isShowPercent() || values.length <=1 || values[1] == null || values[1].isEmpty() ){
			return values[0];
		} else {
			return values[1];
		}
		
	}

}
