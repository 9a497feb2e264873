/*
 * Describes one chart axis read from native code: its name, bounds, step and the flag from
 * getAtCentre. getRange wraps the native bounds as a non-owning XPG_AxisRange, or gives null on a
 * zero pointer. An owning handle frees the axis through delete_XPG_GraphAxis.
 */
package ui.xpeguajni;

/**
 * An axis of a chart: its name, range and step.
 */
public class XPG_GraphAxis {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public XPG_GraphAxis(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(XPG_GraphAxis obj) {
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
        XPG_JModelJNI.delete_XPG_GraphAxis(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getAxisName() {
    return XPG_JModelJNI.XPG_GraphAxis_getAxisName(swigCPtr, this);
  }

  public XPG_AxisRange getRange() {
    // The range handle does not own its memory, so deleting it leaves the axis intact.
    long cPtr = XPG_JModelJNI.XPG_GraphAxis_getRange(swigCPtr, this);
    return (cPtr == 0) ? null : new XPG_AxisRange(cPtr, false);
  }

  /**
   * The step is read as a double from native code on each call.
   */
  public double getDelta() {
    return XPG_JModelJNI.XPG_GraphAxis_getDelta(swigCPtr, this);
  }

  public boolean getAtCentre() {
    return XPG_JModelJNI.XPG_GraphAxis_getAtCentre(swigCPtr, this);
  }

}
