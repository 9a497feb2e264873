package ui.data.coregen.editors;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells that one widget of a page row lays out, in their order.
 */
public class LayoutBuilder {
  private final boolean fill;
  private final List<LayoutCell> cells = new ArrayList<>();

  /**
   * @param fill whether the widget fills its row
   */
  public LayoutBuilder(boolean fill) {
    this.fill = fill;
  }

  public boolean isFill() {
    return fill;
  }

  public void addCell(LayoutCell cell) {
    cells.add(cell);
  }

  /**
   * Same as {@link #addCell(LayoutCell)}.
   */
  public void add(LayoutCell cell) {
    addCell(cell);
  }

  public List<LayoutCell> getCells() {
    return cells;
  }
}
