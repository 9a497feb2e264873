/*
 * Holds a native pair of strings whose two sides are read and written through the native model;
 * the no-argument constructor makes an owned pair, while the other wraps an existing one.
 */
package ui.customizerjni;

/**
 * A pair of strings, such as a parameter name and its value.
 */
public class HACGCPairStrStr {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public HACGCPairStrStr(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(HACGCPairStrStr obj) {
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
        HACGCJModelJNI.delete_HACGCPairStrStr(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public HACGCPairStrStr() {
    // Passes true, so this wrapper frees the new pair on delete or finalize.
    this(HACGCJModelJNI.new_HACGCPairStrStr(), true);
  }

  public String getFirst() {
    return HACGCJModelJNI.HACGCPairStrStr_getFirst(swigCPtr, this);
  }

  public void setFirst(String first) {
    // Writes straight into the native pair; no Java field holds either side, so later reads
    // through the same pointer see the change.
    HACGCJModelJNI.HACGCPairStrStr_setFirst(swigCPtr, this, first);
  }

  public String getSecond() {
    return HACGCJModelJNI.HACGCPairStrStr_getSecond(swigCPtr, this);
  }

  public void setSecond(String second) {
    HACGCJModelJNI.HACGCPairStrStr_setSecond(swigCPtr, this, second);
  }

}
