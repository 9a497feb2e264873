/*
 * Reads the lower and upper bounds of a chart axis as doubles from a native range. Handles
 * obtained from XPG_GraphAxis.getRange are non-owning, so deleting them only zeroes the pointer.
 */
package ui.xpeguajni;

/**
 * The range of a chart axis.
 */
public class XPG_AxisRange {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public XPG_AxisRange(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(XPG_AxisRange obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        XPG_JModelJNI.delete_XPG_AxisRange(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Both bounds are read from native code on each call.
   */
  public double getMin() {
    return XPG_JModelJNI.XPG_AxisRange_getMin(swigCPtr, this);
  }

  public double getMax() {
    return XPG_JModelJNI.XPG_AxisRange_getMax(swigCPtr, this);
  }

}
