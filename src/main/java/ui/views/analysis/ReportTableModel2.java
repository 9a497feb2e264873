package ui.views.analysis;

import java.util.ArrayList;

/**
 * Table model returning the cell values of logic level distribution rows.
 */
public class ReportTableModel2 extends ResultsTableModel {

  // constructor
  public ReportTableModel2(ArrayList<LogicLevelDistRow> rows) {
    super(rows);
  }

  // overrides

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    // Assumes every row is a LogicLevelDistRow, as the constructor's list type requires. Any other
    // row throws ClassCastException.
    LogicLevelDistRow node = (LogicLevelDistRow) rows.get(rowIndex);
    return node.getCellValue(columnIndex);
  }
}
