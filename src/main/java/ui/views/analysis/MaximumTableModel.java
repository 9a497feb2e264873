/*
 * Table model for the maximum congestion tables: column 0 yields the row's selectable object, and
 * the other columns come from the row data.
 */
package ui.views.analysis;

import java.util.ArrayList;

public class MaximumTableModel extends ResultsTableModel
{

    /**
     * @param source
     *            table rows
     */
    public MaximumTableModel(ArrayList<RowData> source)
    {
        super(source);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        RowData rd = (RowData) rows.get(rowIndex);
        switch (columnIndex)
        {
            case 0:
                return getRowObject(rowIndex);
            default:
                // Top cell columns return the row's per-column detail object, such as a link,
                // instead of the cell text.
                if (getColumnName(columnIndex).contains(ResultsTableModel.topCellLabel))
                {
                    return rd.getDetails(columnIndex);
                }
                return rd.getCellValue(columnIndex, this);
        }
    }
}
