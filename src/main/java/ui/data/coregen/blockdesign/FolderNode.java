/*
 * A selectable tree node that holds a name and an optional type string. It always reports itself
 * as a core folder, and its name doubles as its selectable name, its info text and its display
 * text.
 */
package ui.data.coregen.blockdesign;

import ui.data.ObjectType;
import ui.data.SelectableObject;

public class FolderNode implements SelectableObject {

  String m_name;
  String type;

  /**
   * The type defaults to the empty string rather than null, so getType never returns null for
   * nodes made here.
   */
  public FolderNode(String _name) {
    m_name = _name;
    type = "";
  }

  public FolderNode(String _name, String _type) {
    m_name = _name;
    type = _type;
  }

  public String getName() {
    return m_name;
  }

  public String getType() {
    return type;
  }

  public String getSelectableName(Object proj) {
    return getName();
  }

  public ObjectType getObjectType() {
    return ObjectType.CORE_FOLDER;
  }

  public String getTypeName() {
    return "Folder";
  }

  public String getInfo(boolean type) {
    return getName();
  }

  public String toString() {
    return getName();
  }
}
