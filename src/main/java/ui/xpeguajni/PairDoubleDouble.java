/*
 * Wraps a native pair of doubles. The no-argument constructor allocates and owns it, freeing it on
 * delete() or finalization, while the other constructor wraps an existing pointer. The first and
 * second values are read and written directly in native memory through XPG_JModelJNI.
 */
package ui.xpeguajni;

public class PairDoubleDouble {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public PairDoubleDouble(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PairDoubleDouble obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // A second delete() does nothing, because the pointer is already 0.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        XPG_JModelJNI.delete_pairdoubledouble(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setFirst(double value) {
    XPG_JModelJNI.set_pairdoubledouble_first(swigCPtr, this, value);
  }

  public double getFirst() {
    return XPG_JModelJNI.get_pairdoubledouble_first(swigCPtr, this);
  }

  public void setSecond(double value) {
    XPG_JModelJNI.set_pairdoubledouble_second(swigCPtr, this, value);
  }

  public double getSecond() {
    return XPG_JModelJNI.get_pairdoubledouble_second(swigCPtr, this);
  }

  public PairDoubleDouble() {
    this(XPG_JModelJNI.new_pairdoubledouble(), true);
  }

}
