/*
 * Lists four legend positions whose numbers, set by the no-argument constructor, count up from 0
 * in declaration order; swigToEnum maps a number back to its constant.
 */
package ui.customizerjni;

/**
 * Where a chart's legend stands.
 */
public enum HACGC_GraphDirection {
  HACGC_NORTH,
  HACGC_SOUTH,
  HACGC_EAST,
  HACGC_WEST;

  public final int swigValue() {
    return swigValue;
  }

  public static HACGC_GraphDirection swigToEnum(int swigValue) {
    HACGC_GraphDirection[] swigValues = HACGC_GraphDirection.class.getEnumConstants();
    // Fast path: for 2, array slot 2 is HACGC_EAST with value 2, so it returns at once; any other
    // value falls through to the scan.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (HACGC_GraphDirection swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + HACGC_GraphDirection.class + " with value " + swigValue);
  }

  private HACGC_GraphDirection() {
    this.swigValue = SwigNext.next++;
  }

  private HACGC_GraphDirection(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  private final int swigValue;

  /**
   * Holds the counter outside the enum, since enum constructors may not read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
