/*
 * Presents a native range of doubles as a subclass of XPG_Range. The base class is given the
 * pointer converted by XPG_ContinousFloatRange_SWIGUpcast, and this class keeps the unconverted
 * pointer for its own calls. Both levels share the inherited swigCMemOwn flag, so an owning handle
 * frees the native range through this class's delete.
 */
package ui.xpeguajni;

/**
 * A range of numbers from a minimum to a maximum.
 */
public class XPG_ContinousFloatRange extends XPG_Range {
  private transient long swigCPtr;

  public XPG_ContinousFloatRange(long cPtr, boolean cMemoryOwn) {
    // The pointer is converted for the base class, while the unconverted one is kept here for the
    // range's own calls.
    super(XPG_JModelJNI.XPG_ContinousFloatRange_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(XPG_ContinousFloatRange obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    // Frees through the subclass call and clears the shared flag before super.delete runs.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        XPG_JModelJNI.delete_XPG_ContinousFloatRange(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public double getMin() {
    return XPG_JModelJNI.XPG_ContinousFloatRange_getMin(swigCPtr, this);
  }

  public double getMax() {
    return XPG_JModelJNI.XPG_ContinousFloatRange_getMax(swigCPtr, this);
  }

  /**
   * getMin, getMax, getMinimum and getMaximum each call a separate native entry.
   */
  public double getMinimum() {
    return XPG_JModelJNI.XPG_ContinousFloatRange_getMinimum(swigCPtr, this);
  }

  public double getMaximum() {
    return XPG_JModelJNI.XPG_ContinousFloatRange_getMaximum(swigCPtr, this);
  }

}
