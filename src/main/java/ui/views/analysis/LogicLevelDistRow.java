package ui.views.analysis;

import java.util.List;

import ui.data.SelectableObject;

/**
 * Logic Level distribution row objects. 
 *
 */
public class LogicLevelDistRow extends TableRow {

	// Private instance variables
	
	private List<PathDistribution> rows;

	/**
	 * values holds one PathDistribution per column, indexed by column number.
	 */
	public LogicLevelDistRow(ResultsTableModel model, SelectableObject mainObject,
			RdaReportModel helper, List<PathDistribution> values) {
		
		super(model, mainObject, helper);
		
		this.rows = values;
	}
	
	/**
	 * Gets the converted cell value of the given column.
	 */
	public Object getConvertedCellValue(int col, ReportTableModel2 model) {
		
		// col must be within the size of values, or get throws IndexOutOfBoundsException.
		PathDistribution row = rows.get(col);
		
		Object rawObject = row.getValue();
		
		return(convertValue(col, model, (String) rawObject));
	}
	
	
	
  /* Returns the cell information.
   */
  @Override
  public Object getCellValue(int col) {
  	
  	
  	
    // Returns the PathDistribution itself, not its text, because the renderers and editors check
    // for that type.
    return(rows.get(col));
  }

}
