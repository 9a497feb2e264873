/*
 * Maps the native int codes of parameter widgets to enum constants, numbered by a shared counter
 * in declaration order from 0 to 10. fromSwigValue turns a native code back into its constant.
 */
package ui.xpeguajni;

/**
 * The widgets that show a parameter.
 */
public enum GuiWidgetType {
  XPG_GUI_TEXT_EDIT,
  XPG_GUI_SPIN_BOX,
  XPG_GUI_CLOCK_FIELD,
  XPG_GUI_EXTENDED_TEXT_FIELD,
  XPG_GUI_COMBO_BOX,
  XPG_GUI_EDIT_COMBO_BOX,
  XPG_GUI_RADIO_GROUP,
  XPG_GUI_FILE_OPEN_DIALOG,
  XPG_GUI_CHECK_BOX,
  XPG_GUI_HEX_EDIT,
  XPG_GUI_LIST_BOX;

  public final int swigValue() {
    return swigValue;
  }

  public static GuiWidgetType fromSwigValue(int swigValue) {
    GuiWidgetType[] swigValues = GuiWidgetType.class.getEnumConstants();
    // Fast path by array index, e.g. 8 gives XPG_GUI_CHECK_BOX; other codes fall to a scan of
    // every constant, and a code such as 11 throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (GuiWidgetType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + GuiWidgetType.class + " with value " + swigValue);
  }

  private GuiWidgetType() {
    this.swigValue = SwigNext.next++;
  }

  /**
   * Moves the counter one past an explicit code, so a later constant without one continues from
   * there.
   */
  private GuiWidgetType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
