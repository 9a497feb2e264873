package ui.data.coregen.editors;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a customizer panel: its cells, and whether the row grows to fill its width.
 */
public class Row2 {
  private final List<Cell> cells = new ArrayList<>();
  private boolean grow;

  public void addCell(Cell cell) {
    cells.add(cell);
  }

  public List<Cell> getCells() {
    return cells;
  }

  /**
   * The components of all cells, visible or not.
   */
  public int getComponentCount() {
    int count = 0;
    for (Cell cell : cells) {
      count += cell.getComponents().size();
    }
    return count;
  }

  public int countVisibleComponents() {
    int count = 0;
    for (Cell cell : cells) {
      for (ComponentConstraint component : cell.getComponents()) {
        if (component.getVisible()) {
          count++;
        }
      }
    }
    return count;
  }

  public boolean isGrow() {
    return grow;
  }

  public void setGrow(boolean grow) {
    this.grow = grow;
  }
}
