/*
 * Row view for a path table that keeps one string pair per column: a raw value and an optional
 * percentage form. Cells are resolved when read: column 0 yields the row itself, slack columns
 * become doubles, and other columns take the percentage part when the report model asks for it.
 * Toggling percentages therefore needs only a repaint, not a rebuild.
 */
package ui.views.analysis;

import java.util.List;

import ui.data.SelectableObject;
import ui.utils.table.ExpandableTableModel;

class PathTableRowView extends ComplexityRowBase {

    private List<String[]> cellValues;

    public PathTableRowView(ExpandableTableModel model, SelectableObject so, List<String[]> vals, RdaReportModel model9) {
        super(model, so, model9);
        cellValues = vals;
    }

    @Override
    public Object getRawValue(int columnIndex) {
        // Column 0 hands back the row object so the renderer can draw the path entry. Its string
        // pair is never read here.
        if(columnIndex == 0) {
            return this;
        }
        String[] ss = cellValues.get(columnIndex);
        // Slack detection relies on the column name containing the slack label. With a null model
        // no column counts as slack.
        if(model != null && model.getColumnName(columnIndex).contains(ResultsTableModel.slackLabel)){
            if(ss[0] != null) {
                try {
                    return Double.parseDouble(ss[0]);
                } catch (NumberFormatException nfe){
                    // Non-numeric slack text: "inf" and "-inf" become infinities and any other
                    // text is returned unchanged.
                    if(ss[0].equals("inf"))
                        return Double.POSITIVE_INFINITY;
                    if(ss[0].equals("-inf"))
                        return Double.NEGATIVE_INFINITY;
                    else
                        return ss[0];
                }
            }
        } else if (ss[0] != null) {
            // The percentage part is used only when the report model is showing percentages and that part is
            // non-empty.
            if(reportModel.isShowPercent() && ss.length > 1 && ss[1] != null && !ss[1].isEmpty())
                return parseValue(columnIndex, ss[1]);
            else
                return parseValue(columnIndex, ss[0]);
        }
        return null;
    }

    @Override
    public Object getCellValue(int columnIndex) {
        String[] ss = cellValues.get(columnIndex);
        // Unlike PathTableRow, only the raw part must be non-null. A missing percentage part falls
        // back to the raw value.
        if (ss[0] != null) {
            if(reportModel.isShowPercent() && ss.length > 1 && ss[1] != null && !ss[1].isEmpty())
                return ss[1];
            else
                return ss[0];
        }
        return null;
    }

    /**
     * Returns "" for a null or empty list. Otherwise it returns the first column's raw part,
     * falling back to its percentage part when the raw part is null.
     */
    public String getFirstValue() {
        String val = "";
        if(cellValues != null && cellValues.size() > 0){
            String[] ss = cellValues.get(0);
            if(ss[0] != null)
                val = ss[0];
            else if(ss[1] != null)
                val = ss[1];
        }
        return val;
    }
}
