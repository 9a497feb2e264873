package ui.views.analysis;

import java.util.ArrayList;

/**
 * Table model for the rows of the RDA path table.
 */
public class PathTableModel extends ResultsTableModel
{
  public PathTableModel( ArrayList<MaximumRow> vector)
  {
    super( vector);
  }

  /**
   * Get the value at the selected row/col in this model
   *
   * @param rowIndex row index
   * @param columnIndex column index
   * @return Object
   */
  @Override
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    MaximumRow row = (MaximumRow) rows.get(rowIndex);

    // Columns whose name contains topCellLabel return their cell detail. This is checked before
    // column 0, so it wins there too.
    if (getColumnName(columnIndex).contains(topCellLabel))
      return row.getCellDetail(columnIndex);
    else if (columnIndex == 0)
      return getRowObject(rowIndex);
    else
      return row.getValue(columnIndex, this);
  }
}
