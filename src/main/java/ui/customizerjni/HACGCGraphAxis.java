/*
 * Read-only Java handle over a native chart axis; each getter forwards the stored address to
 * HACGCJModelJNI, and the handles made by HACGCGuiGraph.getAxis never own the axis.
 */
package ui.customizerjni;

/**
 * An axis of a chart.
 */
public class HACGCGraphAxis {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public HACGCGraphAxis(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(HACGCGraphAxis obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Clearing ownership before the native free and zeroing the address after keeps a repeated call,
   * including the one from finalize, from freeing twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        HACGCJModelJNI.delete_HACGCGraphAxis(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getAxisName() {
    return HACGCJModelJNI.HACGCGraphAxis_getAxisName(swigCPtr, this);
  }

  public double getMinValue() {
    return HACGCJModelJNI.HACGCGraphAxis_getMinValue(swigCPtr, this);
  }

  public double getMaxValue() {
    return HACGCJModelJNI.HACGCGraphAxis_getMaxValue(swigCPtr, this);
  }

  public double getDelta() {
    return HACGCJModelJNI.HACGCGraphAxis_getDelta(swigCPtr, this);
  }

  public boolean getAtCentre() {
    return HACGCJModelJNI.HACGCGraphAxis_getAtCentre(swigCPtr, this);
  }

}
