package ui.views.analysis;

import java.util.HashMap;
import java.util.List;

import ui.data.SelectableObject;

/**
 * Row for the maximum congestion tables.
 *
 */
public class MaximumRow extends TableRow
{

    /**
     * Raw text per model column, in column order.
     */
    private List<String> rowValues;
    /**
     * Top-cell links keyed by model column index. Other columns have no entry, so getCellDetail
     * returns null for them.
     */
    private HashMap<Integer, DesignAnalysisTable.LinkValue> cellDetails;

    /**
     * Construct the row.
     *
     * @param source
     *            table model
     * @param object
     *            findable object
     * @param helperInput
     *            looks up expected data to objects
     * @param rowValues
     *            value per column
     */
    public MaximumRow(ResultsTableModel source, SelectableObject object, RdaReportModel helperInput,
            List<String> rowValues, HashMap<Integer, DesignAnalysisTable.LinkValue> cellDetails)
    {
        super(source, object, helperInput);
        this.rowValues = rowValues;
        this.cellDetails = cellDetails;
    }

    /**
     * Formatted for display, whereas getCellValue returns the raw text.
     */
    public Object getValue(int columnIndex, PathTableModel model)
    {
        return convertValue(columnIndex, model, rowValues.get(columnIndex));

    }

    @Override
    public Object getCellValue(int columnIndex)
    {
        return rowValues.get(columnIndex);

    }

    public Object getCellDetail(int columnIndex)
    {
        return cellDetails.get(columnIndex);
    }

}
