/*
 * Wraps a native pair of strings under the same ownership rules as PairDoubleDouble: an owned pair
 * from the no-argument constructor is freed on delete() or finalization. Both strings are set and
 * read through XPG_JModelJNI calls on the native pair.
 */
package ui.xpeguajni;

public class PairStringString {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public PairStringString(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PairStringString obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Frees only when owned, then zeroes the pointer, so a repeated delete() or the finalizer
    // after it does nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        XPG_JModelJNI.delete_pairstrstr(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setFirst(String value) {
    XPG_JModelJNI.set_pairstrstr_first(swigCPtr, this, value);
  }

  public String getFirst() {
    return XPG_JModelJNI.get_pairstrstr_first(swigCPtr, this);
  }

  public void setSecond(String value) {
    XPG_JModelJNI.set_pairstrstr_second(swigCPtr, this, value);
  }

  public String getSecond() {
    return XPG_JModelJNI.get_pairstrstr_second(swigCPtr, this);
  }

  public PairStringString() {
    this(XPG_JModelJNI.new_pairstrstr(), true);
  }

}
