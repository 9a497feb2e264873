package ui.data.coregen.editors;

import java.util.ArrayList;
import java.util.List;

/**
 * The components that one widget of a customizer row lays out, in their order.
 */
public class Cell {
  private final boolean image;
  private final List<ComponentConstraint> components = new ArrayList<>();

  /**
   * @param image whether the cell holds an image or a table
   */
  public Cell(boolean image) {
    this.image = image;
  }

  public boolean isImage() {
    return image;
  }

  public void addComponent(ComponentConstraint component) {
    components.add(component);
  }

  public List<ComponentConstraint> getComponents() {
    return components;
  }
}
