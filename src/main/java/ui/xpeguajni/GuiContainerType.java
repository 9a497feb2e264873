/*
 * Maps the native int codes of container kinds to enum constants. Each constant takes its code
 * from a counter at construction, so codes follow declaration order from 0. fromSwigValue turns a
 * native code back into its constant.
 */
package ui.xpeguajni;

/**
 * How a container element shows its children.
 */
public enum GuiContainerType {
  XPG_GUI_DEFAULT_PANE,
  XPG_GUI_CONTROLLED_PANE;

  public final int swigValue() {
    return swigValue;
  }

  public static GuiContainerType fromSwigValue(int swigValue) {
    GuiContainerType[] swigValues = GuiContainerType.class.getEnumConstants();
    // Tries the slot equal to the code first, e.g. 1 gives XPG_GUI_CONTROLLED_PANE; otherwise it
    // scans all constants and throws for codes such as -1 or 2.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (GuiContainerType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + GuiContainerType.class + " with value " + swigValue);
  }

  private GuiContainerType() {
    this.swigValue = SwigNext.next++;
  }

  private GuiContainerType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter sits in a nested class because an enum constructor may not read the enum's own
   * static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
