/*
 * Names seven kinds of GUI element, numbered 0 to 6 in declaration order by the counter in
 * SwigNext, and turns numbers back into constants with swigToEnum.
 */
package ui.customizerjni;

/**
 * Types of the customizer's GUI elements.
 */
public enum HACGC_GuiElemType {
  HACGC_IP_VIEW,
  HACGC_GUI_PAGE,
  HACGC_GUI_GROUP,
  HACGC_GUI_PARAM,
  HACGC_GUI_TEXT,
  HACGC_GUI_TABLE,
  HACGC_GUI_CONTROLLED_PANE;

  public final int swigValue() {
    return swigValue;
  }

  public static HACGC_GuiElemType swigToEnum(int swigValue) {
    HACGC_GuiElemType[] swigValues = HACGC_GuiElemType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (HACGC_GuiElemType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Reached only when no constant carries the value, for example 7 or -1.
    throw new IllegalArgumentException("No enum " + HACGC_GuiElemType.class + " with value " + swigValue);
  }

  private HACGC_GuiElemType() {
    this.swigValue = SwigNext.next++;
  }

  private HACGC_GuiElemType(int swigValue) {
    this.swigValue = swigValue;
    // The next constant declared without a number would then continue from swigValue+1.
    SwigNext.next = swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
