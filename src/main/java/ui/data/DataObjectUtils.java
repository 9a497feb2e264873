package ui.data;

import ui.data.common.NoneObject;

/**
 * Helpers for telling design objects from the placeholder objects of trees and tables.
 */
public final class DataObjectUtils
{
  private DataObjectUtils()
  {
  }

  /** True for an object of the design; false for null and for group and label objects. */
  public static boolean isDataObject(SelectableObject object)
  {
    return object != null && !(object instanceof NoneObject);
  }
}
