/*
 * Row header label row for an expandable table. Column 0 yields the row object itself, other
 * columns pass an empty string to parseValue, and the cell value shown is always an empty string.
 */
package ui.views.analysis;

import ui.data.SelectableObject;
import ui.utils.table.ExpandableTableModel;

/**
 * Label object used for row header values
 *
 */
class LabelRow extends ComplexityRowBase {

    private String label;

    @SuppressWarnings("rawtypes")
    public LabelRow(ExpandableTableModel model, SelectableObject parameterObject, String value,  final RdaReportModel helper) {
        super(model, parameterObject, helper);
        this.label = value;
    }

    @Override
    public String getLabel(boolean compute) {
        // A null label is returned as an empty string, so callers never receive null here.
        return(label == null ? "" : label);
    }

    @Override
    public Object getRawValue(int col) {
      if (col == 0) return(this);
      else return(parseValue(col, ""));
    }

    @Override
    public Object getCellValue(int col) {
        return("");
    }
}
