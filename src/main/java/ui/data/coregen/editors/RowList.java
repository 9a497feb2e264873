package ui.data.coregen.editors;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a customizer panel, with the layout settings that the panel's grid uses.
 */
public class RowList {
  private final List<Row2> rows = new ArrayList<>();

  public void addRow(Row2 row) {
    rows.add(row);
  }

  public List<Row2> getRows() {
    return rows;
  }

  /**
   * The largest number of components in one row, which is the number of grid columns.
   */
  public int getMaxCellCount() {
    int max = 0;
    for (Row2 row : rows) {
      max = Math.max(max, row.getComponentCount());
    }
    return max;
  }

  /**
   * The grid's layout constraints: hidden components take no space.
   */
  public String getHideModeConstraint() {
    return "hidemode 3";
  }

  /**
   * The column constraints that follow the fixed column widths; none.
   */
  public String getConstraintString() {
    return "";
  }
}
