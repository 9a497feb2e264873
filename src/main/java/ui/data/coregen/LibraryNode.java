package ui.data.coregen;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;

/**
 * A named folder of a catalog or parameter tree: a library, category or group that holds other
 * rows.
 */
public class LibraryNode implements SelectableObject {
  private final String name;

  public LibraryNode(String name) {
    this.name = name;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getSelectableName(Object context) {
    return name;
  }

  @Override
  public ObjectType2 getObjectType() {
    return ObjectType.CORE_FOLDER;
  }

  @Override
  public String getTypeName() {
    return getObjectType().getName();
  }

  @Override
  public String getInfo(boolean details) {
    return name;
  }

  @Override
  public String toString() {
    return name;
  }
}
