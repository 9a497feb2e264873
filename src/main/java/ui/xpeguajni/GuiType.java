/*
 * Maps the native int codes of GUI element types to enum constants, numbered in declaration order
 * from 0 by a counter in the constructors. fromSwigValue turns a native code back into its
 * constant.
 */
package ui.xpeguajni;

/**
 * Types of the GUI elements of the parameter GUI.
 */
public enum GuiType {
  XPG_GUI_IPVIEW,
  XPG_GUI_PAGE,
  XPG_GUI_GROUP,
  XPG_GUI_PARAM,
  XPG_GUI_TEXT,
  XPG_GUI_TABLE;

  public final int swigValue() {
    return swigValue;
  }

  public static GuiType fromSwigValue(int swigValue) {
    GuiType[] swigValues = GuiType.class.getEnumConstants();
    // Fast path by array index, e.g. 3 gives XPG_GUI_PARAM; other codes fall to a full scan, and
    // an unmatched code such as 6 throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (GuiType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + GuiType.class + " with value " + swigValue);
  }

  private GuiType() {
    this.swigValue = SwigNext.next++;
  }

  private GuiType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
