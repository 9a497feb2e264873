package ui.views.analysis;

import java.util.HashMap;
import java.util.List;

import ui.data.SelectableObject;

/**
 * Bind a tile with the row of values associated with it.
 */
public class RowData extends TableRow {
	private List<String> cellValues;
	private HashMap<Integer, DesignAnalysisTable.LinkValue> cellDetails;

	/**
	 * Construct a new table row binding to the associated tile with the row of
	 * data.
	 * 
	 * @param parent
	 *            Table model owning the row.
	 * @param t
	 *            Object displayed in the row.
	 * @param report
	 *            Report the row belongs to.
	 * @param cellValues
	 *            Cell values to be displayed.
	 * @param cellDetails
	 *            Cell details by column index.
	 */
	public RowData(ResultsTableModel parent, SelectableObject t,
			RdaReportModel report, List<String> cellValues,
			HashMap<Integer, DesignAnalysisTable.LinkValue> cellDetails) {
		super(parent, t, report);

		this.cellValues = cellValues;
		this.cellDetails = cellDetails;
	}

	/**
	 * Get the cell value for this row.
	 * 
	 * @param column
	 *            Column to use.
	 * @param model
	 *            attached table model.
	 * @return The cell value.
	 */
	public Object getCellValue(int column, MaximumTableModel model) {
		// The raw text is converted through the model's conversion for this column.
		String cellVal = cellValues.get(column);

		return convertValue(column, model, cellVal);
	}

	@Override
	public Object getCellValue(int column) {
		// Returns the raw text with no conversion.
		return cellValues.get(column);
	}

	public Object getDetails(int column) {
		// Only top cell columns have details; other columns return null.
		return cellDetails.get(column);
	}

}
