/*
 * Maps the native int codes of legend positions to four enum constants, numbered 0 to 3 in
 * declaration order by a counter in the constructors. fromSwigValue turns a native code back into
 * its constant.
 */
package ui.xpeguajni;

/**
 * Where a chart's legend stands.
 */
public enum LegendPosition {
  XPG_NORTH,
  XPG_SOUTH,
  XPG_EAST,
  XPG_WEST;

  public final int swigValue() {
    return swigValue;
  }

  public static LegendPosition fromSwigValue(int swigValue) {
    LegendPosition[] swigValues = LegendPosition.class.getEnumConstants();
    // Fast path by array index, e.g. 2 gives XPG_EAST; other codes go through a full scan, and one
    // that no constant holds, such as 4, throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (LegendPosition swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + LegendPosition.class + " with value " + swigValue);
  }

  private LegendPosition() {
    this.swigValue = SwigNext.next++;
  }

  private LegendPosition(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
