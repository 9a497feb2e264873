/*
 * Holds one path's cells for a results table as string pairs: index 0 is the raw value and index 1
 * an optional percentage form. Slack columns are turned into doubles for sorting and coloring.
 * Other columns use the report helper's show-percent flag to pick which part to show.
 */
package ui.views.analysis;

import java.util.List;

import ui.data.SelectableObject;

public class PathTableRow extends TableRow {

    private List<String[]> cellValues;

    public PathTableRow(ResultsTableModel model, SelectableObject so, RdaReportModel helper, List<String[]> vals) {
        super(model, so, helper);
        cellValues = vals;
    }

    /**
     * Used where a LogicLevelDistModel is at hand to name columns. With a null model, every column
     * takes the non-slack branch.
     */
    public Object getColumnValue(int columnIndex, LogicLevelDistModel p1dModel) {
        String[] ss = cellValues.get(columnIndex);
        if(p1dModel != null && p1dModel.getColumnName(columnIndex).contains(ResultsTableModel.slackLabel)){
            if(ss[0] != null) {
                try {
                    return Double.parseDouble(ss[0]);
                } catch (NumberFormatException nfe){
                    // An unparseable slack value maps "inf" and "-inf" to the matching infinity
                    // and comes back as its text otherwise. For example, "1.25" gives 1.25 and
                    // "inf" gives positive infinity.
                    if(ss[0].equals("inf"))
                        return Double.POSITIVE_INFINITY;
                    if(ss[0].equals("-inf"))
                        return Double.NEGATIVE_INFINITY;
                    else
                        return ss[0];
                }
            }
        } else if (ss[0] != null && ss[1] != null) {
            // Non-slack cells need both parts non-null or the result is null. The percentage part
            // wins only when the flag is on and that part is non-empty.
            if (helper.isShowPercent() && ss.length > 1 && !ss[1].isEmpty())
                return convertValue(columnIndex, p1dModel, ss[1]);
            else
                return convertValue(columnIndex, p1dModel, ss[0]);
        }
        return null;
    }

    @Override
    public Object getCellValue(int columnIndex) {
        // Text form of the cell, with the same part choice as getColumnValue but no slack parsing.
        String[] ss = cellValues.get(columnIndex);
        if (ss[0] != null && ss[1] != null) {
            if(helper.isShowPercent() && ss.length > 1 && !ss[1].isEmpty())
                return ss[1];
            else
                return ss[0];
        }
        return null;
    }

}
