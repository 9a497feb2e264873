/*
 * Presents a native range of whole numbers, read as Java longs, as a subclass of XPG_Range. The
 * base receives the pointer converted by XPG_ContinousRange_SWIGUpcast, and this class keeps the
 * original for its own native calls. Both levels share the inherited swigCMemOwn flag.
 */
package ui.xpeguajni;

/**
 * A range of whole numbers from a minimum to a maximum.
 */
public class XPG_ContinousRange extends XPG_Range {
  private transient long swigCPtr;

  public XPG_ContinousRange(long cPtr, boolean cMemoryOwn) {
    super(XPG_JModelJNI.XPG_ContinousRange_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(XPG_ContinousRange obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        XPG_JModelJNI.delete_XPG_ContinousRange(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Values come back as long, so wide native bounds fit without truncation.
   */
  public long getMin() {
    return XPG_JModelJNI.XPG_ContinousRange_getMin(swigCPtr, this);
  }

  public long getMax() {
    return XPG_JModelJNI.XPG_ContinousRange_getMax(swigCPtr, this);
  }

  public long getMinimum() {
    return XPG_JModelJNI.XPG_ContinousRange_getMinimum(swigCPtr, this);
  }

  public long getMaximum() {
    return XPG_JModelJNI.XPG_ContinousRange_getMaximum(swigCPtr, this);
  }

}
