package ui.data.coregen.editors;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a page layout, with the layout settings that the page's grid uses.
 */
public class RowLayoutModel {
  private final List<LayoutRow> rows = new ArrayList<>();

  public void addRow(WidgetRow row) {
    rows.add(row);
  }

  public List<LayoutRow> getRows() {
    return rows;
  }

  /**
   * The largest number of visible cells in one row, which is the number of grid columns.
   */
  public int getColumnCount() {
    int max = 0;
    for (LayoutRow row : rows) {
      max = Math.max(max, row.getCellCount());
    }
    return max;
  }

  /**
   * The grid's layout constraints: hidden widgets take no space.
   */
  public String getLayoutConstraints() {
    return "hidemode 3";
  }

  /**
   * The column constraints that follow the fixed column widths; none.
   */
  public String getColumnConstraints() {
    return "";
  }
}
