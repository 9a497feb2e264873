package ui.data.coregen.editors;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a page layout: the builders of its widgets, and whether its cells get equal widths.
 */
public class LayoutRow {
  protected final List<LayoutBuilder> builders = new ArrayList<>();
  private boolean equalWidth;

  public List<LayoutBuilder> getBuilders() {
    return builders;
  }

  /**
   * The visible cells of the row.
   */
  public int getCellCount() {
    int count = 0;
    for (LayoutBuilder builder : builders) {
      for (LayoutCell cell : builder.getCells()) {
        if (cell.getVisible()) {
          count++;
        }
      }
    }
    return count;
  }

  /**
   * The visible spanned cells of the row.
   */
  public int getSpannedCount() {
    int count = 0;
    for (LayoutBuilder builder : builders) {
      for (LayoutCell cell : builder.getCells()) {
        if (cell.getVisible() && cell.isSpanned()) {
          count++;
        }
      }
    }
    return count;
  }

  public boolean isEqualWidth() {
    return equalWidth;
  }

  public void setEqualWidth(boolean equalWidth) {
    this.equalWidth = equalWidth;
  }
}
