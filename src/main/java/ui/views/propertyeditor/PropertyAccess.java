/*
 * Declares what a property editor needs in order to read and change named properties of any
 * object: listing names, getting, setting and resetting values, asking about types and
 * permissions, and tree questions such as children and expandability. Column-based queries take a
 * column name in place of a property name.
 */
package ui.views.propertyeditor;

import java.util.List;

public interface PropertyAccess
{
  List<String> propertyNames(Object source);

  Object getProperty(Object source, String name);

  void setProperty(Object target, String propertyName, Object value);

  void resetProperty(Object target, String name);

  Class getPropertyType(Object source, String propertyName);

  boolean isSettable(Object source, String propertyName);

  boolean isResettable(Object source, String propertyName);

  Object[] getChildren(Object source, String propertyName);

  boolean isExpandable(Object source, String propertyName);

  boolean isLeaf(Object source, String propertyName);

  boolean isEditable(Object source, String column);

  String getLabel(Object obj, String column);

  boolean isReadOnly(Object obj, String column);
}
