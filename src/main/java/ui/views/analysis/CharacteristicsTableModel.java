package ui.views.analysis;

import java.util.ArrayList;

/**
 * CharacteristicsTableModel implements the getValueAt() method for CharacteristicsTable.
 */
public class CharacteristicsTableModel extends ResultsTableModel {

  /**
   * Constructor
   *
   * @param rows rows for the table
   */
  public CharacteristicsTableModel(ArrayList<CharacteristicRow> rows) {
    super(rows);
  }

  /** {@inheritDoc} */
  public Object getValueAt(int rowIndex, int columnIndex) {
    // Column 0 returns the row object itself, which the icon renderer expects. Other columns
    // return the row's value for that column.
    CharacteristicRow row = (CharacteristicRow) rows.get(rowIndex);
    if (columnIndex == FIRST_COLUMN)
      return getRowObject(rowIndex);
    else {
      return row.getValue(columnIndex, this);
    }
  }
}
